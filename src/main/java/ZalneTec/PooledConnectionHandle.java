package ZalneTec;

import java.sql.Connection;

import cdata.jdbc.googledatacatalog.GoogleDataCatalogPooledConnection;

import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/** The logical connection of a pooled connection. It forwards every call but close to the physical connection. */
@RequiredArgsConstructor
public class PooledConnectionHandle implements Connection {
	@Delegate(excludes = AutoCloseable.class)
	private final Connection connection;
	private final GoogleDataCatalogPooledConnection pooledConnection;

	/** Tells the listeners that the handle is closed; the physical connection stays open for the handle's next use. */
	@Override
	public void close() {
		// 1 = connection closed event
		pooledConnection.fireConnectionEvent(1, null);
	}
}

package ZalneTec;

import cdata.jdbc.googledatacatalog.GoogleDataCatalogPooledConnection;

import java.sql.Connection;

import lombok.experimental.Delegate;

/**
 * The logical connection that a pooled connection hands out. It forwards every call to the
 * physical connection but close.
 */
public class PooledConnectionHandle implements Connection {
	@Delegate(excludes = AutoCloseable.class)
	private final Connection connection;
	private final GoogleDataCatalogPooledConnection pooledConnection;

	public PooledConnectionHandle(Connection connection, GoogleDataCatalogPooledConnection pooledConnection) {
		this.connection = connection;
		this.pooledConnection = pooledConnection;
	}

	/**
	 * Tells the pooled connection's listeners that the handle is closed. The physical connection
	 * stays open, because the pooled connection hands out this handle again.
	 */
	@Override
	public void close() {
		// 1 = connection closed event
		pooledConnection.fireConnectionEvent(1, null);
	}
}

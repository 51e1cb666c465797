package ZalneTec;

import java.sql.DatabaseMetaData;

import lombok.experimental.Delegate;

/**
 * Hands out a provider's DatabaseMetaData and forwards every call to it.
 */
public class DatabaseMetaDataWrapper implements DatabaseMetaData {
	@Delegate
	private final DatabaseMetaData databaseMetaData;

	public DatabaseMetaDataWrapper(DatabaseMetaData databaseMetaData) {
		this.databaseMetaData = databaseMetaData;
	}
}

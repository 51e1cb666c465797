package cdata.jdbc.googledatacatalog;

import ZalneTec.BaseStatement;
import ZalneTec.DriverConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The object used for executing a static SQL statement and returning the
 * results it produces.
 */
public class GoogleDataCatalogStatement extends BaseStatement implements Statement {

	/**
	 * Creates new GoogleDataCatalogStatement.
	 * 
	 * @param connection initiating connection.
	 * @param resultSetType one of the ResultSet type constants.
	 * @param resultSetConcurrency one of the ResultSet concurrency constants.
	 * @param resultSetHoldability one of the ResultSet holdability constants.
	 * 
	 * @throws SQLException
	 */
	public GoogleDataCatalogStatement(DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		// The driver major version goes to BaseStatement ahead of the caller's values. The requested
		// resultSetType is also passed on, but getResultSetType below does not use it.
		super(connection, DriverConnection.MAJOR_VERSION, resultSetType, resultSetConcurrency, resultSetHoldability);
		
	}

	/**
	 * Returns the result set type of the <code>GoogleDataCatalogStatement</code>.
	 *
	 * @exception SQLException if a database access error occurs 
	 * @return the result set type of the <code>GoogleDataCatalogStatement</code>
	 */
	@Override
	public int getResultSetType() throws SQLException {
		// This is always forward-only, whatever type was requested when the statement was built.
		return ResultSet.TYPE_FORWARD_ONLY; 
	}
	
}

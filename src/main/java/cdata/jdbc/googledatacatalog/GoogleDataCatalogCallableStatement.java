package cdata.jdbc.googledatacatalog;

import java.sql.CallableStatement;
import java.sql.SQLException;

import ZalneTec.BaseCallableStatement;
import ZalneTec.DriverConnection;

/**
 * The interface used to execute SQL stored procedures, with <code>{call proc(?, ...)}</code> or
 * <code>EXEC proc name = ?, ...</code>. The procedure's outputs are read with the getter methods,
 * by index or by name.
 */
public class GoogleDataCatalogCallableStatement extends BaseCallableStatement implements CallableStatement {

	/**
	 * Creates new GoogleDataCatalogCallableStatement.
	 * 
	 * @param sql the SQL call string.
	 * @param connection initiating connection.
	 * @param resultSetType of type ResultSet member field.
	 * @param resultSetConcurrency of type ResultSet member field.
	 * @param resultHoldability of type ResultSet member field.
	 * 
	 * @throws SQLException 
	 */
	public GoogleDataCatalogCallableStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability) throws SQLException {
		super(sql, connection, resultSetType, resultSetConcurrency, resultHoldability);
	}

}

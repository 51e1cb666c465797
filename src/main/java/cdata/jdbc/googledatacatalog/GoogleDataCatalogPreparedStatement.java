package cdata.jdbc.googledatacatalog;

import ZalneTec.DriverConnection;
import ZalneTec.BasePreparedStatement;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * An object that represents a precompiled SQL statement.
 * <p>
 * A SQL statement is precompiled and stored in a
 * <code>PreparedStatement</code> object. This object can then be used to
 * efficiently execute this statement multiple times.
 * </P>
 * <P>
 * Note: The setter methods (<code>setShort</code>, <code>setString</code>, and
 * so on) for setting IN parameter values must specify types that are compatible
 * with the defined SQL type of the input parameter. For instance, if the IN
 * parameter has SQL type <code>Types.INTEGER</code>, then the method
 * <code>setInt</code> should be used.
 * </p>
 * <P>If arbitrary parameter type conversions are required, the method
 * <code>setObject</code> should be used with a target SQL type.
 */
public class GoogleDataCatalogPreparedStatement extends BasePreparedStatement implements PreparedStatement {

	/**
	 * Creates new GoogleDataCatalogPreparedStatement.
	 * 
	 * @param sql the SQL query string.
	 * @param connection initiating connection.
	 * @param resultSetType of type ResultSet member field.
	 * @param resultSetConcurrency of type ResultSet member field.
	 * @param resultHoldability of type ResultSet member field.
	 * @param driverMajorVersion passed on to the base statement.
	 * 
	 * @throws SQLException 
	 */
	public GoogleDataCatalogPreparedStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability, int driverMajorVersion) throws SQLException {
		// Every argument, including driverMajorVersion, goes to BasePreparedStatement in the order
		// received. Unlike GoogleDataCatalogStatement, this class leaves getResultSetType to the
		// base, so the requested type is not overridden.
		super(sql, connection, resultSetType, resultSetConcurrency, resultHoldability, driverMajorVersion);
	}

	
}

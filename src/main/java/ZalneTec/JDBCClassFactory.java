/*
 * Declares one creation method per JDBC object type. Each takes the DriverConnection or statement
 * core that the new object belongs to, and each may throw SQLException, which the caller passes on
 * unchanged.
 */
package ZalneTec;

import java.sql.*;
import java.util.List;

/** Builds the provider's JDBC objects; the connection and statements create every object through it. */
public interface JDBCClassFactory {
	Statement createStatement(DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability) throws SQLException;
	/**
	 * Unlike the other statement methods, this one also receives the driver's major version along
	 * with the result set type, concurrency and holdability.
	 */
	PreparedStatement createPreparedStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability, int driverMajorVersion) throws SQLException;
	ResultSet createResultSet(ResultSetData resultSetData, DriverConnection connection) throws SQLException;
	ResultSet createSPResultSet(ResultSetData resultSetData, DriverConnection connection) throws SQLException;
	CallableStatement createCallableStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability) throws SQLException;
	DatabaseMetaData createDatabaseMetaData(DriverConnection connection) throws SQLException;
	ResultSetMetaData createResultSetMetaData(DriverConnection connection, ColumnInfo[] columns, ResultSetInfo resultSetInfo) throws SQLException;
	ParameterMetaData createPreparedParameterMetaData(List<ParameterInfo> parameters, PreparedStatementCore preparedStatement) throws SQLException;
	/**
	 * Gets no parameter list, unlike the prepared variant; the implementation shown reads the list
	 * itself through getProcedureParameters on the statement.
	 */
	ParameterMetaData createCallableParameterMetaData(CallableStatementCore callableStatement) throws SQLException;
}

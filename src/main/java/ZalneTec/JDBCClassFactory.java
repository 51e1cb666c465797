package ZalneTec;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Builds the provider's JDBC objects. The connection and the statements create every object
 * through it, so a provider supplies its own classes.
 */
public interface JDBCClassFactory {
	Statement createStatement(DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability) throws SQLException;
	PreparedStatement createPreparedStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability, int driverMajorVersion) throws SQLException;
	ResultSet createResultSet(ResultSetData resultSetData, DriverConnection connection) throws SQLException;
	ResultSet createSPResultSet(ResultSetData resultSetData, DriverConnection connection) throws SQLException;
	CallableStatement createCallableStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability) throws SQLException;
	DatabaseMetaData createDatabaseMetaData(DriverConnection connection) throws SQLException;
	ResultSetMetaData createResultSetMetaData(DriverConnection connection, ColumnInfo[] columns, ResultSetInfo resultSetInfo) throws SQLException;
	ParameterMetaData createPreparedParameterMetaData(List<ParameterInfo> parameters, PreparedStatementCore preparedStatement) throws SQLException;
	ParameterMetaData createCallableParameterMetaData(CallableStatementCore callableStatement) throws SQLException;
}

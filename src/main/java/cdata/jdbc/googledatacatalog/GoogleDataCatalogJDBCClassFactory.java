/*
 * Builds the driver's JDBC objects for a DriverConnection. Each create method constructs the
 * matching GoogleDataCatalog implementation from its arguments and returns it inside the
 * corresponding ZalneTec wrapper, so callers receive the wrapper type. The factory keeps no state,
 * and every call makes new objects.
 */
package cdata.jdbc.googledatacatalog;

import ZalneTec.CallableStatementWrapper;
import ZalneTec.DatabaseMetaDataWrapper;
import ZalneTec.ParameterMetaDataWrapper;
import ZalneTec.PreparedStatementWrapper;
import ZalneTec.ResultSetWrapper;
import ZalneTec.ResultSetMetaDataWrapper;
import ZalneTec.StatementWrapper;
import ZalneTec.PreparedStatementCore;
import ZalneTec.ResultSetInfo;
import ZalneTec.DriverConnection;
import ZalneTec.ResultSetData;
import ZalneTec.CallableStatementCore;
import ZalneTec.JDBCClassFactory;
import ZalneTec.ColumnInfo;
import ZalneTec.ParameterInfo;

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
 * Default JDBC class factory for the 'Google Data Catalog'.
 */
public class GoogleDataCatalogJDBCClassFactory implements JDBCClassFactory {

	@Override
	public Statement createStatement(DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability) throws SQLException {
		// The statement gets no driver version from here; GoogleDataCatalogStatement supplies
		// DriverConnection.MAJOR_VERSION itself, and its getResultSetType reports
		// TYPE_FORWARD_ONLY whatever resultSetType is requested.
		return new StatementWrapper(new GoogleDataCatalogStatement(connection, resultSetType, resultSetConcurrency, resultHoldability));
	}

	@Override
	public PreparedStatement createPreparedStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability, int driverMajorVersion) throws SQLException {
		// Unlike plain statements, prepared statements take driverMajorVersion from the caller and
		// pass it through unchanged.
		return new PreparedStatementWrapper(new GoogleDataCatalogPreparedStatement(sql, connection, resultSetType, resultSetConcurrency, resultHoldability, driverMajorVersion));
	}

	@Override
	public ResultSet createResultSet(ResultSetData resultSetData, DriverConnection connection) throws SQLException {
		return new ResultSetWrapper(new GoogleDataCatalogResultSet(resultSetData, connection));
	}

	@Override
	public ResultSet createSPResultSet(ResultSetData resultSetData, DriverConnection connection) throws SQLException {
		// This differs from createResultSet only in the implementation class; both results go into
		// the same ResultSetWrapper type.
		return new ResultSetWrapper(new GoogleDataCatalogSPResultSet(resultSetData, connection)); 
	}

	@Override
	public CallableStatement createCallableStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability) throws SQLException {
		// Callable statements receive no driver version argument, unlike prepared statements.
		return new CallableStatementWrapper(new GoogleDataCatalogCallableStatement(sql, connection, resultSetType, resultSetConcurrency, resultHoldability));
	}

	@Override
	public DatabaseMetaData createDatabaseMetaData(DriverConnection connection) throws SQLException {
		return new DatabaseMetaDataWrapper(new GoogleDataCatalogDatabaseMetaData(connection));
	}

	@Override
	public ResultSetMetaData createResultSetMetaData(DriverConnection connection, ColumnInfo[] columns, ResultSetInfo resultSetInfo) throws SQLException {
		// The GoogleDataCatalogResultSetMetaData constructor is package-private, so it can be
		// called here because the factory is in the same package.
		return new ResultSetMetaDataWrapper(new GoogleDataCatalogResultSetMetaData(connection, columns, resultSetInfo));
	}

	@Override
	public ParameterMetaData createPreparedParameterMetaData(List<ParameterInfo> parameters, PreparedStatementCore preparedStatement) throws SQLException {
		// The caller's parameter list is passed on along with the prepared statement that owns it.
		return new ParameterMetaDataWrapper(new GoogleDataCatalogPreparedParameterMetaData(parameters, preparedStatement));
	}

	@Override
	public ParameterMetaData createCallableParameterMetaData(CallableStatementCore callableStatement) throws SQLException {
		 // Only the callable statement is passed; no separate parameter list is supplied here.
		 return new ParameterMetaDataWrapper(new  GoogleDataCatalogCallableParameterMetaData(callableStatement));
	}

}

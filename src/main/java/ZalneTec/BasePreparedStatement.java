/*
 * Keeps the SQL text and runs it through the inherited run with the values bound by the inherited
 * setters. Parameter descriptions come from the connection's engine, and the connection's class
 * factory wraps them as metadata. Updates, batches and stream setters that take a length throw
 * SQLFeatureNotSupportedException.
 */
package ZalneTec;

import java.io.InputStream;
import java.io.Reader;
import java.sql.*;
import java.util.List;

/** The PreparedStatement; its setters come from BaseRowSet. */
public class BasePreparedStatement extends BaseStatement implements PreparedStatement, PreparedStatementCore {
	protected final String sql;

	public BasePreparedStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability, int driverMajorVersion) throws SQLException {
		super(connection, driverMajorVersion, resultSetType, resultSetConcurrency, resultHoldability);
		this.sql = sql;
	}

	/** Runs the SQL with the parameters; an error names a missing one. */
	@Override
	public ResultSet executeQuery() throws SQLException {
		Object[] parameters;
		try {
			// A failure from getParams is rethrown through JapaneseMessages.createError, with its
			// message as the sole argument of a {0} pattern.
			parameters = getParams();
		} catch (SQLException e) {
			throw JapaneseMessages.createError("{0}", e.getMessage());
		}
		// BaseCallableStatement overrides run so that it also positions its outputs, so prepared
		// and callable execution share this path.
		return run(sql, parameters);
	}

	@Override
	public boolean execute() throws SQLException {
		// Always reports a result set, because every execution goes through executeQuery.
		executeQuery();
		return true;
	}

	@Override
	public List<ParameterInfo> getParameterInfo() throws SQLException {
		// The SQL is parsed again on each call, and the engine types each ? marker by the column
		// or input it targets.
		return connection.getEngine().describeParameters(new SqlCommand(sql));
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return connection.getClassFactory().createPreparedParameterMetaData(getParameterInfo(), this);
	}

	/**
	 * Describes the current result set, and gives null whenever getResultSet returns null.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { return getResultSet() == null ? null : getResultSet().getMetaData(); }
	public int executeUpdate() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void addBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}

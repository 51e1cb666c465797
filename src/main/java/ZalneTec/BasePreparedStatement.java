package ZalneTec;

import java.io.InputStream;
import java.io.Reader;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;

/**
 * The driver's PreparedStatement. Its parameter setters come from BaseRowSet; this class runs
 * the statement's SQL with them.
 */
public class BasePreparedStatement extends BaseStatement implements PreparedStatement, PreparedStatementCore {
	protected final String sql;

	public BasePreparedStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability, int driverMajorVersion) throws SQLException {
		super(connection, driverMajorVersion, resultSetType, resultSetConcurrency, resultHoldability);
		this.sql = sql;
	}

	/**
	 * Runs the SQL with the parameters set so far. A gap in them gives an error that names the
	 * missing parameter.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		Object[] parameters;
		try {
			parameters = getParams();
		} catch (SQLException e) {
			throw JapaneseMessages.createError("{0}", e.getMessage());
		}
		return run(sql, parameters);
	}

	@Override
	public boolean execute() throws SQLException {
		executeQuery();
		return true;
	}

	/**
	 * Describes the statement's ? markers from the columns or inputs that they give values to.
	 */
	@Override
	public List<ParameterInfo> getParameterInfo() throws SQLException {
		return connection.getEngine().describeParameters(new SqlCommand(sql));
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return connection.getClassFactory().createPreparedParameterMetaData(getParameterInfo(), this);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException { return getResultSet() == null ? null : getResultSet().getMetaData(); }
	@Override
	public int executeUpdate() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void addBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}

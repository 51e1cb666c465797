package ZalneTec;

import cdata.jdbc.googledatacatalog.IOAuthTokenRefresh;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executor;

/**
 * A read-only, auto-commit connection to Google Data Catalog. It holds the connection settings
 * (names match case-insensitively), the provider's class factory, the connector's scripts and
 * the scripts parsed so far. Statements, metadata and results come from the class factory.
 */
public class DriverConnection implements Connection, IOAuthTokenRefresh {
	public static final int MAJOR_VERSION = 2;
	public static final int MINOR_VERSION = 0;
	/** The catalog and schema under which every view and procedure is listed. */
	public static final String CATALOG = "GoogleDataCatalog";
	public static final String SCHEMA = "GoogleDataCatalog";

	private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final JDBCClassFactory classFactory;
	private final ConnectorSchemas schemas;
	/** The parsed scripts by upper-cased file name, such as TABLES.RSD. */
	private final Map<String, ScriptInfo> scripts = new Hashtable<String, ScriptInfo>();
	private final Engine engine;
	private boolean closed;

	public DriverConnection(Map<String, String> properties, JDBCClassFactory classFactory) throws SQLException {
		this.properties.putAll(properties);
		this.classFactory = classFactory;
		try {
			schemas = ConnectorSchemas.getDefault();
		} catch (ConnectorException e) {
			throw SQLExceptionFactory.fromException(e);
		}
		engine = new Engine(this);
	}

	public String getProperty(String name) { return properties.get(name); }
	public void setProperty(String name, String value) { properties.put(name, value); }
	public JDBCClassFactory getClassFactory() { return classFactory; }
	public ConnectorSchemas getSchemas() { return schemas; }
	public Engine getEngine() { return engine; }

	/**
	 * Returns the parsed script of a file name such as "Tables.rsd", parsing it on first use, or
	 * null when the connector has no such script.
	 */
	public ScriptInfo getScript(String fileName) {
		String key = fileName.toUpperCase();
		synchronized (scripts) {
			ScriptInfo script = scripts.get(key);
			String text = script == null ? schemas.getScript(key) : null;
			if (text != null) {
				script = new ScriptInfo(text);
				scripts.put(key, script);
			}
			return script;
		}
	}

	/**
	 * Drops the cached scripts that end with the extension (all of them for an empty one), or only
	 * the script of that name when a name is given.
	 */
	public void clearScripts(String extension, String name) {
		synchronized (scripts) {
			scripts.keySet().removeIf(key -> key.endsWith(extension.toUpperCase()) && (TextUtil.isEmpty(name) || key.startsWith(name.toUpperCase() + ".")));
		}
	}

	/**
	 * Refreshes the access token with the map's OAuthRefreshToken, and the map's client or else the
	 * connection's. The connection then uses the new token.
	 */
	@Override
	public Map<String, String> refreshToken(Map<String, String> oAuthValues) throws Exception {
		return engine.refreshToken(oAuthValues);
	}

	private void checkOpen() throws SQLException {
		if (closed) {
			throw JapaneseMessages.createError("The connection is closed.");
		}
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		checkOpen();
		return classFactory.createStatement(this, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		checkOpen();
		return classFactory.createPreparedStatement(sql, this, resultSetType, resultSetConcurrency, resultSetHoldability, MAJOR_VERSION);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		checkOpen();
		return classFactory.createCallableStatement(sql, this, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		checkOpen();
		return classFactory.createDatabaseMetaData(this);
	}

	@Override
	public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { return createStatement(resultSetType, resultSetConcurrency, getHoldability()); }
	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException { return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return prepareStatement(sql, resultSetType, resultSetConcurrency, getHoldability()); }
	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return prepareStatement(sql); }
	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return prepareStatement(sql); }
	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return prepareStatement(sql); }
	@Override
	public CallableStatement prepareCall(String sql) throws SQLException { return prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return prepareCall(sql, resultSetType, resultSetConcurrency, getHoldability()); }
	@Override
	public String nativeSQL(String sql) throws SQLException { return sql; }
	@Override
	public void close() throws SQLException { closed = true; }
	@Override
	public boolean isClosed() throws SQLException { return closed; }
	@Override
	public boolean isValid(int timeout) throws SQLException { return !closed; }
	@Override
	public void abort(Executor executor) throws SQLException { close(); }
	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException { if (!autoCommit) throw new SQLFeatureNotSupportedException(); }
	@Override
	public boolean getAutoCommit() throws SQLException { return true; }
	@Override
	public void setReadOnly(boolean readOnly) throws SQLException { }
	@Override
	public boolean isReadOnly() throws SQLException { return true; }
	@Override
	public void setCatalog(String catalog) throws SQLException { }
	@Override
	public String getCatalog() throws SQLException { return CATALOG; }
	@Override
	public void setSchema(String schema) throws SQLException { }
	@Override
	public String getSchema() throws SQLException { return SCHEMA; }
	@Override
	public int getTransactionIsolation() throws SQLException { return TRANSACTION_NONE; }
	@Override
	public void setTransactionIsolation(int level) throws SQLException { if (level != TRANSACTION_NONE) throw new SQLFeatureNotSupportedException(); }
	@Override
	public int getHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	@Override
	public void setHoldability(int holdability) throws SQLException { }
	@Override
	public SQLWarning getWarnings() throws SQLException { return null; }
	@Override
	public void clearWarnings() throws SQLException { }
	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException { return Collections.emptyMap(); }
	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException { }
	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException { }
	@Override
	public String getClientInfo(String name) throws SQLException { return null; }
	@Override
	public Properties getClientInfo() throws SQLException { return new Properties(); }
	@Override
	public int getNetworkTimeout() throws SQLException { return 0; }
	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void commit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void rollback() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void rollback(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Savepoint setSavepoint(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw new SQLFeatureNotSupportedException(); }

	/**
	 * Unwraps to this connection for any interface it implements, IOAuthTokenRefresh among them.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}

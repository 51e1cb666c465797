package cdata.jdbc.googledatacatalog;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * A factory of pooled connections to Google Data Catalog, for connection pools. It connects with
 * the URL that setURL gives, of the form <code>jdbc:googledatacatalog:Name=value;...</code>.
 */
public class GoogleDataCatalogConnectionPoolDataSource implements ConnectionPoolDataSource {
	private String url;
	private PrintWriter logWriter;
	private int loginTimeout;

	public String getURL() { return url; }
	public void setURL(String url) { this.url = url; }

	/**
	 * Opens a physical connection with the URL and returns it as a pooled connection.
	 */
	@Override
	public PooledConnection getPooledConnection() throws SQLException {
		return new GoogleDataCatalogPooledConnection(new GoogleDataCatalogDriver().connect(url, new Properties()));
	}

	/**
	 * Opens a pooled connection; the user and password are not settings of this driver.
	 */
	@Override
	public PooledConnection getPooledConnection(String user, String password) throws SQLException {
		return getPooledConnection();
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException { return logWriter; }
	@Override
	public void setLogWriter(PrintWriter out) throws SQLException { logWriter = out; }
	@Override
	public void setLoginTimeout(int seconds) throws SQLException { loginTimeout = seconds; }
	@Override
	public int getLoginTimeout() throws SQLException { return loginTimeout; }
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}

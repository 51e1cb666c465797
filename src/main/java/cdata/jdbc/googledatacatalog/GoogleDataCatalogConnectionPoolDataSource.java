package cdata.jdbc.googledatacatalog;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/** Pooled connections to Google Data Catalog, for the URL that setURL gives. */
public class GoogleDataCatalogConnectionPoolDataSource implements ConnectionPoolDataSource {
	private String url;

	public String getURL() { return url; }
	public void setURL(String url) { this.url = url; }

	/** Opens a physical connection with the URL and returns it as a pooled connection. */
	@Override
	public PooledConnection getPooledConnection() throws SQLException {
		return new GoogleDataCatalogPooledConnection(new GoogleDataCatalogDriver().connect(url, new Properties()));
	}

	/** The user and password are no settings of this driver. */
	@Override
	public PooledConnection getPooledConnection(String user, String password) throws SQLException {
		return getPooledConnection();
	}

	public PrintWriter getLogWriter() { return null; }
	public void setLogWriter(PrintWriter out) { }
	public void setLoginTimeout(int seconds) { }
	public int getLoginTimeout() { return 0; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}

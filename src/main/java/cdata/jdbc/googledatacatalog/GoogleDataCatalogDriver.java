package cdata.jdbc.googledatacatalog;

import ZalneTec.DriverConnection;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * The JDBC driver for Google Data Catalog. It takes URLs of the form
 * <code>jdbc:googledatacatalog:Name=value;Name=value</code>, and registers itself with the
 * DriverManager when the class is loaded.
 */
public class GoogleDataCatalogDriver implements Driver {
	public static final String URL_PREFIX = "jdbc:googledatacatalog:";

	static {
		try {
			DriverManager.registerDriver(new GoogleDataCatalogDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Connects with the URL's settings and the Properties, which take precedence. Names match
	 * case-insensitively. Returns null for a URL of another driver.
	 */
	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (String pair : url.substring(URL_PREFIX.length()).split(";")) {
			String[] nameAndValue = pair.split("=", 2);
			if (nameAndValue.length == 2) {
				properties.put(nameAndValue[0].trim(), nameAndValue[1].trim());
			}
		}
		if (info != null) {
			info.stringPropertyNames().forEach(name -> properties.put(name, info.getProperty(name)));
		}
		return new DriverConnection(properties, new GoogleDataCatalogJDBCClassFactory());
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException { return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length()); }
	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException { return new DriverPropertyInfo[0]; }
	@Override
	public int getMajorVersion() { return DriverConnection.MAJOR_VERSION; }
	@Override
	public int getMinorVersion() { return DriverConnection.MINOR_VERSION; }
	@Override
	public boolean jdbcCompliant() { return false; }
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}

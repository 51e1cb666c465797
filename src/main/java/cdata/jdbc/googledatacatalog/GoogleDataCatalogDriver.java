/*
 * Registers a JDBC driver with DriverManager as soon as the class loads, and turns a matching URL
 * plus Properties into a DriverConnection. connect reads the text after the prefix as
 * semicolon-separated Name=value pairs into a case-insensitive map, then lays the Properties over
 * it. It hands that map, with a new GoogleDataCatalogJDBCClassFactory, to DriverConnection.
 */
package cdata.jdbc.googledatacatalog;

import java.sql.*;
import java.util.*;
import java.util.logging.Logger;

import ZalneTec.DriverConnection;

/** The JDBC driver for URLs jdbc:googledatacatalog:Name=value;...; it registers itself when loaded. */
public class GoogleDataCatalogDriver implements Driver {
	/**
	 * acceptsURL compares this prefix ignoring case, and connect cuts exactly its length off the
	 * URL before parsing.
	 */
	public static final String URL_PREFIX = "jdbc:googledatacatalog:";

	static {
		try {
			// Registering in the static initializer means that loading the class alone makes the
			// driver usable; a failure surfaces as ExceptionInInitializerError, so the class fails
			// to load.
			DriverManager.registerDriver(new GoogleDataCatalogDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Connects with the URL's settings and the Properties, which win; null for another driver's URL. */
	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		// Because of CASE_INSENSITIVE_ORDER, "projectid" and "ProjectId" are one key and a later
		// put replaces the value but keeps the first spelling of the key: "A=1;a=2" ends as A→2.
		Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (String pair : url.substring(URL_PREFIX.length()).split(";")) {
			String[] nameAndValue = pair.split("=", 2);
			if (nameAndValue.length == 2) {
				properties.put(nameAndValue[0].trim(), nameAndValue[1].trim());
			}
		}
		if (info != null) {
			// Entries from info overwrite URL entries of the same name, and only string-valued
			// properties are copied.
			info.stringPropertyNames().forEach(name -> properties.put(name, info.getProperty(name)));
		}
		return new DriverConnection(properties, new GoogleDataCatalogJDBCClassFactory());
	}

	/**
	 * A null URL gives false, so connect returns null rather than throwing.
	 */
	public boolean acceptsURL(String url) { return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length()); }
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
	public int getMajorVersion() { return DriverConnection.MAJOR_VERSION; }
	public int getMinorVersion() { return DriverConnection.MINOR_VERSION; }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}

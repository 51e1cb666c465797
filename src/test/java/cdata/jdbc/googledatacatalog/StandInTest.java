/*
 * Gives each test class one CatalogStandIn, started on a free port before its tests and stopped
 * after them, plus helpers that open driver connections to it and read a result column as strings.
 */
package cdata.jdbc.googledatacatalog;

import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import stubs.CatalogStandIn;

/** Starts the stand-in for the tests that go through it. */
abstract class StandInTest {
	static CatalogStandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = new CatalogStandIn(0);
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	static Connection connect(String settings) throws SQLException {
		// settings are appended to the base URL, so each must begin with a semicolon, as in
		// ";ProjectId=".
		return DriverManager.getConnection(standIn.url() + settings);
	}

	/** A column's values, as text. */
	static List<String> values(ResultSet rs, int column) throws SQLException {
		List<String> values = new ArrayList<>();
		while (rs.next()) values.add(rs.getString(column));
		return values;
	}

	static List<String> query(String sql) throws SQLException {
		return values(connect("").createStatement().executeQuery(sql), 1);
	}
}

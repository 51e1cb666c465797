/*
 * Runs SQL through the JDBC driver against the HTTP server that StandInTest starts, and checks
 * first-column values, column and parameter metadata and error messages. check takes alternating
 * SQL and expected text, and httpError reads the HTTP status the driver attaches to a failed
 * connection. Expected rows follow the order and paging of the server's replies, so changing the
 * served data changes these expectations.
 */
package cdata.jdbc.googledatacatalog;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import java.util.List;

import org.junit.jupiter.api.Test;

/** SELECT over the stand-in's catalog. */
class QueryTest extends StandInTest {
	/** Runs each SQL and compares the values of its first column. */
	static void check(String... sqlAndValues) throws SQLException {
		// Arguments come in pairs, SQL then the expected list text such as [a, b], with a null
		// value shown as null; the SQL doubles as the failure message.
		for (int i = 0; i < sqlAndValues.length; i += 2) assertEquals(sqlAndValues[i + 1], query(sqlAndValues[i]).toString(), sqlAndValues[i]);
	}

	static int httpError(String settings) {
		// Sys_Connect makes the driver reach the server, so the settings appended after the base
		// URL's own decide which HTTP error comes back.
		return ((IDriverSQLException) assertThrows(SQLException.class, () -> connect(settings).createStatement().execute("SELECT * FROM Sys_Connect"))).getErrorCodeFromSource("HTTP");
	}

	@Test
	void sysConnectChecksTheTokenAndTheScope() throws SQLException {
		check("SELECT * FROM Sys_Connect", "[]");
		// The replaced token fails the server's bearer check with 401; an empty ProjectId is
		// expected to give 400, as the server does for a search scope that names no project.
		assertEquals(List.of(401, 400), List.of(httpError(";OAuthAccessToken=wrong"), httpError(";ProjectId=")));
	}

	@Test
	void searchViewsPushConditionsOrderAndPages() throws SQLException {
		// Rows come in the order the server returns them, and ORDER BY UpdatedTime ASC expects the
		// oldest update first.
		check("SELECT Type FROM Schemas", "[dataset, dataset, data_stream]", "SELECT Name FROM TagTemplates", "[governance, pii]",
				"SELECT OrganizationId FROM TagTemplates WHERE OrganizationId = '410072'", "[410072, 410072]",
				"SELECT TableName FROM Tables WHERE DataSetName LIKE '%sales%'", "[sales_revenue]",
				"SELECT TableName FROM Tables WHERE Type = 'table' AND CreatedTime >= '2024-01-11T00:00:00Z' AND TagName LIKE '%pii%'", "[orders]",
				"SELECT TableName FROM Tables ORDER BY UpdatedTime ASC", "[ledger, sales_revenue, orders]");
		assertEquals("Invalid sort option", assertThrows(SQLException.class, () -> query("SELECT * FROM Tables ORDER BY Type")).getMessage());
		PreparedStatement p = connect("").prepareStatement("SELECT NextPageToken, TableName FROM Tables WHERE NextPageToken = ?");
		p.setFetchSize(2);
		// NextPageToken holds the server's result offset, so with a fetch size of 2 the page
		// starts at the third table and holds only ledger.
		p.setString(1, "2");
		assertEquals(List.of("ledger"), values(p.executeQuery(), 2));
		Statement s = p.getConnection().createStatement();
		s.setFetchSize(2);
		// Each row carries the token of the page after its own: the two rows of the first page
		// show 2, and the last page has none, so null.
		assertEquals("[2, 2, null]", values(s.executeQuery("SELECT NextPageToken FROM Tables"), 1).toString());
	}

	@Test
	void resourceViewsReadTheGivenOrReferencedResources() throws SQLException {
		PreparedStatement p = connect("").prepareStatement("SELECT ColumnName FROM TableColumns WHERE ResourceName = ?");
		p.setString(1, "projects/acme-sales/locations/us/entryGroups/@bigquery/entries/orders");
		// Given ResourceName, the view reads only that entry, yielding its two columns.
		assertEquals(List.of("id", "email"), values(p.executeQuery(), 1));
		// Without ResourceName the view reads every table the search finds, two columns of orders
		// and one of ledger, and a condition such as ColumnName filters those rows.
		check("SELECT TableName FROM TableColumns", "[orders, orders, ledger]", "SELECT TableName FROM TableColumns WHERE ColumnName = 'amount'", "[ledger]",
				"SELECT TableSourceType FROM TableProperties", "[BIGQUERY_TABLE, BIGQUERY_VIEW, BIGQUERY_TABLE]",
				"SELECT TagFieldValue FROM TableTagsDetails", "[ana@acme.example, 0.92, true, 2024-06-01T12:00:00Z, Gold, contact]",
				"SELECT ColumnType FROM TagTemplateColumns", "[STRING, DOUBLE, BOOL, TIMESTAMP, null, STRING]",
				"SELECT Users FROM TagTemplateIAMPolicy", "[user:ana@acme.example, group:analysts@acme.example, user:bo@acme.example, domain:acme.example]");
	}

	@Test
	void sysIndexesListsTheKeyColumns() throws SQLException {
		check("SELECT TableName FROM Sys_Indexes", "[TableColumns, TableProperties, TagTemplateColumns, TagTemplateIAMPolicy]",
				"SELECT ColumnName FROM Sys_Indexes WHERE TableName = 'TagTemplateColumns'", "[ResourceName]");
	}

	@Test
	void preparedStatementsDescribeTheirParametersAndColumns() throws SQLException {
		PreparedStatement p = connect("").prepareStatement("SELECT TableName, TableCreatedTime FROM TableProperties WHERE TableName = ? AND TableCreatedTime > ?");
		p.setString(1, "orders");
		assertEquals("Parameter 2 has no value.", assertThrows(SQLException.class, p::executeQuery).getMessage());
		assertEquals(List.of(2, Types.VARCHAR, Types.TIMESTAMP), List.of(p.getParameterMetaData().getParameterCount(), p.getParameterMetaData().getParameterType(1), p.getParameterMetaData().getParameterType(2)));
		p.setTimestamp(2, Timestamp.valueOf("2020-01-01 00:00:00"));
		ResultSet rs = p.executeQuery();
		assertEquals(List.of("TableCreatedTime", Types.TIMESTAMP, "TableProperties"), List.of(rs.getMetaData().getColumnName(2), rs.getMetaData().getColumnType(2), rs.getMetaData().getTableName(2)));
		assertTrue(rs.next());
		// toInstant gives UTC text, so this check holds in any local time zone.
		assertEquals("2024-01-12T08:30:00Z", rs.getTimestamp(2).toInstant().toString());
		assertEquals("Unknown view: None", assertThrows(SQLException.class, () -> query("SELECT * FROM None")).getMessage());
		assertEquals("Unknown column Size in Tables", assertThrows(SQLException.class, () -> query("SELECT Size FROM Tables")).getMessage());
	}
}

/*
 * Exercises the driver through DriverManager and the pool data source. Each test opens a
 * connection with the shared URL. The error test relies on requests to that CatalogURL failing at
 * the HTTP level. The tests check the statement and metadata wrappers, the events a pooled
 * connection sends, how a driver exception answers queries about its error records, and the
 * translation of messages under a Japanese default locale.
 */
package cdata.jdbc.googledatacatalog;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import java.util.*;

import javax.sql.*;

import org.junit.jupiter.api.Test;

import ZalneTec.*;

/** The JDBC layer: connecting, pooled connections, error records and Japanese messages. */
class DriverTest {
	static final String URL = "jdbc:googledatacatalog:ProjectId=acme-sales;CatalogURL=http://127.0.0.1:1/v1";

	@Test
	void connectionHandsOutTheFactorysObjects() throws SQLException {
		Connection c = DriverManager.getConnection(URL);
		// The connection reports read-only, and each factory call returns the matching wrapper
		// type.
		assertTrue(c.isReadOnly() && c.prepareStatement("") instanceof PreparedStatementWrapper && c.prepareCall("") instanceof CallableStatementWrapper && c.getMetaData() instanceof DatabaseMetaDataWrapper);
		// A scroll-insensitive type is asked for, but the next assertion expects
		// TYPE_FORWARD_ONLY, so the requested type is not kept.
		Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		assertEquals(List.of(true, ResultSet.TYPE_FORWARD_ONLY), List.of(s instanceof StatementWrapper, s.getResultSetType()));
	}

	@Test
	void pooledHandleCloseNotifiesListenersAndStaysUsable() throws SQLException {
		GoogleDataCatalogConnectionPoolDataSource source = new GoogleDataCatalogConnectionPoolDataSource();
		source.setURL(URL);
		PooledConnection pooled = source.getPooledConnection();
		List<SQLException> closed = new ArrayList<>();
		ConnectionEventListener listener = new ConnectionEventListener() {
			public void connectionClosed(ConnectionEvent event) { closed.add(event.getSQLException()); }
			public void connectionErrorOccurred(ConnectionEvent event) { fail(); }
		};
		pooled.addConnectionEventListener(listener);
		// The same listener is added twice, and the first close delivers two events. The two nulls
		// in closed show that duplicates are not merged and that a normal close carries no
		// SQLException.
		pooled.addConnectionEventListener(listener);
		Connection handle = pooled.getConnection();
		handle.close();
		// After close the handle still reports open, and getConnection hands back that same handle
		// object.
		assertEquals(List.of(Arrays.asList(null, null), false, handle), List.of(closed, handle.isClosed(), pooled.getConnection()));
		// Closing the pooled connection closes the handle once more, then drops the listeners.
		pooled.close();
		handle.close();
		// Four events in total: two from handle.close, two from pooled.close (one per
		// registration), and none from the second handle.close.
		assertEquals(List.of(4, true), List.of(closed.size(), handle.isClosed()));
	}

	@Test
	void errorRecordsAnswerFromTheDriverException() throws Exception {
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(URL).createStatement().execute("SELECT * FROM Sys_Connect"));
		IDriverSQLException records = (IDriverSQLException) e;
		// Source names match ignoring case ("http" finds "HTTP"); a source with no record gives -1
		// instead of throwing.
		assertEquals(List.of(true, false, 0, -1, true, "HTTP"), List.of(records.containsErrorSource("http"), records.containsErrorSource("Driver"), records.getErrorCodeFromSource("HTTP"),
				records.getErrorCodeFromSource("Driver"), records.containsErrorCode(0), records.unwrap().getSource()));
		// Each record is formatted as "[source] code: message", here "[HTTP] 0: " followed by the
		// exception message.
		assertEquals(List.of("http://127.0.0.1:1/v1/catalog:search", "[HTTP] 0: " + e.getMessage()), List.of(records.findErrorProperty("URL"), records.formatErrorRecords().trim()));
		List<String> visited = new ArrayList<>();
		records.visit(new IDriverExceptionVisitor() {
			public void exceptionInfo(String info) { visited.add(info); }
			public void nextRecordFromTop(String source, int code, String cleanMsg, String fullMsg, Map<String, String> properties) { visited.add(source + properties.keySet()); }
		});
		// The visitor first gets the message through exceptionInfo, then one call per record with
		// its property names, here HTTP with URL.
		assertEquals(List.of(e.getMessage(), "HTTP[URL]"), visited);
	}

	@Test
	void messagesComeOutInJapaneseUnderAJapaneseLocale() throws SQLException {
		// The default locale is saved and restored in finally, so a failing assertion cannot leave
		// other tests running under Japanese.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.JAPAN);
			assertEquals("SELECTステートメントが指定されていません。", assertThrows(WrappedException.class, () -> DriverManager.getConnection(URL).createStatement().execute(" ")).getMessage());
			WrappedException e = JapaneseMessages.createErrorWithFlags("Invalid JSON input for the column {0}. Input the array in JSON format with no child elements.", "Tags");
			assertEquals(List.of("列TagsのJSON入力が無効です。子要素を持たないJSON形式の配列を入力してください。", 327683), List.of(e.getMessage(), e.unwrap().getFlags()));
			Locale.setDefault(Locale.US);
			// Under a US locale the English text is returned unchanged.
			assertEquals("Invalid sort option", JapaneseMessages.createError("Invalid sort option").getMessage());
		} finally {
			Locale.setDefault(before);
		}
	}
}

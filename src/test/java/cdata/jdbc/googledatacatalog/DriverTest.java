package cdata.jdbc.googledatacatalog;

import static org.junit.jupiter.api.Assertions.*;

import ZalneTec.CallableStatementWrapper;
import ZalneTec.DatabaseMetaDataWrapper;
import ZalneTec.DriverException;
import ZalneTec.JapaneseMessages;
import ZalneTec.PreparedStatementWrapper;
import ZalneTec.StatementWrapper;
import ZalneTec.WrappedException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.junit.jupiter.api.Test;

/**
 * The JDBC layer: connecting, pooled connections, error records and Japanese messages.
 */
class DriverTest {
	@Test
	void connectionHandsOutTheFactorysObjects() throws SQLException {
		try (Connection c = DriverManager.getConnection("jdbc:googledatacatalog:ProjectId=acme-sales;OAuthAccessToken=t")) {
			assertFalse(c.isClosed());
			assertTrue(c.isReadOnly());
			assertInstanceOf(StatementWrapper.class, c.createStatement());
			assertInstanceOf(PreparedStatementWrapper.class, c.prepareStatement("SELECT * FROM Tables"));
			assertInstanceOf(CallableStatementWrapper.class, c.prepareCall("{call RefreshOAuthAccessToken(?)}"));
			assertInstanceOf(DatabaseMetaDataWrapper.class, c.getMetaData());
			assertEquals(ResultSet.TYPE_FORWARD_ONLY, c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).getResultSetType());
		}
	}

	@Test
	void pooledHandleCloseNotifiesListenersAndStaysUsable() throws SQLException {
		GoogleDataCatalogConnectionPoolDataSource source = new GoogleDataCatalogConnectionPoolDataSource();
		source.setURL("jdbc:googledatacatalog:ProjectId=acme-sales");
		PooledConnection pooled = source.getPooledConnection();
		List<String> events = new ArrayList<String>();
		ConnectionEventListener listener = new ConnectionEventListener() {
			public void connectionClosed(ConnectionEvent event) { events.add("closed " + event.getSQLException()); }
			public void connectionErrorOccurred(ConnectionEvent event) { events.add("error"); }
		};
		pooled.addConnectionEventListener(listener);
		pooled.addConnectionEventListener(listener);
		Connection handle = pooled.getConnection();
		handle.close();
		assertEquals(List.of("closed null", "closed null"), events);
		assertSame(handle, pooled.getConnection());
		assertFalse(handle.isClosed());
		// Closing the pooled connection closes the handle once more, then drops the listeners.
		pooled.close();
		assertTrue(handle.isClosed());
		assertEquals(4, events.size());
		handle.close();
		assertEquals(4, events.size());
	}

	@Test
	void errorRecordsAnswerFromTheDriverException() throws Exception {
		String api = "http://127.0.0.1:1/v1";
		try (Connection c = DriverManager.getConnection("jdbc:googledatacatalog:ProjectId=acme-sales;CatalogURL=" + api)) {
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM Sys_Connect"));
			IDriverSQLException records = (IDriverSQLException) e;
			assertTrue(records.containsErrorSource("http"));
			assertFalse(records.containsErrorSource("Driver"));
			assertEquals(0, records.getErrorCodeFromSource("HTTP"));
			assertEquals(-1, records.getErrorCodeFromSource("Driver"));
			assertTrue(records.containsErrorCode(0));
			assertEquals(api + "/catalog:search", records.findErrorProperty("URL"));
			assertTrue(records.formatErrorRecords().startsWith("[HTTP] 0: "));
			List<String> visited = new ArrayList<String>();
			records.visit(new IDriverExceptionVisitor() {
				public void exceptionInfo(String strVal) { visited.add("info"); }
				public void nextRecordFromTop(String source, int errorCode, String cleanMsg, String fullMsg, Map<String, String> arrProps) { visited.add(source + arrProps.keySet()); }
			});
			assertEquals(List.of("info", "HTTP[URL]"), visited);
			assertEquals("HTTP", records.unwrap().getSource());
		}
	}

	@Test
	void messagesComeOutInJapaneseUnderAJapaneseLocale() throws SQLException {
		Locale before = Locale.getDefault();
		try (Connection c = DriverManager.getConnection("jdbc:googledatacatalog:ProjectId=acme-sales")) {
			Locale.setDefault(Locale.JAPAN);
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery(" "));
			assertEquals("SELECTステートメントが指定されていません。", e.getMessage());
			assertInstanceOf(WrappedException.class, e);
			WrappedException flagged = JapaneseMessages.createErrorWithFlags("Invalid JSON input for the column {0}. Input the array in JSON format with no child elements.", "Tags");
			assertEquals("列TagsのJSON入力が無効です。子要素を持たないJSON形式の配列を入力してください。", flagged.getMessage());
			assertEquals(327683, flagged.unwrap().getFlags());
			Locale.setDefault(Locale.US);
			assertEquals("SELECT statement was not specified.", assertThrows(SQLException.class, () -> c.createStatement().executeQuery("")).getMessage());
			DriverException english = JapaneseMessages.createError("Invalid sort option").unwrap();
			assertEquals("Invalid sort option", english.getMessage());
		} finally {
			Locale.setDefault(before);
		}
	}
}

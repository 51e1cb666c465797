/*
 * Runs the stored procedures end to end against local HTTP endpoints. authorizationUrl builds the
 * OAuth address, browse opens it as a browser would, and signIn pulls the code from the redirect
 * and trades it for tokens. The tests then cover APP mode, where the driver itself listens on the
 * callback, token refresh through SQL and through IOAuthTokenRefresh, clearing the script cache,
 * and the licence commands refused by the server.
 */
package cdata.jdbc.googledatacatalog;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.*;
import java.sql.*;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.junit.jupiter.api.Test;

import ZalneTec.DriverConnection;

/** The stored procedures, against the stand-in's OAuth endpoints and licence server. */
class ProcedureTest extends StandInTest {
	/** Runs GetOAuthAuthorizationURL; the result set and the getter give the same URL. */
	static String authorizationUrl(Connection c, String callback) throws SQLException {
		CallableStatement call = c.prepareCall("EXEC GetOAuthAuthorizationURL CallbackURL = ?, State = 's1'");
		call.setString(1, callback);
		call.execute();
		// The first column of the result set and the URL output parameter, read by name, must
		// agree.
		assertEquals(values(call.getResultSet(), 1), List.of(call.getString("URL")));
		return call.getString(1);
	}

	/** Plays the browser: opens the URL and returns where it is sent. */
	static String browse(String url, HttpClient.Redirect redirect) throws Exception {
		// With Redirect.NEVER this returns the first Location header. With ALWAYS the redirect is
		// followed, so usually no Location header remains and "" comes back.
		return HttpClient.newBuilder().followRedirects(redirect).build().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.discarding()).headers().firstValue("Location").orElse("");
	}

	/** Signs in with AuthMode WEB; the outputs are OAuthAccessToken, OAuthRefreshToken and ExpiresIn. */
	static ResultSet signIn(Connection c) throws Exception {
		String code = browse(authorizationUrl(c, "http://localhost/cb"), HttpClient.Redirect.NEVER).replaceAll(".*code=([^&]*).*", "$1");
		ResultSet rs = c.createStatement().executeQuery("{call GetOAuthAccessToken('WEB', '" + code + "')}");
		assertTrue(rs.next());
		return rs;
	}

	@Test
	void authorizationUrlCarriesTheClientAndState() throws Exception {
		assertTrue(authorizationUrl(connect(""), "http://localhost:5000/cb").matches("http://127.0.0.1:\\d+/auth\\?client_id=standin-client.apps&redirect_uri=http%3A%2F%2Flocalhost%3A5000%2Fcb"
				+ "&response_type=code&scope=https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fcloud-platform&access_type=offline&prompt=select_account&state=s1"));
	}

	@Test
	void signInGivesTokensThatTheConnectionUses() throws Exception {
		Connection c = connect(";OAuthAccessToken=none");
		assertEquals("3599", signIn(c).getString("ExpiresIn"));
		c.createStatement().execute("SELECT * FROM Sys_Connect");
		// An unknown verifier yields the token endpoint's 400 text as the SQLException message.
		assertEquals("HTTP 400: invalid_grant: Bad Request", assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC GetOAuthAccessToken Verifier = 'made-up'")).getMessage());
		// AuthMode APP: the driver listens on the callback, and this test plays the browser.
		String callback;
		// Binding port 0 gets a free port from the OS, and the socket is closed again so the
		// driver can listen there; another process could take the port in between.
		try (ServerSocket free = new ServerSocket(0)) {
			callback = "http://localhost:" + free.getLocalPort() + "/";
		}
		String url = authorizationUrl(c, callback);
		c.unwrap(DriverConnection.class).setProperty("OAuthAccessToken", "none");
		new Thread(() -> {
			// The driver only starts listening once execute runs, so the browser thread retries up
			// to 100 times, 100 ms apart, for about 10 seconds.
			for (int tries = 0; tries < 100; tries++) {
				try {
					browse(url, HttpClient.Redirect.ALWAYS);
					return;
				} catch (Exception notListeningYet) {
					LockSupport.parkNanos(100_000_000);
				}
			}
		}).start();
		CallableStatement call = c.prepareCall("EXEC GetOAuthAccessToken AuthMode = 'APP', CallbackURL = '" + callback + "'");
		// The 20-second timeout bounds how long execute waits for the callback.
		call.setQueryTimeout(20);
		call.execute();
		assertTrue(call.getString(1).startsWith("standin-access-"));
		c.createStatement().execute("SELECT * FROM Sys_Connect");
	}

	@Test
	void refreshGivesANewAccessToken() throws Exception {
		Connection c = connect("");
		CallableStatement call = c.prepareCall("{call RefreshOAuthAccessToken(?)}");
		// Column 2 of signIn's row is OAuthRefreshToken.
		call.setString(1, signIn(c).getString(2));
		call.execute();
		assertEquals(List.of(true, "3599"), List.of(call.getString("OAuthAccessToken").startsWith("standin-access-"), call.getString(2)));
		assertEquals("The input OAuthRefreshToken of RefreshOAuthAccessToken is required.", assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC RefreshOAuthAccessToken")).getMessage());
		Map<String, String> refreshed = c.unwrap(IOAuthTokenRefresh.class).refreshToken(Map.of("OAuthRefreshToken", signIn(c).getString(2)));
		// The refresh through the interface also stores the new access token on the connection, so
		// its OAuthAccessToken property equals the returned one.
		assertEquals(List.of("3599", refreshed.get("OAuthAccessToken")), List.of(refreshed.get("ExpiresIn"), c.unwrap(DriverConnection.class).getProperty("OAuthAccessToken")));
	}

	@Test
	void clearMetadataCacheDropsScriptsByTypeAndName() throws SQLException {
		Connection c = connect("");
		DriverConnection d = c.unwrap(DriverConnection.class);
		// Scripts are fetched before clearing and compared by identity (==) afterwards to tell a
		// cached instance from a reloaded one.
		Object tables = d.getScript("Tables.rsd"), schemas = d.getScript("Schemas.rsd"), procedure = d.getScript("GetOAuthAccessToken.rsb");
		c.createStatement().execute("EXEC SYS_CLEARMETADATACACHE CacheType = 'Procedures'");
		c.createStatement().execute("EXEC SYS_CLEARMETADATACACHE CacheType = 'Tables', Name = 'Schemas'");
		// Clearing 'Procedures' reloads the .rsb, and 'Tables' with Name 'Schemas' reloads only
		// Schemas.rsd, so Tables.rsd keeps its instance.
		assertEquals(List.of(true, false, false), List.of(tables == d.getScript("Tables.rsd"), schemas == d.getScript("Schemas.rsd"), procedure == d.getScript("GetOAuthAccessToken.rsb")));
		c.createStatement().execute("EXEC SYS_CLEARMETADATACACHE CacheType = 'All'");
		assertNotSame(tables, d.getScript("Tables.rsd"));
	}

	@Test
	void licenceInstallsFailWithTheServersRefusal() throws Exception {
		// The name includes System.nanoTime, so the file should not exist beforehand, and the
		// final check shows the refused command wrote nothing.
		File file = new File(System.getProperty("java.io.tmpdir"), "standin-" + System.nanoTime() + ".lic");
		for (String sql : List.of("EXEC SYS_ACTIVATELICENSE ProductKey = 'KEY', FileLocation = ?", "EXEC SYS_INSTALLTRIALLICENSE Name = 'Ana', Email = 'a@b.c', FileLocation = ?")) {
			PreparedStatement p = connect("").prepareStatement(sql);
			p.setString(1, file.getPath());
			// The refusal comes back as an HTTP record with code 403.
			assertEquals(403, ((IDriverSQLException) assertThrows(SQLException.class, p::execute)).getErrorCodeFromSource("HTTP"));
			assertFalse(file.exists());
		}
	}
}

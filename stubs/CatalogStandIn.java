/*
 * Stand-in for Google's servers, which no machine here reaches: the Data Catalog REST API v1
 * (catalog:search, entries, tag templates, tags, getIamPolicy), Google's OAuth 2.0 authorization
 * and token endpoints, and a licence server that refuses every request. It serves stubs/catalog.json.
 */
package stubs;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CatalogStandIn {
	private static final ObjectMapper JSON = new ObjectMapper();
	private final JsonNode data;
	private final HttpServer server;
	private final Set<String> accessTokens = ConcurrentHashMap.newKeySet(), refreshTokens = ConcurrentHashMap.newKeySet(), codes = ConcurrentHashMap.newKeySet();

	private interface Handler {
		Object[] handle(HttpExchange exchange, String body) throws Exception;
	}

	/** Starts on 127.0.0.1 at the port, or at a free one for 0. */
	public CatalogStandIn(int port) throws Exception {
		data = JSON.readTree(Path.of("stubs", "catalog.json").toFile());
		accessTokens.add(data.get("accessToken").asText());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		Map<String, Handler> handlers = Map.of("/v1/", this::api, "/auth", this::authorize, "/token", this::token, "/license", (ex, body) -> error(403, "The licence server refuses every request."));
		handlers.forEach((path, handler) -> server.createContext(path, ex -> {
			Object[] reply;
			try {
				reply = handler.handle(ex, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				reply = error(400, e.getMessage());
			}
			byte[] body = reply[1].toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add(reply.length > 2 ? "Location" : "Content-Type", reply.length > 2 ? reply[2].toString() : "application/json");
			ex.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		}));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** A driver URL whose endpoints point here, with the preset token and the client. */
	public String url() {
		return ("jdbc:googledatacatalog:ProjectId=acme-sales;OAuthAccessToken=" + data.get("accessToken").asText() + ";OAuthClientId=" + data.at("/client/id").asText() + ";OAuthClientSecret="
				+ data.at("/client/secret").asText() + ";CatalogURL=@/v1;OAuthAuthorizationURL=@/auth;OAuthAccessTokenURL=@/token;LicenseServerURL=@/license").replace("@", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts at port args[0] (8642) and, with args[1] sqlline, opens sqlline on the driver. */
	public static void main(String[] args) throws Exception {
		CatalogStandIn standIn = new CatalogStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
		System.out.println("Stand-in for Google's servers; connect with " + standIn.url());
		if (args.length > 1 && args[1].equals("sqlline")) sqlline.SqlLine.main(new String[] { "-d", "cdata.jdbc.googledatacatalog.GoogleDataCatalogDriver", "-u", standIn.url(), "-n", "", "-p", "" });
	}

	private static Object[] error(int status, String message) {
		// Error objects carry only code and message, whereas Google's APIs also put a status name
		// such as UNAUTHENTICATED in them.
		return new Object[] { status, JSON.createObjectNode().set("error", JSON.createObjectNode().put("code", status).put("message", message)) };
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<>();
		for (String pair : String.valueOf(text).split("&")) values.put(pair.replaceAll("=.*", ""), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), StandardCharsets.UTF_8));
		return values;
	}

	private List<JsonNode> all() {
		List<JsonNode> items = new ArrayList<>(data.findParents("name"));
		items.removeIf(i -> i.has("template"));
		return items;
	}

	/** The API: search, an entry or template, an entry's tags, a template's IAM policy. */
	private Object[] api(HttpExchange ex, String body) throws Exception {
		// Tokens issued here stay valid until the server stops, while Google's access tokens
		// expire after expires_in seconds; the HTTP method is never checked either, unlike the
		// Data Catalog API.
		if (!accessTokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""))) return error(401, "Request had invalid authentication credentials.");
		String path = ex.getRequestURI().getPath().substring(4), name = path.replaceFirst("(:getIamPolicy|/tags)$", "");
		if (path.equals("catalog:search")) return search(JSON.readTree(body));
		ObjectNode found = (ObjectNode) all().stream().filter(i -> i.get("name").asText().equals(name)).findFirst().map(JsonNode::deepCopy).orElse(null);
		if (found == null || path.endsWith(":getIamPolicy") && !found.has("iamPolicy")) return error(404, "Requested entity was not found.");
		if (path.endsWith(":getIamPolicy")) return new Object[] { 200, found.get("iamPolicy") };
		if (!path.endsWith("/tags")) return new Object[] { 200, found.without(List.of("tags", "iamPolicy")) };
		for (JsonNode tag : found.withArray("tags")) {
			JsonNode template = all().stream().filter(t -> t.get("name").equals(tag.get("template"))).findFirst().get();
			tag.get("fields").fields().forEachRemaining(f -> ((ObjectNode) f.getValue()).put("displayName", template.at("/fields/" + f.getKey() + "/displayName").asText()));
		}
		// All tags come back in one reply with no nextPageToken, while the real tags list is
		// paged.
		return new Object[] { 200, JSON.createObjectNode().set("tags", found.get("tags")) };
	}

	/** What the search qualifiers match on an entry or tag template. */
	private Map<String, List<String>> qualifiers(JsonNode item) {
		String name = item.get("name").asText(), project = name.split("/")[1];
		Map<String, List<String>> q = new HashMap<>();
		q.put("name", List.of(item.path("linkedResource").asText(name).replaceAll(".*/", "")));
		q.put("type", List.of(item.path("type").asText("tag_template").toLowerCase()));
		q.put("projectid", List.of(project));
		q.put("system", List.of(item.path("integratedSystem").asText(item.has("fields") ? "" : "data_catalog").toLowerCase()));
		q.put("orgid", List.of(data.at("/projects/" + project + "/organization").asText()));
		for (String time : List.of("createTime", "updateTime")) q.put(time.toLowerCase(), List.of(item.at("/sourceSystemTimestamps/" + time).asText()));
		q.put("displayname", List.of(item.path("displayName").asText()));
		q.put("description", List.of(item.path("description").asText()));
		q.put("column", item.at("/schema/columns").findValuesAsText("column"));
		q.put("tag", item.path("tags").findValuesAsText("template").stream().map(t -> t.replaceAll(".*/", "")).toList());
		return q;
	}

	/** Whether every term of the query matches; a ( a OR b ) group matches when one of its terms does. */
	private static boolean matches(String query, Map<String, List<String>> q) {
		String[] tokens = query.replace("(", " ( ").replace(")", " ) ").trim().split("\\s+");
		for (int i = 0; i < tokens.length; i++) {
			boolean any = tokens[i].isEmpty();
			if (tokens[i].equals("(")) {
				while (!tokens[++i].equals(")")) any |= !tokens[i].equals("OR") && term(tokens[i], q);
			} else if (!any) {
				any = term(tokens[i], q);
			}
			if (!any) return false;
		}
		return true;
	}

	/** A term: qualifier:value contains, = equals, < <= > >= compare times; in any case. */
	private static boolean term(String term, Map<String, List<String>> q) {
		Matcher m = Pattern.compile("(\\w+)(<=|>=|[:=<>])(.+)").matcher(term);
		// A bare keyword without a qualifier is rejected here, although Data Catalog search
		// accepts plain keywords.
		if (!m.matches() || !q.containsKey(m.group(1).toLowerCase())) throw new IllegalArgumentException("Invalid search term: " + term);
		String op = m.group(2), value = m.group(3);
		return q.get(m.group(1).toLowerCase()).stream().filter(v -> !v.isEmpty()).anyMatch(v -> switch (op) {
			case ":" -> v.toLowerCase().contains(value.toLowerCase());
			case "=" -> v.equalsIgnoreCase(value);
			default -> {
				int c = OffsetDateTime.parse(v).compareTo(OffsetDateTime.parse(value));
				yield op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
			}
		});
	}

	/** catalog:search with scope, query, orderBy last_modified_timestamp [asc], pageSize and pageToken. */
	private Object[] search(JsonNode request) {
		List<String> projects = new ArrayList<>();
		request.at("/scope/includeProjectIds").forEach(p -> projects.add(p.asText()));
		if (projects.isEmpty()) return error(400, "The search scope names no project.");
		List<JsonNode> found = new ArrayList<>(all());
		found.removeIf(i -> !projects.contains(qualifiers(i).get("projectid").get(0)) || !matches(request.path("query").asText(), qualifiers(i)));
		String orderBy = request.path("orderBy").asText("");
		if (orderBy.startsWith("last_modified_timestamp")) {
			found.sort(Comparator.comparing((JsonNode i) -> i.at("/sourceSystemTimestamps/updateTime").asText()));
			// Any other orderBy, relevance included, keeps the data's order instead of ranking by
			// relevance.
			if (!orderBy.endsWith(" asc")) Collections.reverse(found);
		}
		// Page tokens here are plain result offsets, so any number works, while Data Catalog's
		// tokens are opaque strings from an earlier reply.
		int size = request.path("pageSize").asInt(0) > 0 ? request.get("pageSize").asInt() : 10, start = Integer.parseInt(request.path("pageToken").asText("0"));
		ObjectNode reply = JSON.createObjectNode();
		for (JsonNode item : found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()))) {
			String type = qualifiers(item).get("type").get(0), name = item.get("name").asText();
			reply.withArray("results").addObject().put("searchResultType", item.has("fields") ? "TAG_TEMPLATE" : "ENTRY").put("searchResultSubtype", item.has("fields") ? type : "entry." + type)
					.put("relativeResourceName", name).put("linkedResource", item.path("linkedResource").asText("//datacatalog.googleapis.com/" + name))
					.put("modifyTime", item.at("/sourceSystemTimestamps/updateTime").asText(null)).put("integratedSystem", item.path("integratedSystem").asText(null));
		}
		if (start + size < found.size()) reply.put("nextPageToken", String.valueOf(start + size));
		return new Object[] { 200, reply };
	}

	/** The authorization endpoint: 302 to redirect_uri with a new code and the state. */
	private Object[] authorize(HttpExchange ex, String body) {
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		String code = "standin-code-" + UUID.randomUUID();
		codes.add(code);
		// A code is issued without checking client_id, scope or redirect_uri, while Google's
		// endpoint rejects an unknown client or unregistered redirect URI.
		return new Object[] { 302, "", query.get("redirect_uri") + "?code=" + code + "&state=" + query.get("state") };
	}

	/** The token endpoint: authorization_code or refresh_token for what it issued, with the client. */
	private Object[] token(HttpExchange ex, String body) {
		Map<String, String> f = form(body);
		boolean client = data.at("/client/id").asText().equals(f.get("client_id")) && data.at("/client/secret").asText().equals(f.get("client_secret"));
		boolean code = "authorization_code".equals(f.get("grant_type")) && codes.remove(f.get("code"));
		if (!client || !code && !("refresh_token".equals(f.get("grant_type")) && refreshTokens.contains(f.get("refresh_token")))) {
			return new Object[] { 400, "{\"error\":\"invalid_grant\",\"error_description\":\"Bad Request\"}" };
		}
		// The reply has no token_type, which OAuth 2.0 requires and Google sends as Bearer.
		ObjectNode reply = JSON.createObjectNode().put("access_token", "standin-access-" + UUID.randomUUID()).put("expires_in", 3599);
		accessTokens.add(reply.get("access_token").asText());
		if (code) refreshTokens.add(reply.put("refresh_token", "standin-refresh-" + UUID.randomUUID()).get("refresh_token").asText());
		return new Object[] { 200, reply };
	}
}

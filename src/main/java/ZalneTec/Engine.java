/*
 * Executes parsed SQL commands against the catalog REST API, guided by view (.rsd) and procedure
 * (.rsb) scripts taken from the connection. A SELECT sorts each WHERE condition into a search
 * term, a resource name to fetch, a page token or a row check applied locally. It then calls
 * search or resources, and builds rows by walking each JSON response along the script's xPath and
 * reading each attr through value. A procedure call matches its values to the script's declared
 * inputs and then runs OAuth, cache clearing or licence install. Every request goes through send;
 * token stores each new access token on the connection, so later authorised requests carry it.
 */
package ZalneTec;

import static ZalneTec.DriverConnection.CATALOG;
import static ZalneTec.DriverConnection.SCHEMA;
import static ZalneTec.JapaneseMessages.createError;
import static ZalneTec.ScriptInfo.find;
import static ZalneTec.ScriptInfo.is;
import static java.sql.ParameterMetaData.*;

import java.awt.Desktop;
import java.io.IOException;
import java.net.*;
import java.net.http.*;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ZalneTec.SqlCommand.Condition;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

/** Runs SQL by the ops of the ConnectorSchemas scripts, over the Data Catalog API v1 and Google's OAuth 2.0 endpoints. */
public class Engine {
	/**
	 * Resource-name segments: a column with one of these names takes the segment after it, so
	 * "datasets" in projects/p/datasets/d/tables/t gives "d".
	 */
	private static final List<String> COLLECTIONS = List.of("projects", "locations", "entryGroups", "datasets", "tables", "tagTemplates");
	/**
	 * Fields that may hold a resource name; value tries them in this order on the row, then on its
	 * holder.
	 */
	private static final List<String> NAME_FIELDS = List.of("relativeResourceName", "linkedResource", "name", "template");
	private static final String FORM = "application/x-www-form-urlencoded", JSON = "application/json";

	private final DriverConnection connection;
	private final ObjectMapper mapper = new ObjectMapper();
	/**
	 * One client per engine, reused for every request made through this connection.
	 */
	private final HttpClient http = HttpClient.newHttpClient();

	Engine(DriverConnection connection) {
		this.connection = connection;
	}

	/** Runs a SELECT with pageSize results a page, or a procedure whose sign-in may take timeout seconds (0: no limit). */
	public ResultSetData execute(SqlCommand command, int pageSize, int timeout) throws SQLException {
		// A pageSize of 0 or less falls back to 500 results a page.
		return command.procedure ? call(command, timeout) : select(command, pageSize > 0 ? pageSize : 500);
	}

	/**
	 * Case-insensitive keys, so condition columns, mirrors and input names match whatever their
	 * letter case in the SQL.
	 */
	private static <V> TreeMap<String, V> ci() {
		return new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	}

	private String setting(String name, String defaultValue) {
		// A missing or empty property counts as unset.
		return TextUtil.isEmpty(connection.getProperty(name)) ? defaultValue : connection.getProperty(name);
	}

	private String api() {
		return setting("CatalogURL", "https://datacatalog.googleapis.com/v1");
	}

	/** The script of a view (.rsd) or procedure (.rsb); an error names an unknown one. */
	private ScriptInfo script(String name, String extension) throws SQLException {
		ScriptInfo script = connection.getScript(name + extension);
		if (script == null) throw createError(extension.equals(".rsd") ? "Unknown view: {0}" : "Unknown procedure: {0}", name);
		return script;
	}

	/** A view's attrs, and for googledatacatalogadoSelect those of sys_extensionColumns. */
	public List<Map<String, String>> columns(ScriptInfo script) {
		var columns = new ArrayList<>(script.attrs);
		// The extension columns follow the view's own, so SELECT * lists them last.
		if ("googledatacatalogadoSelect".equals(script.op)) columns.addAll(connection.getScript("sys_extensionColumns.rsd").attrs);
		return columns;
	}

	private static List<Map<String, String>> declared(ScriptInfo script) {
		var inputs = new ArrayList<>(script.inputs);
		// An input named * is not a real input. Dropping it here lets call see its presence as a
		// size difference and then accept named inputs that are not declared.
		inputs.removeIf(f -> f.get("name").equals("*"));
		return inputs;
	}

	/** Runs a SELECT: search terms, = values of a ResourceName or an op's input, one page by NextPageToken, row checks. */
	private ResultSetData select(SqlCommand command, int pageSize) throws SQLException {
		ScriptInfo script = script(command.name, ".rsd");
		var columns = columns(script);
		var selected = new ArrayList<Map<String, String>>();
		// With no column list, every column of columns(script) is selected in that order. An
		// explicit name must be found, or the query fails.
		for (String name : command.columns == null ? columns.stream().map(c -> c.get("name")).toList() : command.columns) {
			var column = find(columns, name);
			if (column == null) throw createError("Unknown column {0} in {1}", name, script.name);
			selected.add(column);
		}
		// search marks views served by catalog:search, and select marks the generic Select op.
		boolean search = is(script.info, "other:isSearchEndpoint"), select = "googledatacatalogadoSelect".equals(script.op);
		// key is the first attr that has references; resources uses it to know which column holds
		// the resource name.
		var key = script.attrs.stream().filter(a -> a.containsKey("references")).findFirst().orElse(null);
		// The query starts with the view's defaultType term and gains one space-separated term for
		// each condition the search accepts.
		var query = new StringBuilder(script.info.getOrDefault("other:defaultType", ""));
		// mirrors keeps condition values so that mirror columns can echo them in every row.
		Map<String, Object> mirrors = ci();
		var resourceNames = new ArrayList<String>();
		var checks = new ArrayList<Condition>();
		String pageToken = null, orderBy = null;
		// The order of the branches matters: a search term first, then a resource name, then a
		// page token, then a local check on any known column, and otherwise an error.
		for (Condition c : command.conditions) {
			var field = script.field(c.column);
			String term = search && field != null ? term(field, c) : null;
			if (term != null) {
				query.append(' ').append(term);
				mirrors.put(c.column, c.value);
			} else if (c.op.equals("=") && (field != null && field == key || !select && find(script.inputs, c.column) != null)) {
				mirrors.put(c.column, c.value);
				resourceNames.add(text(c.value));
			} else if (c.op.equals("=") && field == null && select && find(columns, c.column) != null) {
				// An = on a known column that script.field does not resolve supplies the page
				// token instead of filtering rows.
				pageToken = text(c.value);
			} else if (find(columns, c.column) != null) {
				checks.add(c);
			} else {
				// The message separates a column the view lacks from a known field whose condition
				// cannot be sent.
				throw createError(field == null ? "Unknown column {0} in {1}" : "The condition on {0} cannot be sent to {1}", c.column, script.name);
			}
		}
		if (command.orderBy != null) {
			var field = script.field(command.orderBy);
			// Sorting works only on a search view, on a field marked other:orderby; anything else
			// fails.
			if (!search || field == null || !is(field, "other:orderby")) throw createError("Invalid sort option");
			orderBy = field.get("other:orderbyname") + (command.descending ? "" : " asc");
		}
		// String.valueOf turns a null op into "null", so it reaches the default error rather than
		// a NullPointerException in the switch.
		var rows = switch (String.valueOf(script.op)) {
		// A one-result search with an empty query; its only purpose is to see the request succeed.
		case "googledatacatalogadoTestConnection" -> search(script, "", 1, null, null, mirrors, true);
		// TableName is set only when a TableName condition was mirrored; otherwise indexes covers
		// every view.
		case "coreListIndexes" -> indexes((String) mirrors.get("TableName"));
		// A given page token limits the search to that single page; without one, every page is
		// fetched.
		case "googledatacatalogadoSelect" -> search ? search(script, query.toString().trim(), pageSize, pageToken, orderBy, mirrors, pageToken != null)
				: resources(script, key, resourceNames, pageToken, pageSize, mirrors);
		default -> throw createError("Unsupported operation: {0}", script.op);
		};
		// Local checks run after fetching and all must hold, so a row with a null value fails any
		// check on that column.
		rows.removeIf(row -> !checks.stream().allMatch(c -> matches(row.get(c.column), c.op, c.value)));
		return result(script, selected, rows);
	}

	private static ResultSetData result(ScriptInfo script, List<Map<String, String>> columns, List<Map<String, Object>> rows) {
		var values = new ArrayList<Object[]>();
		// Each row becomes an array in the selected column order, and a column absent from the row
		// gives null.
		rows.forEach(row -> values.add(columns.stream().map(c -> row.get(c.get("name"))).toArray()));
		// Every result reports the driver's fixed catalog and schema, with the script name as the
		// table.
		return new ResultSetData(columns.stream().map(ScriptInfo::column).toArray(ColumnInfo[]::new), values, new ResultSetInfo(CATALOG, SCHEMA, script.name));
	}

	/** A condition as a search term, or null. LIKE '%x%' is contains, written ':'. */
	private static String term(Map<String, String> field, Condition c) {
		String value = text(c.value), op = c.op;
		// Only %text% with no inner wildcards becomes contains. With filtername name, LIKE
		// '%sales%' gives "name:sales", while 'sa%' stays LIKE and must itself be a supported
		// operator.
		if (op.equals("LIKE") && value != null && value.matches("%[^%_]+%")) {
			op = "contains";
			value = value.substring(1, value.length() - 1);
		}
		// supportedoperators is a comma-separated list; when it is missing the list is [""] and no
		// operator qualifies.
		boolean supported = List.of(field.getOrDefault("other:supportedoperators", "").split("\\s*,\\s*")).contains(op);
		// The term joins filtername, operator and value with no spaces: = 5 on filtername size
		// gives "size=5".
		return is(field, "other:filterable") && value != null && supported ? field.get("other:filtername") + (op.equals("contains") ? ":" : op) + value : null;
	}

	/** Reads each ResourceName given, or else those of the referenced view, searched by baseTableType or its defaultType. */
	private List<Map<String, Object>> resources(ScriptInfo script, Map<String, String> key, List<String> resourceNames, String pageToken, int pageSize, Map<String, Object> mirrors) throws SQLException {
		// references has the form view.column: that view is searched, and the named column of each
		// row supplies a resource name.
		if (resourceNames.isEmpty()) {
			String[] reference = key.get("references").split("\\.");
			ScriptInfo view = script(reference[0], ".rsd");
			// This search follows every page, and its whole query is baseTableType from the
			// script's sets if set, else the referenced view's defaultType.
			search(view, script.sets.getOrDefault("baseTableType", view.info.get("other:defaultType")), pageSize, null, null, ci(), false).forEach(row -> resourceNames.add((String) row.get(reference[1])));
		}
		var rows = new ArrayList<Map<String, Object>>();
		for (String resourceName : resourceNames) {
			// The key column mirrors the resource being read, so each row shows which resource it
			// came from.
			mirrors.put(key.get("name"), resourceName);
			String path = script.info.get("other:get").replace("{resourcename}", resourceName), token = pageToken;
			// With a caller's page token, each resource reads only that page; otherwise pages are
			// followed until nextPageToken is absent.
			do {
				// A custom method such as :getIamPolicy is POSTed.
				String url = api() + "/" + path + (token == null ? "" : "?pageToken=" + encode(token));
				JsonNode response = parse(send(path.contains(":") ? "POST" : "GET", url, path.contains(":") ? "{}" : null, JSON, true));
				token = text(response.get("nextPageToken"));
				rows.addAll(rows(script, response, mirrors, resourceName, token));
			} while (token != null && pageToken == null);
		}
		return rows;
	}

	/** POSTs catalog:search, following nextPageToken unless onePage. A row's NextPageToken is that of the next page. */
	private List<Map<String, Object>> search(ScriptInfo script, String query, int pageSize, String pageToken, String orderBy, Map<String, Object> mirrors, boolean onePage) throws SQLException {
		var rows = new ArrayList<Map<String, Object>>();
		String token = pageToken;
		// Each loop builds a fresh body. With onePage, the loop stops after the first response;
		// otherwise it runs until no nextPageToken comes back.
		do {
			ObjectNode body = mapper.createObjectNode(), scope = body.putObject("scope");
			if (!TextUtil.isEmpty(connection.getProperty("ProjectId"))) scope.putArray("includeProjectIds").add(connection.getProperty("ProjectId"));
			// Jackson writes a null pageToken or orderBy as JSON null.
			body.put("query", query).put("pageSize", pageSize).put("pageToken", token).put("orderBy", orderBy);
			JsonNode response = parse(send("POST", api() + "/catalog:search", body.toString(), JSON, true));
			token = text(response.get("nextPageToken"));
			rows.addAll(rows(script, response, mirrors, null, token));
		} while (token != null && !onePage);
		return rows;
	}

	/** The rows that other:xPath selects, with their values. */
	private List<Map<String, Object>> rows(ScriptInfo script, JsonNode response, Map<String, Object> mirrors, String resourceName, String nextPageToken) {
		var rows = new ArrayList<Map<String, Object>>();
		// A script without other:xPath yields no rows from any response.
		if (!script.info.containsKey("other:xPath")) return rows;
		List<String> parts = path(script.info.get("other:xPath"));
		var found = new ArrayList<JsonNode[]>();
		// holderDepth is the number of parts in other:subXPath, or -1 when it is missing. Depth
		// never reaches -1, so then no holder is ever set.
		walk(response, parts, 0, script.info.containsKey("other:subXPath") ? path(script.info.get("other:subXPath")).size() : -1, null, found);
		// element is the last part that is not *, used to strip an element_ prefix from attr names
		// in value.
		String element = parts.stream().filter(p -> !p.equals("*")).reduce((a, b) -> b).orElse(null);
		for (JsonNode[] rowAndHolder : found) {
			Map<String, Object> row = ci();
			script.attrs.forEach(attr -> row.put(attr.get("name"), value(attr, rowAndHolder[0], rowAndHolder[1], element, mirrors, resourceName)));
			// Every row carries the next page's token, so a caller can pass it back as a condition
			// to read the following page.
			row.put("NextPageToken", nextPageToken);
			rows.add(row);
		}
		return rows;
	}

	private static List<String> path(String xPath) {
		var parts = new ArrayList<>(List.of(xPath.split("/")));
		parts.removeIf(String::isEmpty);
		return parts.subList(1, parts.size());
	}

	/** Walks a path: arrays element by element, * for each member; the node at holderDepth holds the rows. */
	private static void walk(JsonNode node, List<String> parts, int depth, int holderDepth, JsonNode holder, List<JsonNode[]> found) {
		// The holder is the non-array node reached at holderDepth; it is handed down to every row
		// found beneath it.
		JsonNode h = depth == holderDepth && !node.isArray() ? node : holder;
		if (node.isArray()) {
			// Arrays are transparent: their elements are walked at the same depth, so a part that
			// names an array reaches each element.
			node.forEach(element -> walk(element, parts, depth, holderDepth, holder, found));
		} else if (depth == parts.size()) {
			// A node reached after the last part is a row, stored with its holder.
			found.add(new JsonNode[] { node, h });
		} else if (parts.get(depth).equals("*")) {
			// * walks every member one level down, whether object values or array items.
			node.forEach(member -> walk(member, parts, depth + 1, holderDepth, h, found));
		} else if (get(node, parts.get(depth)) != null) {
			// get matches names case-insensitively, and a missing field ends that branch without
			// error.
			walk(get(node, parts.get(depth)), parts, depth + 1, holderDepth, h, found);
		}
	}

	private static JsonNode get(JsonNode node, String name) {
		// A null or non-object node yields null, so chained lookups can run past a missing level.
		for (var it = node == null ? null : node.fields(); it != null && it.hasNext();) {
			var e = it.next();
			if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
		}
		return null;
	}

	/** A value by other:internalname: mirror, resource name segment, type, tag value, path, element field or field. */
	private static Object value(Map<String, String> attr, JsonNode row, JsonNode holder, String element, Map<String, Object> mirrors, String resourceName) {
		// Mirror columns echo the condition value rather than response data.
		if (is(attr, "other:mirror")) return mirrors.get(attr.get("name"));
		String name = attr.getOrDefault("other:internalname", attr.get("name"));
		JsonNode v = null;
		if (COLLECTIONS.contains(name)) {
			var names = new ArrayList<String>();
			// Candidates are the name fields of the row, then of the holder, then the resource
			// being read; the first with a segment after name wins, and a null becomes "null",
			// which never matches.
			for (JsonNode node : new JsonNode[] { row, holder }) NAME_FIELDS.forEach(f -> names.add(text(get(node, f))));
			names.add(resourceName);
			for (String n : names) {
				var segments = List.of(String.valueOf(n).split("/"));
				int at = segments.indexOf(name);
				if (at >= 0 && at + 1 < segments.size()) return segments.get(at + 1);
			}
			return null;
		} else if (name.equals("type") && get(row, "searchResultSubtype") != null) {
			// Only the last dotted part of the subtype is kept: "a.b.table" gives "table".
			return get(row, "searchResultSubtype").asText().replaceAll(".*\\.", "");
		} else if (name.equals("fieldvalue")) {
			for (var it = row.fields(); it.hasNext();) {
				var e = it.next();
				// A tag field's value is its last key ending in Value; an enumValue gives its
				// displayName instead.
				if (e.getKey().endsWith("Value")) v = e.getKey().equals("enumValue") ? e.getValue().get("displayName") : e.getValue();
			}
		} else if (name.contains("/")) {
			// A slash-separated name is walked on the holder and then on the row, so a hit on the
			// row overrides one on the holder.
			for (JsonNode node : new JsonNode[] { holder, row }) {
				for (String part : name.split("/")) node = get(node, part);
				v = node != null ? node : v;
			}
		} else {
			// With element "columns", the name "columns_type" reads type from the row. Other names
			// read the row first and fall back to the holder.
			v = element != null && name.startsWith(element + "_") ? get(row, name.substring(element.length() + 1)) : get(row, name) != null ? get(row, name) : get(holder, name);
		}
		if (v == null || v.isNull()) return null;
		if (v.isArray()) {
			var items = new ArrayList<String>();
			v.forEach(item -> items.add(item.asText()));
			// An array becomes the comma-separated text of its items.
			return String.join(", ", items);
		}
		int type = ScriptInfo.sqlType(attr);
		// Timestamps are parsed as offset date-times, booleans come from Jackson's asBoolean, and
		// objects keep their JSON text.
		return type == Types.TIMESTAMP ? Timestamp.from(instant(v.asText())) : type == Types.BOOLEAN ? v.asBoolean() : v.isValueNode() ? v.asText() : v.toString();
	}

	/** coreListIndexes: the key attrs of the views, or of tableName. */
	private List<Map<String, Object>> indexes(String tableName) throws SQLException {
		var rows = new ArrayList<Map<String, Object>>();
		// Each view's script is loaded, so an unknown view fails the whole listing.
		for (String[] view : connection.getSchemas().getViews()) {
			ScriptInfo script = script(viewValue(view, "title"), ".rsd");
			for (var attr : script.attrs) {
				// A null tableName keeps every view; otherwise only the view of that name,
				// compared without regard to case.
				if (!is(attr, "key") || tableName != null && !script.name.equalsIgnoreCase(tableName)) continue;
				Map<String, Object> row = ci();
				// Each key attr becomes one unique PrimaryKey row; its Type defaults to string
				// when xs:type is missing.
				row.putAll(Map.of("IndexName", "PrimaryKey", "ColumnName", attr.get("name"), "CatalogName", CATALOG, "SchemaName", SCHEMA, "TableName", script.name,
						"IsUnique", true, "IsPrimary", true, "Type", attr.getOrDefault("xs:type", "string"), "SortOrder", "A"));
				rows.add(row);
			}
		}
		return rows;
	}

	/** The value of a key in an entry of ConnectorSchemas.getViews(), or null. */
	public static String viewValue(String[] view, String key) {
		// Index 0 is skipped, pairs start at index 1, and a trailing unpaired element is ignored.
		for (int i = 1; i + 1 < view.length; i += 2) {
			if (view[i].equals(key)) return view[i + 1];
		}
		return null;
	}

	/** Checks a row's value: LIKE, or compared as time, boolean or text. Null never matches. */
	private static boolean matches(Object value, String op, Object expected) {
		if (value == null || expected == null) return false;
		if (op.equals("LIKE")) return like(text(value), text(expected));
		// Timestamps compare as instants, and booleans use parseBoolean, so any text but "true" is
		// false. Everything else compares as text, so "10" sorts before "9".
		int cmp = value instanceof Timestamp ? ((Timestamp) value).toInstant().compareTo(instant(text(expected)))
				: value instanceof Boolean ? Boolean.compare((Boolean) value, Boolean.parseBoolean(text(expected))) : text(value).compareTo(text(expected));
		return switch (op) {
		case "=" -> cmp == 0;
		case "<" -> cmp < 0;
		case "<=" -> cmp <= 0;
		case ">" -> cmp > 0;
		case ">=" -> cmp >= 0;
		// Any other operator, such as <> or !=, matches when the values differ.
		default -> cmp != 0;
		};
	}

	public static boolean like(String text, String pattern) {
		var regex = new StringBuilder();
		// Every other character is quoted, so regex symbols in the pattern are literal: 'a_c%'
		// becomes a.c.* and matches "ABCdef".
		for (char ch : pattern.toCharArray()) regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
	}

	private static String text(Object value) {
		if (value instanceof JsonNode) return ((JsonNode) value).isNull() ? null : ((JsonNode) value).asText();
		// Dates, Timestamp included, become ISO-8601 UTC text, the form instant can parse back.
		if (value instanceof java.util.Date) return Instant.ofEpochMilli(((java.util.Date) value).getTime()).toString();
		return value == null ? null : value.toString();
	}

	private static Instant instant(String text) {
		// The text must carry an offset such as Z; anything OffsetDateTime cannot parse throws.
		return OffsetDateTime.parse(text).toInstant();
	}

	/** The ? markers, typed by their columns or inputs. */
	public List<ParameterInfo> describeParameters(SqlCommand command) throws SQLException {
		ScriptInfo script = script(command.name, command.procedure ? ".rsb" : ".rsd");
		var declared = declared(script);
		var fields = new ArrayList<>(columns(script));
		fields.addAll(declared);
		var parameters = new ArrayList<ParameterInfo>();
		for (Object target : command.markerTargets) {
			// An Integer target is a position among the declared inputs, and past the end it has
			// no field. Any other target is a name looked up among the columns and inputs.
			var field = target instanceof Integer i ? (i < declared.size() ? declared.get(i) : null) : find(fields, target);
			// A marker with no field becomes a VARCHAR named by its target's text; every marker is
			// IN.
			parameters.add(new ParameterInfo(field == null ? String.valueOf(target) : field.get("name"), field == null ? Types.VARCHAR : ScriptInfo.sqlType(field), parameterModeIn));
		}
		return parameters;
	}

	/** A procedure's declared inputs (IN) and outputs (OUT). */
	public List<ParameterInfo> procedureParameters(String procedure) throws SQLException {
		ScriptInfo script = script(procedure, ".rsb");
		var parameters = new ArrayList<ParameterInfo>();
		// The inputs come first in their declared order, then the outputs.
		declared(script).forEach(p -> parameters.add(new ParameterInfo(p.get("name"), ScriptInfo.sqlType(p), parameterModeIn)));
		script.outputs.forEach(p -> parameters.add(new ParameterInfo(p.get("name"), ScriptInfo.sqlType(p), parameterModeOut)));
		return parameters;
	}

	/** Runs a procedure: values by position or name, defaults, and an error that names a missing required input. */
	private ResultSetData call(SqlCommand command, int timeout) throws SQLException {
		ScriptInfo script = script(command.name, ".rsb");
		var declared = declared(script);
		Map<String, String> in = ci();
		for (int i = 0; i < command.positionalInputs.size(); i++) {
			// More positional values than declared inputs fails, naming the declared count.
			if (i >= declared.size()) throw createError("{0} takes {1} values.", script.name, String.valueOf(declared.size()));
			in.put(declared.get(i).get("name"), text(command.positionalInputs.get(i)));
		}
		for (var e : command.namedInputs.entrySet()) {
			// Undeclared names are rejected only when the script has no * input. A named value
			// replaces a positional one of the same name.
			if (declared.size() == script.inputs.size() && find(declared, e.getKey()) == null) throw createError("Unknown input {0} of {1}", e.getKey(), script.name);
			in.put(e.getKey(), text(e.getValue()));
		}
		for (var input : declared) {
			String name = input.get("name");
			// A default fills an empty input before the required check, so a required input with a
			// non-empty default passes.
			if (TextUtil.isEmpty(in.get(name)) && input.containsKey("default")) in.put(name, input.get("default"));
			if (TextUtil.isEmpty(in.get(name)) && is(input, "required")) throw createError("The input {0} of {1} is required.", name, script.name);
		}
		Map<String, Object> out = ci();
		switch (String.valueOf(script.op)) {
		case "googledatacatalogadoOAuth" -> out.putAll(oauth(script, in, timeout));
		// CacheType and Name are null when the call did not give them.
		case "coreClearMetadataCache" -> connection.clearScripts(in.get("CacheType"), in.get("Name"));
		// The licence server's refusal is the procedure's error.
		case "coreInstallLicense" -> send("POST", connection.getProperty("LicenseServerURL"), form(in), FORM, false);
		default -> throw createError("Unsupported operation: {0}", script.op);
		}
		// A procedure with outputs returns one row read from out by name, so outputs the op did
		// not fill are null; one without outputs returns no rows.
		return result(script, script.outputs, script.outputs.isEmpty() ? List.of() : List.of(out));
	}

	/** googledatacatalogadoOAuth: the URL, a refresh, or a code exchange (Verifier for WEB, the redirect's for APP). */
	private Map<String, String> oauth(ScriptInfo script, Map<String, String> in, int timeout) throws SQLException {
		// Operation and grant_type come from the script's sets, so each procedure script fixes a
		// single flow.
		if ("googleauthGetOAuthAuthorizationURL".equals(script.sets.get("Operation"))) return Map.of("URL", authorizationUrl(in, in.get("CallbackURL")));
		if ("REFRESH".equalsIgnoreCase(script.sets.get("grant_type"))) return refreshToken(in);
		// APP mode gets the code from a local listener; otherwise the caller supplies CallbackURL
		// and the code in Verifier.
		String[] redirectAndCode = "APP".equalsIgnoreCase(in.get("AuthMode")) ? listen(in, timeout) : new String[] { in.get("CallbackURL"), in.get("Verifier") };
		return token(pairs("grant_type", "authorization_code", "code", redirectAndCode[1], "redirect_uri", redirectAndCode[0]), in);
	}

	Map<String, String> refreshToken(Map<String, String> values) throws SQLException {
		return token(pairs("grant_type", "refresh_token", "refresh_token", values.get("OAuthRefreshToken")), values);
	}

	private String client(Map<String, String> values, String name) {
		return TextUtil.isEmpty(values.get(name)) ? connection.getProperty(name) : values.get(name);
	}

	/** Posts a token request; the new access token becomes the connection's. */
	private Map<String, String> token(Map<String, String> request, Map<String, String> values) throws SQLException {
		// Values given to the call for client id and secret win over the connection's properties.
		request.putAll(pairs("client_id", client(values, "OAuthClientId"), "client_secret", client(values, "OAuthClientSecret")));
		JsonNode response = parse(send("POST", setting("OAuthAccessTokenURL", "https://oauth2.googleapis.com/token"), form(request), FORM, false));
		var out = pairs("OAuthAccessToken", text(response.get("access_token")), "ExpiresIn", text(response.get("expires_in")), "OAuthRefreshToken", text(response.get("refresh_token")));
		// Later authorised requests read this property in send.
		connection.setProperty("OAuthAccessToken", out.get("OAuthAccessToken"));
		return out;
	}

	private String authorizationUrl(Map<String, String> in, String redirect) {
		// AccessType and Prompt are lowercased and must be present; form drops any pair whose
		// value is null.
		return setting("OAuthAuthorizationURL", "https://accounts.google.com/o/oauth2/auth") + "?" + form(pairs("client_id", client(in, "OAuthClientId"), "redirect_uri", redirect,
				"response_type", "code", "scope", in.get("Scope"), "access_type", in.get("AccessType").toLowerCase(), "prompt", in.get("Prompt").toLowerCase(), "state", in.get("State")));
	}

	/** Listens on CallbackURL's port, opens or prints the URL, and returns the redirect URI and its code. */
	private String[] listen(Map<String, String> in, int timeout) throws SQLException {
		URI callback = URI.create(in.getOrDefault("CallbackURL", "http://localhost:0/"));
		var redirect = new CompletableFuture<String>();
		HttpServer server = null;
		try {
			// The listener binds to loopback only. A CallbackURL with no port uses 80, and the
			// default URL's port 0 lets the system choose a free port.
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), callback.getPort() < 0 ? 80 : callback.getPort()), 0);
			server.createContext("/", exchange -> {
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
				// The reply is sent first, and only a request with a query string completes the
				// future; others are answered and ignored.
				if (exchange.getRequestURI().getRawQuery() != null) redirect.complete(exchange.getRequestURI().getRawQuery());
			});
			server.start();
			// Without CallbackURL the redirect names the port actually bound, so the sign-in
			// returns to this listener.
			String redirectUri = in.containsKey("CallbackURL") ? in.get("CallbackURL") : "http://localhost:" + server.getAddress().getPort(), url = authorizationUrl(in, redirectUri);
			try {
				Desktop.getDesktop().browse(URI.create(url));
			} catch (RuntimeException | IOException noBrowser) {
				System.out.println("Open this URL in a browser to sign in: " + url);
			}
			Map<String, String> query = new TreeMap<>();
			// Waits up to timeout seconds, or without limit at 0. A timeout, like any failure
			// here, is converted by SQLExceptionFactory.
			for (String pair : (timeout > 0 ? redirect.get(timeout, TimeUnit.SECONDS) : redirect.get()).split("&")) {
				// Each pair splits at its first =, and a pair with no = gets an empty value:
				// "code=4%2F" gives code "4/".
				query.put(pair.replaceAll("=.*", ""), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), StandardCharsets.UTF_8));
			}
			if (query.get("code") == null) throw createError("The authorization failed: {0}", String.valueOf(query.get("error")));
			return new String[] { redirectUri, query.get("code") };
		} catch (Exception e) {
			throw SQLExceptionFactory.fromException(e);
		} finally {
			// The listener stops on every path, timeouts and errors included.
			if (server != null) server.stop(0);
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private static Map<String, String> pairs(String... namesAndValues) {
		var pairs = new LinkedHashMap<String, String>();
		// Arguments alternate name and value, and insertion order is kept for form encoding.
		for (int i = 0; i < namesAndValues.length; i += 2) pairs.put(namesAndValues[i], namesAndValues[i + 1]);
		return pairs;
	}

	private static String form(Map<String, String> values) {
		var sb = new StringBuilder();
		// Pairs with a null value are left out, and & goes only between pairs that are written.
		values.forEach((k, v) -> sb.append(v == null ? "" : (sb.length() > 0 ? "&" : "") + encode(k) + "=" + encode(v)));
		return sb.toString();
	}

	private JsonNode parse(String body) throws SQLException {
		try {
			// A blank body parses as an empty object, so callers' get calls return null instead of
			// failing.
			return body.isBlank() ? mapper.createObjectNode() : mapper.readTree(body);
		} catch (IOException e) {
			throw SQLExceptionFactory.fromException(e);
		}
	}

	/** Sends a request and returns the body. A failure records source HTTP, the status, the API's message and the URL. */
	private String send(String method, String url, String body, String contentType, boolean auth) throws SQLException {
		DriverException.Builder error = new DriverException.Builder().withSource("HTTP").withProperty("URL", url);
		HttpResponse<String> response;
		try {
			// String.valueOf turns a null URL into the text "null", which the builder rejects with
			// IllegalArgumentException, caught below.
			var request = HttpRequest.newBuilder(URI.create(String.valueOf(url))).method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
			if (body != null) request.header("Content-Type", contentType);
			// The token is read on each request, so one just stored by token applies at once.
			if (auth && !TextUtil.isEmpty(connection.getProperty("OAuthAccessToken"))) request.header("Authorization", "Bearer " + connection.getProperty("OAuthAccessToken"));
			response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException | IllegalArgumentException e) {
			throw ExceptionWrapper.wrap(error.withMessage(JapaneseMessages.INSTANCE, "The request to {0} failed: {1}", url, String.valueOf(e)).withCause(e).build());
		}
		// Any status below 400, redirects included, returns the body as it is.
		if (response.statusCode() < 400) return response.body();
		String message = response.body();
		try {
			JsonNode root = mapper.readTree(message), e = root.get("error");
			// Reads both error shapes: {error: {message}}, and {error, error_description} as in
			// "invalid_grant: Bad Request". Any parse failure keeps the raw body.
			message = e.isObject() ? e.get("message").asText() : e.asText() + (root.has("error_description") ? ": " + root.get("error_description").asText() : "");
		} catch (Exception e) {
			// Not an API error: the body is the message as it is.
		}
		// The HTTP status becomes the error code.
		throw ExceptionWrapper.wrap(error.withMessage(JapaneseMessages.INSTANCE, "HTTP {0}: {1}", String.valueOf(response.statusCode()), message).withErrorCode(response.statusCode()).build());
	}
}

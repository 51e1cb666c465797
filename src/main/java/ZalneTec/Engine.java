package ZalneTec;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs the driver's SQL with the ops that the scripts of ConnectorSchemas name, over the Data
 * Catalog REST API v1 and Google's OAuth 2.0 endpoints. Each connection has one engine.
 */
public class Engine {
	/** The collection names whose following path segment a column can read from a resource name. */
	private static final List<String> COLLECTIONS = List.of("projects", "locations", "entryGroups", "datasets", "tables", "tagTemplates");
	/** The fields of a row or its holder that hold resource names. */
	private static final List<String> NAME_FIELDS = List.of("relativeResourceName", "linkedResource", "name", "template");
	private static final String FORM = "application/x-www-form-urlencoded";

	private final DriverConnection connection;
	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpClient http = HttpClient.newHttpClient();

	Engine(DriverConnection connection) {
		this.connection = connection;
	}

	/**
	 * Runs a parsed command: a SELECT from a view or a procedure call. pageSize is the number of
	 * search results asked for per page, and timeout the seconds to wait for a sign-in (0: no limit).
	 */
	public ResultSetData execute(SqlCommand command, int pageSize, int timeout) throws SQLException {
		return command.procedure ? call(command, timeout) : select(command, pageSize > 0 ? pageSize : 500);
	}

	/**
	 * Returns a connection setting, or its default when it is not set.
	 */
	private String setting(String name, String defaultValue) {
		String value = connection.getProperty(name);
		return TextUtil.isEmpty(value) ? defaultValue : value;
	}

	private String api() {
		return setting("CatalogURL", "https://datacatalog.googleapis.com/v1");
	}

	private ScriptInfo script(String name, String extension, String unknownMessage) throws SQLException {
		ScriptInfo script = connection.getScript(name + extension);
		if (script == null) {
			throw JapaneseMessages.createError(unknownMessage, name);
		}
		return script;
	}

	/**
	 * Returns the output columns of a view: its attrs, and for googledatacatalogadoSelect the
	 * columns of sys_extensionColumns.
	 */
	public List<Map<String, String>> columns(ScriptInfo script) {
		List<Map<String, String>> columns = new ArrayList<Map<String, String>>(script.attrs);
		if ("googledatacatalogadoSelect".equals(script.op)) {
			columns.addAll(connection.getScript("sys_extensionColumns.rsd").attrs);
		}
		return columns;
	}

	private static Map<String, String> find(List<Map<String, String>> fields, Object name) {
		for (Map<String, String> f : fields) {
			if (f.get("name").equalsIgnoreCase(String.valueOf(name))) return f;
		}
		return null;
	}

	/**
	 * Runs a SELECT: reads the view's rows by its op, checks the conditions that were not sent to
	 * the API, and keeps the selected columns.
	 */
	private ResultSetData select(SqlCommand command, int pageSize) throws SQLException {
		ScriptInfo script = script(command.name, ".rsd", "Unknown view: {0}");
		List<Map<String, String>> columns = columns(script);
		List<Map<String, String>> selected = columns;
		if (command.columns != null) {
			selected = new ArrayList<Map<String, String>>();
			for (String name : command.columns) {
				Map<String, String> column = find(columns, name);
				if (column == null) {
					throw JapaneseMessages.createError("Unknown column {0} in {1}", name, script.name);
				}
				selected.add(column);
			}
		}
		List<SqlCommand.Condition> checks = new ArrayList<SqlCommand.Condition>();
		List<Map<String, Object>> rows;
		if ("googledatacatalogadoSelect".equals(script.op)) {
			rows = read(script, command, columns, checks, pageSize);
		} else {
			if (command.orderBy != null) {
				throw JapaneseMessages.createError("Invalid sort option");
			}
			Map<String, Object> inputs = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			for (SqlCommand.Condition c : command.conditions) {
				boolean input = find(script.inputs, c.column) != null;
				if (input && c.op.equals("=")) {
					inputs.put(c.column, c.value);
				} else if (find(columns, c.column) != null) {
					checks.add(c);
				} else {
					throw JapaneseMessages.createError("Unknown column {0} in {1}", c.column, script.name);
				}
			}
			if ("googledatacatalogadoTestConnection".equals(script.op)) {
				search(script, "", 1, null, null, null, true);
				rows = new ArrayList<Map<String, Object>>();
			} else if ("coreListIndexes".equals(script.op)) {
				rows = indexes((String) inputs.get("TableName"));
			} else {
				throw JapaneseMessages.createError("Unsupported operation: {0}", String.valueOf(script.op));
			}
		}
		List<Object[]> result = new ArrayList<Object[]>();
		for (Map<String, Object> row : rows) {
			if (checks.stream().allMatch(c -> matches(row.get(c.column), c.op, c.value))) {
				result.add(selected.stream().map(c -> row.get(c.get("name"))).toArray());
			}
		}
		return new ResultSetData(selected.stream().map(ScriptInfo::column).toArray(ColumnInfo[]::new), result,
				new ResultSetInfo(DriverConnection.CATALOG, DriverConnection.SCHEMA, script.name));
	}

	/**
	 * googledatacatalogadoSelect. A search view sends its pushable conditions as search terms; a
	 * resource view reads each ResourceName from the WHERE clause, or else from the view that its
	 * ResourceName references. Other conditions on attrs are left in checks.
	 */
	private List<Map<String, Object>> read(ScriptInfo script, SqlCommand command, List<Map<String, String>> columns, List<SqlCommand.Condition> checks, int pageSize) throws SQLException {
		boolean search = ScriptInfo.is(script.info, "other:isSearchEndpoint");
		Map<String, Object> mirrors = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		StringBuilder query = new StringBuilder(String.valueOf(script.info.getOrDefault("other:defaultType", "")));
		List<String> resourceNames = new ArrayList<String>();
		Map<String, String> key = script.attrs.stream().filter(a -> a.containsKey("references")).findFirst().orElse(null);
		String pageToken = null;
		for (SqlCommand.Condition c : command.conditions) {
			Map<String, String> field = script.field(c.column);
			String term = search && field != null ? term(field, c) : null;
			if (field == null && find(columns, c.column) != null && c.op.equals("=")) {
				pageToken = text(c.value);
			} else if (term != null) {
				query.append(' ').append(term);
				mirrors.put(c.column, c.value);
			} else if (!search && field == key && c.op.equals("=")) {
				resourceNames.add(text(c.value));
			} else if (find(columns, c.column) != null) {
				checks.add(c);
			} else {
				throw JapaneseMessages.createError(field == null ? "Unknown column {0} in {1}" : "The condition on {0} cannot be sent to {1}", c.column, script.name);
			}
		}
		String orderBy = null;
		if (command.orderBy != null) {
			Map<String, String> field = script.field(command.orderBy);
			if (field == null || !ScriptInfo.is(field, "other:orderby")) {
				throw JapaneseMessages.createError("Invalid sort option");
			}
			orderBy = field.get("other:orderbyname") + (command.descending ? "" : " asc");
		}
		if (search) {
			return search(script, query.toString().trim(), pageSize, pageToken, orderBy, mirrors, pageToken != null);
		}
		if (orderBy != null) {
			throw JapaneseMessages.createError("Invalid sort option");
		}
		if (resourceNames.isEmpty()) {
			String[] reference = key.get("references").split("\\.");
			ScriptInfo view = script(reference[0], ".rsd", "Unknown view: {0}");
			String type = script.sets.getOrDefault("baseTableType", view.info.get("other:defaultType"));
			for (Map<String, Object> row : search(view, type, pageSize, null, null, mirrors, false)) {
				resourceNames.add((String) row.get(reference[1]));
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String resourceName : resourceNames) {
			mirrors.put(key.get("name"), resourceName);
			String path = script.info.get("other:get").replace("{resourcename}", resourceName);
			String token = pageToken;
			do {
				String url = api() + "/" + path + (token == null ? "" : "?pageToken=" + encode(token));
				// A custom method such as :getIamPolicy is POSTed; a resource is read with GET.
				JsonNode response = json(path.contains(":") ? "POST" : "GET", url, path.contains(":") ? "{}" : null, "application/json");
				token = text(response.get("nextPageToken"));
				rows.addAll(rows(script, response, mirrors, resourceName, token));
			} while (token != null && pageToken == null);
		}
		return rows;
	}

	/**
	 * Builds the search term of a condition, or returns null when the column is not filterable
	 * with that operator. LIKE '%x%' counts as contains and is written with ':'.
	 */
	private static String term(Map<String, String> field, SqlCommand.Condition c) {
		List<String> operators = List.of(field.getOrDefault("other:supportedoperators", "").split("\\s*,\\s*"));
		String value = text(c.value);
		String op = c.op;
		if (!ScriptInfo.is(field, "other:filterable") || value == null) {
			return null;
		}
		if (op.equals("LIKE")) {
			if (!operators.contains("contains") || !value.matches("%[^%_]+%")) return null;
			op = ":";
			value = value.substring(1, value.length() - 1);
		} else if (!operators.contains(op)) {
			return null;
		}
		return field.get("other:filtername") + op + value;
	}

	/**
	 * POSTs catalog:search for the connection's project and follows nextPageToken, unless onePage.
	 * Each row's NextPageToken is the token of the page after its own.
	 */
	private List<Map<String, Object>> search(ScriptInfo script, String query, int pageSize, String pageToken, String orderBy, Map<String, Object> mirrors, boolean onePage) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String token = pageToken;
		do {
			ObjectNode body = mapper.createObjectNode();
			String project = connection.getProperty("ProjectId");
			if (!TextUtil.isEmpty(project)) {
				body.putObject("scope").putArray("includeProjectIds").add(project);
			} else {
				body.putObject("scope");
			}
			body.put("query", query).put("pageSize", pageSize);
			if (token != null) body.put("pageToken", token);
			if (orderBy != null) body.put("orderBy", orderBy);
			JsonNode response = json("POST", api() + "/catalog:search", body.toString(), "application/json");
			token = text(response.get("nextPageToken"));
			rows.addAll(rows(script, response, mirrors, null, token));
		} while (token != null && !onePage);
		return rows;
	}

	/**
	 * Reads the rows that other:xPath selects in a response and the value of each column.
	 */
	private List<Map<String, Object>> rows(ScriptInfo script, JsonNode response, Map<String, Object> mirrors, String resourceName, String nextPageToken) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String xPath = script.info.get("other:xPath");
		if (xPath == null) {
			return rows;
		}
		List<String> parts = path(xPath);
		String subXPath = script.info.get("other:subXPath");
		List<JsonNode[]> found = new ArrayList<JsonNode[]>();
		walk(response, parts, 0, subXPath == null ? -1 : path(subXPath).size(), null, found);
		String element = parts.stream().filter(p -> !p.equals("*")).reduce((a, b) -> b).orElse(null);
		for (JsonNode[] rowAndHolder : found) {
			Map<String, Object> row = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			for (Map<String, String> attr : script.attrs) {
				row.put(attr.get("name"), value(attr, rowAndHolder[0], rowAndHolder[1], element, mirrors, resourceName));
			}
			row.put("NextPageToken", nextPageToken);
			rows.add(row);
		}
		return rows;
	}

	/** Splits an xPath into its names after /json. */
	private static List<String> path(String xPath) {
		List<String> parts = new ArrayList<String>(List.of(xPath.split("/")));
		parts.removeIf(p -> p.isEmpty());
		parts.remove(0);
		return parts;
	}

	/**
	 * Walks the path from a node: an array on the way is walked element by element and * stands
	 * for each member of an object. The node at holderDepth holds the rows below it.
	 */
	private static void walk(JsonNode node, List<String> parts, int depth, int holderDepth, JsonNode holder, List<JsonNode[]> found) {
		if (node.isArray()) {
			node.forEach(element -> walk(element, parts, depth, holderDepth, holder, found));
			return;
		}
		JsonNode h = depth == holderDepth ? node : holder;
		if (depth == parts.size()) {
			found.add(new JsonNode[] { node, h });
		} else if (parts.get(depth).equals("*")) {
			node.forEach(member -> walk(member, parts, depth + 1, holderDepth, h, found));
		} else {
			JsonNode child = get(node, parts.get(depth));
			if (child != null) walk(child, parts, depth + 1, holderDepth, h, found);
		}
	}

	/** Returns the member of that name, matched case-insensitively, or null. */
	private static JsonNode get(JsonNode node, String name) {
		if (node == null) return null;
		for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> e = it.next();
			if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
		}
		return null;
	}

	/**
	 * The value of a column, from its other:internalname: a mirrored request value, a collection's
	 * segment of a resource name, the search result's type, a nested field, a field of the xPath's
	 * element, a tag field's value, or a field of the row or else of its holder.
	 */
	private static Object value(Map<String, String> attr, JsonNode row, JsonNode holder, String element, Map<String, Object> mirrors, String resourceName) {
		if (ScriptInfo.is(attr, "other:mirror")) {
			return mirrors.get(attr.get("name"));
		}
		String name = attr.getOrDefault("other:internalname", attr.get("name"));
		JsonNode v = null;
		if (COLLECTIONS.contains(name)) {
			List<String> names = new ArrayList<String>();
			for (JsonNode node : new JsonNode[] { row, holder }) {
				NAME_FIELDS.forEach(f -> names.add(text(get(node, f))));
			}
			names.add(resourceName);
			for (String n : names) {
				List<String> segments = n == null ? List.of() : List.of(n.split("/"));
				int i = segments.indexOf(name);
				if (i >= 0 && i + 1 < segments.size()) return segments.get(i + 1);
			}
			return null;
		} else if (name.equals("type") && get(row, "searchResultSubtype") != null) {
			String subtype = get(row, "searchResultSubtype").asText();
			return subtype.substring(subtype.lastIndexOf('.') + 1);
		} else if (name.equals("fieldvalue")) {
			for (Iterator<Map.Entry<String, JsonNode>> it = row.fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> e = it.next();
				if (e.getKey().endsWith("Value")) v = e.getKey().equals("enumValue") ? e.getValue().get("displayName") : e.getValue();
			}
		} else if (name.contains("/")) {
			for (JsonNode node : new JsonNode[] { row, holder }) {
				for (String part : name.split("/")) node = get(node, part);
				if (v == null) v = node;
			}
		} else if (element != null && name.startsWith(element + "_")) {
			v = get(row, name.substring(element.length() + 1));
		} else {
			v = get(row, name);
			if (v == null) v = get(holder, name);
		}
		if (v == null || v.isNull()) {
			return null;
		}
		if (v.isArray()) {
			List<String> items = new ArrayList<String>();
			v.forEach(item -> items.add(item.asText()));
			return String.join(", ", items);
		}
		int type = ScriptInfo.sqlType(attr);
		return type == Types.TIMESTAMP ? Timestamp.from(instant(v.asText())) : type == Types.BOOLEAN ? (Object) v.asBoolean() : v.isValueNode() ? v.asText() : v.toString();
	}

	/**
	 * coreListIndexes: one row for each key attr of each view, or of the view named by tableName.
	 */
	private List<Map<String, Object>> indexes(String tableName) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String[] view : connection.getSchemas().getViews()) {
			ScriptInfo script = script(viewValue(view, "title"), ".rsd", "Unknown view: {0}");
			if (tableName != null && !script.name.equalsIgnoreCase(tableName)) continue;
			for (Map<String, String> attr : script.attrs) {
				if (!ScriptInfo.is(attr, "key")) continue;
				Map<String, Object> row = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
				row.putAll(Map.of("IndexName", "PrimaryKey", "ColumnName", attr.get("name"), "CatalogName", DriverConnection.CATALOG,
						"SchemaName", DriverConnection.SCHEMA, "TableName", script.name, "IsUnique", true, "IsPrimary", true,
						"Type", attr.getOrDefault("xs:type", "string"), "SortOrder", "A"));
				rows.add(row);
			}
		}
		return rows;
	}

	/** Returns the value of a key in a view entry of ConnectorSchemas.getViews(), or null. */
	public static String viewValue(String[] view, String key) {
		for (int i = 1; i + 1 < view.length; i += 2) {
			if (view[i].equals(key)) return view[i + 1];
		}
		return null;
	}

	/**
	 * Compares a row's value with a condition's value: LIKE with % and _, case-insensitively; the
	 * other operators on times, booleans or text. A null never matches.
	 */
	public static boolean matches(Object value, String op, Object expected) {
		if (value == null || expected == null) {
			return false;
		}
		if (op.equals("LIKE")) {
			return like(text(value), text(expected));
		}
		int cmp = value instanceof Timestamp ? ((Timestamp) value).toInstant().compareTo(instant(text(expected)))
				: value instanceof Boolean ? Boolean.compare((Boolean) value, Boolean.parseBoolean(text(expected))) : text(value).compareTo(text(expected));
		switch (op) {
		case "=": return cmp == 0;
		case "<": return cmp < 0;
		case "<=": return cmp <= 0;
		case ">": return cmp > 0;
		case ">=": return cmp >= 0;
		default: return cmp != 0;
		}
	}

	/** Tells whether a text matches a pattern with % and _, case-insensitively. */
	public static boolean like(String text, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char ch : pattern.toCharArray()) {
			regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
	}

	/** Writes a value as the API takes it: a time in RFC 3339, anything else as text. */
	private static String text(Object value) {
		if (value instanceof JsonNode) return ((JsonNode) value).isNull() ? null : ((JsonNode) value).asText();
		if (value instanceof java.util.Date) return Instant.ofEpochMilli(((java.util.Date) value).getTime()).toString();
		return value == null ? null : value.toString();
	}

	private static Instant instant(String text) {
		return OffsetDateTime.parse(text).toInstant();
	}

	/**
	 * Describes the ? markers of a command from the columns or inputs that they give values to.
	 */
	public List<ParameterInfo> describeParameters(SqlCommand command) throws SQLException {
		ScriptInfo script = command.procedure ? script(command.name, ".rsb", "Unknown procedure: {0}") : script(command.name, ".rsd", "Unknown view: {0}");
		List<Map<String, String>> fields = new ArrayList<Map<String, String>>(script.inputs);
		fields.removeIf(f -> f.get("name").equals("*"));
		List<Map<String, String>> declared = new ArrayList<Map<String, String>>(fields);
		fields.addAll(0, columns(script));
		List<ParameterInfo> parameters = new ArrayList<ParameterInfo>();
		for (Object target : command.markerTargets) {
			Map<String, String> field = target instanceof Integer ? ((Integer) target < declared.size() ? declared.get((Integer) target) : null) : find(fields, target);
			parameters.add(new ParameterInfo(field == null ? String.valueOf(target) : field.get("name"), field == null ? Types.VARCHAR : ScriptInfo.sqlType(field), ParameterMetaData.parameterModeIn));
		}
		return parameters;
	}

	/**
	 * Lists a procedure's declared inputs (IN) and outputs (OUT).
	 */
	public List<ParameterInfo> procedureParameters(String procedure) throws SQLException {
		ScriptInfo script = script(procedure, ".rsb", "Unknown procedure: {0}");
		List<ParameterInfo> parameters = new ArrayList<ParameterInfo>();
		for (Map<String, String> input : script.inputs) {
			if (!input.get("name").equals("*")) parameters.add(new ParameterInfo(input.get("name"), ScriptInfo.sqlType(input), ParameterMetaData.parameterModeIn));
		}
		for (Map<String, String> output : script.outputs) {
			parameters.add(new ParameterInfo(output.get("name"), ScriptInfo.sqlType(output), ParameterMetaData.parameterModeOut));
		}
		return parameters;
	}

	/**
	 * Runs a procedure. Positional values go to the declared inputs in order; a left-out input
	 * takes its default, and a required one that is still empty gives an error that names it.
	 */
	private ResultSetData call(SqlCommand command, int timeout) throws SQLException {
		ScriptInfo script = script(command.name, ".rsb", "Unknown procedure: {0}");
		List<Map<String, String>> declared = new ArrayList<Map<String, String>>(script.inputs);
		boolean anyInput = declared.removeIf(f -> f.get("name").equals("*"));
		Map<String, String> in = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < command.positionalInputs.size(); i++) {
			if (i >= declared.size()) {
				throw JapaneseMessages.createError("{0} takes {1} values.", script.name, String.valueOf(declared.size()));
			}
			in.put(declared.get(i).get("name"), text(command.positionalInputs.get(i)));
		}
		for (Map.Entry<String, Object> e : command.namedInputs.entrySet()) {
			if (!anyInput && find(declared, e.getKey()) == null) {
				throw JapaneseMessages.createError("Unknown input {0} of {1}", e.getKey(), script.name);
			}
			in.put(e.getKey(), text(e.getValue()));
		}
		for (Map<String, String> input : declared) {
			String name = input.get("name");
			if (TextUtil.isEmpty(in.get(name)) && input.get("default") != null) {
				in.put(name, input.get("default"));
			}
			if (TextUtil.isEmpty(in.get(name)) && ScriptInfo.is(input, "required")) {
				throw JapaneseMessages.createError("The input {0} of {1} is required.", name, script.name);
			}
		}
		Map<String, String> out;
		switch (String.valueOf(script.op)) {
		case "googledatacatalogadoOAuth": out = oauth(script, in, timeout); break;
		case "coreClearMetadataCache": out = clearMetadataCache(in); break;
		case "coreInstallLicense": out = installLicense(in); break;
		default: throw JapaneseMessages.createError("Unsupported operation: {0}", String.valueOf(script.op));
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		if (!script.outputs.isEmpty()) {
			rows.add(script.outputs.stream().map(o -> out.get(o.get("name"))).toArray());
		}
		return new ResultSetData(script.outputs.stream().map(ScriptInfo::column).toArray(ColumnInfo[]::new), rows,
				new ResultSetInfo(DriverConnection.CATALOG, DriverConnection.SCHEMA, script.name));
	}

	/**
	 * coreClearMetadataCache: All drops every script; Tables, Views and TableColumns the views;
	 * Procedures and ProcedureParameters the procedures. A Name drops only that one.
	 */
	private Map<String, String> clearMetadataCache(Map<String, String> in) {
		String type = String.valueOf(in.get("CacheType"));
		String extension = type.matches("(?i)Procedures|ProcedureParameters") ? ".rsb" : type.matches("(?i)Tables|Views|TableColumns") ? ".rsd" : "";
		connection.clearScripts(extension, in.get("Name"));
		return Map.of();
	}

	/**
	 * coreInstallLicense: posts the inputs to the licence server and stores its answer at
	 * FileLocation. A refusal is the procedure's error, and then nothing is written.
	 */
	private Map<String, String> installLicense(Map<String, String> in) throws SQLException {
		String server = connection.getProperty("LicenseServerURL");
		if (TextUtil.isEmpty(server)) {
			throw JapaneseMessages.createError("The setting {0} is not set.", "LicenseServerURL");
		}
		String licence = send("POST", server, form(in), FORM, false);
		try {
			Files.writeString(Path.of(in.get("FileLocation")), licence);
		} catch (IOException e) {
			throw SQLExceptionFactory.fromException(e);
		}
		return Map.of();
	}

	/**
	 * googledatacatalogadoOAuth: the authorization URL, or an access token by the script's
	 * grant_type: REFRESH posts the refresh token; CODE exchanges Verifier (AuthMode WEB) or the
	 * code that the browser's redirect brings to CallbackURL (AuthMode APP).
	 */
	private Map<String, String> oauth(ScriptInfo script, Map<String, String> in, int timeout) throws SQLException {
		if ("googleauthGetOAuthAuthorizationURL".equals(script.sets.get("Operation"))) {
			return Map.of("URL", authorizationUrl(in, in.get("CallbackURL")));
		}
		Map<String, String> request = new LinkedHashMap<String, String>();
		if ("REFRESH".equalsIgnoreCase(script.sets.get("grant_type"))) {
			request.put("grant_type", "refresh_token");
			request.put("refresh_token", in.get("OAuthRefreshToken"));
			return token(request, in);
		}
		String[] redirectAndCode = "APP".equalsIgnoreCase(in.get("AuthMode")) ? listen(in, timeout) : new String[] { in.get("CallbackURL"), in.get("Verifier") };
		request.put("grant_type", "authorization_code");
		request.put("code", redirectAndCode[1]);
		request.put("redirect_uri", redirectAndCode[0]);
		return token(request, in);
	}

	/**
	 * The refresh of IOAuthTokenRefresh: OAuthRefreshToken, and the client, from the map.
	 */
	Map<String, String> refreshToken(Map<String, String> values) throws SQLException {
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("grant_type", "refresh_token");
		request.put("refresh_token", values.get("OAuthRefreshToken"));
		return token(request, values);
	}

	private String client(Map<String, String> values, String name) {
		String value = values.get(name);
		return TextUtil.isEmpty(value) ? connection.getProperty(name) : value;
	}

	/**
	 * Posts a token request with the client of the values, or else of the connection. The new
	 * access token becomes the connection's token.
	 */
	private Map<String, String> token(Map<String, String> request, Map<String, String> values) throws SQLException {
		request.put("client_id", client(values, "OAuthClientId"));
		request.put("client_secret", client(values, "OAuthClientSecret"));
		JsonNode response = parse(send("POST", setting("OAuthAccessTokenURL", "https://oauth2.googleapis.com/token"), form(request), FORM, false));
		Map<String, String> out = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		out.put("OAuthAccessToken", text(response.get("access_token")));
		out.put("ExpiresIn", text(response.get("expires_in")));
		if (response.has("refresh_token")) out.put("OAuthRefreshToken", text(response.get("refresh_token")));
		connection.setProperty("OAuthAccessToken", out.get("OAuthAccessToken"));
		return out;
	}

	private String authorizationUrl(Map<String, String> in, String redirect) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("client_id", client(in, "OAuthClientId"));
		query.put("redirect_uri", redirect);
		query.put("response_type", "code");
		query.put("scope", in.get("Scope"));
		query.put("access_type", in.get("AccessType").toLowerCase());
		query.put("prompt", in.get("Prompt").toLowerCase());
		query.put("state", in.get("State"));
		return setting("OAuthAuthorizationURL", "https://accounts.google.com/o/oauth2/auth") + "?" + form(query);
	}

	/**
	 * Listens on CallbackURL's local port (a free one when there is no CallbackURL), opens the
	 * authorization URL in a browser or else prints it, and waits for the redirect. Returns the
	 * redirect URI and the code.
	 */
	private String[] listen(Map<String, String> in, int timeout) throws SQLException {
		URI callback = URI.create(in.getOrDefault("CallbackURL", "http://localhost:0/"));
		CompletableFuture<String> redirect = new CompletableFuture<String>();
		HttpServer server = null;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), callback.getPort() < 0 ? 80 : callback.getPort()), 0);
			server.createContext("/", exchange -> {
				byte[] page = "The authorization is complete. You may close this window.".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, page.length);
				try (OutputStream body = exchange.getResponseBody()) {
					body.write(page);
				}
				if (exchange.getRequestURI().getRawQuery() != null) redirect.complete(exchange.getRequestURI().getRawQuery());
			});
			server.start();
			String redirectUri = in.containsKey("CallbackURL") ? in.get("CallbackURL") : "http://localhost:" + server.getAddress().getPort();
			String url = authorizationUrl(in, redirectUri);
			if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(URI.create(url));
			} else {
				System.out.println("Open this URL in a browser to sign in: " + url);
			}
			Map<String, String> query = new TreeMap<String, String>();
			for (String pair : (timeout > 0 ? redirect.get(timeout, TimeUnit.SECONDS) : redirect.get()).split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			if (query.get("code") == null) {
				throw JapaneseMessages.createError("The authorization failed: {0}", String.valueOf(query.get("error")));
			}
			return new String[] { redirectUri, query.get("code") };
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw SQLExceptionFactory.fromException(e);
		} finally {
			if (server != null) server.stop(0);
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/** Writes the pairs that have a value as a URL-encoded form. */
	private static String form(Map<String, String> values) {
		StringBuilder sb = new StringBuilder();
		values.forEach((k, v) -> {
			if (v != null) sb.append(sb.length() > 0 ? "&" : "").append(encode(k)).append('=').append(encode(v));
		});
		return sb.toString();
	}

	private JsonNode json(String method, String url, String body, String contentType) throws SQLException {
		return parse(send(method, url, body, contentType, true));
	}

	private JsonNode parse(String body) throws SQLException {
		try {
			return body.isBlank() ? mapper.createObjectNode() : mapper.readTree(body);
		} catch (IOException e) {
			throw SQLExceptionFactory.fromException(e);
		}
	}

	/**
	 * Sends a request, with the connection's bearer token when auth is set, and returns the body.
	 * A failure records source HTTP, the status as its code, the API's message and the URL.
	 */
	private String send(String method, String url, String body, String contentType, boolean auth) throws SQLException {
		HttpResponse<String> response;
		try {
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
					.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
			if (body != null) request.header("Content-Type", contentType);
			String token = connection.getProperty("OAuthAccessToken");
			if (auth && !TextUtil.isEmpty(token)) request.header("Authorization", "Bearer " + token);
			response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException | IllegalArgumentException e) {
			throw ExceptionWrapper.wrap(new DriverException.Builder().withMessage(JapaneseMessages.INSTANCE, "The request to {0} failed: {1}", url, String.valueOf(e))
					.withSource("HTTP").withProperty("URL", url).withCause(e).build());
		}
		if (response.statusCode() >= 400) {
			String message = response.body();
			try {
				JsonNode root = mapper.readTree(message);
				JsonNode error = root.get("error");
				message = error.isObject() ? error.get("message").asText() : error.asText() + (root.has("error_description") ? ": " + root.get("error_description").asText() : "");
			} catch (Exception e) {
				// The body is not an API error object, so it is the message as it is.
			}
			throw ExceptionWrapper.wrap(new DriverException.Builder().withMessage(JapaneseMessages.INSTANCE, "HTTP {0}: {1}", String.valueOf(response.statusCode()), message)
					.withSource("HTTP").withErrorCode(response.statusCode()).withProperty("URL", url).build());
		}
		return response.body();
	}
}

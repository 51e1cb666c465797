package ZalneTec;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A view (.rsd) or procedure (.rsb) script of ConnectorSchemas. The scripts put '<' inside
 * attribute values, which XML forbids, so a small scanner reads their tags and quoted attributes.
 * Attribute names keep their prefixes and match case-insensitively.
 */
public class ScriptInfo {
	/** The script's title without spaces. */
	public final String name;
	/** The attributes of rsb:info. */
	public final Map<String, String> info;
	/** The output columns, the pseudo columns or procedure inputs, and the procedure outputs. */
	public final List<Map<String, String>> attrs = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> inputs = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> outputs = new ArrayList<Map<String, String>>();
	/** The rsb:set attr= value= pairs. */
	public final Map<String, String> sets = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	/** The operation of the first rsb:call or rsb:push that names one. */
	public final String op;

	/**
	 * Scans the script text tag by tag.
	 */
	public ScriptInfo(String text) {
		Map<String, String> infoTag = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		String operation = null;
		int i = text.indexOf('<');
		while (i >= 0) {
			int p = i + 1;
			int start = p;
			while (p < text.length() && " \t\r\n/>".indexOf(text.charAt(p)) < 0) p++;
			String tag = text.substring(start, p);
			Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			// Attributes are name="value" or name='value' pairs up to the closing '>'.
			while (p < text.length() && text.charAt(p) != '>') {
				int eq = text.indexOf('=', p);
				int close = text.indexOf('>', p);
				if (eq < 0 || eq > close) {
					p = close;
					break;
				}
				String attribute = text.substring(p, eq).replace("/", "").trim();
				char quote = text.charAt(eq + 1);
				int end = text.indexOf(quote, eq + 2);
				attributes.put(attribute, text.substring(eq + 2, end));
				p = end + 1;
			}
			switch (tag) {
			case "rsb:info": infoTag = attributes; break;
			case "attr": attrs.add(attributes); break;
			case "input": inputs.add(attributes); break;
			case "output": outputs.add(attributes); break;
			case "rsb:set": sets.put(attributes.get("attr"), attributes.get("value")); break;
			case "rsb:call":
			case "rsb:push":
				if (operation == null) operation = attributes.get("op");
				break;
			default: break;
			}
			i = text.indexOf('<', p);
		}
		info = infoTag;
		op = operation;
		name = String.valueOf(info.get("title")).replace(" ", "");
	}

	/**
	 * Returns the attr, or else the input, of that name, or null.
	 */
	public Map<String, String> field(String fieldName) {
		for (List<Map<String, String>> list : List.of(attrs, inputs)) {
			for (Map<String, String> f : list) {
				if (f.get("name").equalsIgnoreCase(fieldName)) return f;
			}
		}
		return null;
	}

	/**
	 * Tells whether a flag attribute such as key, req or other:ishidden is "true".
	 */
	public static boolean is(Map<String, String> attributes, String flag) {
		return "true".equalsIgnoreCase(attributes.get(flag));
	}

	/**
	 * Returns the desc of a script element, or its description.
	 */
	public static String desc(Map<String, String> attributes) {
		String d = attributes.get("desc");
		return d != null ? d : attributes.get("description");
	}

	/**
	 * Maps xs:type to the SQL type: datetime to TIMESTAMP, boolean to BOOLEAN, and anything else,
	 * string or absent, to VARCHAR.
	 */
	public static int sqlType(Map<String, String> field) {
		String type = String.valueOf(field.get("xs:type"));
		return type.equals("datetime") ? Types.TIMESTAMP : type.equals("boolean") ? Types.BOOLEAN : Types.VARCHAR;
	}

	/**
	 * Describes a field as a result column. VARCHAR takes columnsize, else 2000.
	 */
	public static ColumnInfo column(Map<String, String> field) {
		int type = sqlType(field);
		String size = field.get("columnsize");
		return new ColumnInfo(field.get("name"), type, type == Types.TIMESTAMP ? 23 : type == Types.BOOLEAN ? 1 : size != null ? Integer.parseInt(size) : 2000);
	}
}

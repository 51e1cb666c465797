package ZalneTec;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A view (.rsd) or procedure (.rsb) script, read by a scanner: its attribute values hold '<', which XML forbids. */
public class ScriptInfo {
	/** A tag with its attributes, and an attribute. */
	private static final Pattern TAG = Pattern.compile("<([\\w:]+)((?:\\s+[\\w:]+=(?:\"[^\"]*\"|'[^']*'))*)"), ATTRIBUTE = Pattern.compile("([\\w:]+)=([\"'])(.*?)\\2");

	public final String name;
	public Map<String, String> info = new TreeMap<>();
	/** Output columns; pseudo columns or procedure inputs; procedure outputs. */
	public final List<Map<String, String>> attrs = new ArrayList<>(), inputs = new ArrayList<>(), outputs = new ArrayList<>();
	public final Map<String, String> sets = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/** The op of the first rsb:call or rsb:push that has one. */
	public String op;

	/** Scans the script text tag by tag. */
	public ScriptInfo(String text) {
		for (Matcher tag = TAG.matcher(text); tag.find();) {
			Map<String, String> attributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (Matcher a = ATTRIBUTE.matcher(tag.group(2)); a.find();) attributes.put(a.group(1), a.group(3));
			switch (tag.group(1)) {
			case "rsb:info" -> info = attributes;
			case "attr" -> attrs.add(attributes);
			case "input" -> inputs.add(attributes);
			case "output" -> outputs.add(attributes);
			case "rsb:set" -> sets.put(attributes.get("attr"), attributes.get("value"));
			case "rsb:call", "rsb:push" -> op = op == null ? attributes.get("op") : op;
			default -> { }
			}
		}
		name = String.valueOf(info.get("title")).replace(" ", "");
	}

	/** The attr, else the input, of that name, or null. */
	public Map<String, String> field(String fieldName) {
		Map<String, String> attr = find(attrs, fieldName);
		return attr != null ? attr : find(inputs, fieldName);
	}

	/** The field of that name, in any case, or null. */
	public static Map<String, String> find(List<Map<String, String>> fields, Object fieldName) {
		return fields.stream().filter(f -> f.get("name").equalsIgnoreCase(String.valueOf(fieldName))).findFirst().orElse(null);
	}

	/** Whether a flag such as key or other:ishidden is "true". */
	public static boolean is(Map<String, String> attributes, String flag) {
		return "true".equalsIgnoreCase(attributes.get(flag));
	}

	/** The desc, or else the description. */
	public static String desc(Map<String, String> attributes) {
		String d = attributes.get("desc");
		return d != null ? d : attributes.get("description");
	}

	/** The SQL type of xs:type: datetime TIMESTAMP, boolean BOOLEAN, else VARCHAR. */
	public static int sqlType(Map<String, String> field) {
		String type = String.valueOf(field.get("xs:type"));
		return type.equals("datetime") ? Types.TIMESTAMP : type.equals("boolean") ? Types.BOOLEAN : Types.VARCHAR;
	}

	/** The Java class of a column of that SQL type. */
	public static String className(int sqlType) {
		return (sqlType == Types.TIMESTAMP ? Timestamp.class : sqlType == Types.BOOLEAN ? Boolean.class : String.class).getName();
	}

	/** A field as a column; VARCHAR is columnsize or 2000 long. */
	public static ColumnInfo column(Map<String, String> field) {
		int type = sqlType(field);
		String size = field.get("columnsize");
		return new ColumnInfo(field.get("name"), type, type == Types.TIMESTAMP ? 23 : type == Types.BOOLEAN ? 1 : size != null ? Integer.parseInt(size) : 2000);
	}
}

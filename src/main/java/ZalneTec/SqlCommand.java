/*
 * Splits one SQL string into tokens and parses them front to back into public fields. SELECT fills
 * name, columns, conditions and the ORDER BY pair, EXEC fills namedInputs, and CALL fills
 * positionalInputs. The cursor pos is shared by next, accept and expect, which move it forward.
 * Each ? found becomes a Marker numbered in the order it was found, and its target goes into
 * markerTargets. bind must run after construction to replace the markers with values.
 */
package ZalneTec;

import static ZalneTec.JapaneseMessages.createError;

import java.sql.SQLException;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The SQL read: SELECT, EXEC proc name = value, and {call proc(value, ...)}; names in any case, or quoted. */
public class SqlCommand {
	/** 'text', a name or number, a two-character operator, or one character. */
	private static final Pattern TOKEN = Pattern.compile("\\s*('(?:[^']|'')*'|\\[[^\\]]*]|\"[^\"]*\"|-?[\\w.$]+|<=|>=|<>|!=|\\S)");

	/** A WHERE condition. */
	public static class Condition {
		public String column, op;
		public Object value;
	}

	/** A ? marker, numbered from 1. */
	private record Marker(int index) {
	}

	public boolean procedure;
	public String name;
	/** The selected columns, or null for *. */
	public List<String> columns;
	public final List<Condition> conditions = new ArrayList<>();
	public String orderBy;
	public boolean descending;
	public final Map<String, Object> namedInputs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	public final List<Object> positionalInputs = new ArrayList<>();
	/** Each marker's column or input, or a call value's position. */
	public final List<Object> markerTargets = new ArrayList<>();

	private final List<String> tokens = new ArrayList<>();
	private int pos;

	/** Parses the SQL. Blank SQL gives "SELECT statement was not specified.". */
	public SqlCommand(String sql) throws SQLException {
		if (sql == null || sql.isBlank()) throw createError("SELECT statement was not specified.");
		Matcher m = TOKEN.matcher(sql);
		while (m.find()) tokens.add(m.group(1));
		// Lets the JDBC escape form {call p(...)} open with a brace. Only the CALL branch accepts
		// the closing brace, so {SELECT ...} ends in "Syntax error near }".
		accept("{");
		String first = next().toUpperCase();
		if (first.equals("SELECT")) {
			// When the list is *, columns stays null, which is how callers tell * from a named
			// list.
			if (!accept("*")) {
				columns = new ArrayList<>();
				do columns.add(identifier()); while (accept(","));
			}
			expect("FROM");
			name = identifier();
			if (accept("WHERE")) {
				do {
					Condition c = new Condition();
					c.column = identifier();
					c.op = next().toUpperCase();
					// Example: WHERE a IN (1) stops here with "Syntax error near IN".
					if (!List.of("=", "<>", "!=", "<", "<=", ">", ">=", "LIKE").contains(c.op)) throw createError("Syntax error near {0}", c.op);
					c.value = value(c.column);
					conditions.add(c);
				} while (accept("AND"));
			}
			// Only one sort column is read. ASC is optional, and a following DESC sets descending.
			if (accept("ORDER")) {
				expect("BY");
				orderBy = identifier();
				descending = accept("DESC");
				if (!descending) accept("ASC");
			}
		} else if (first.equals("EXEC") || first.equals("EXECUTE")) {
			procedure = true;
			name = identifier();
			// Inputs run until a ; or the end, so EXEC p with no inputs leaves the map empty, and
			// a trailing comma is accepted. A repeated name in any case replaces the earlier
			// value.
			while (pos < tokens.size() && !tokens.get(pos).equals(";")) {
				String input = identifier();
				expect("=");
				namedInputs.put(input, value(input));
				if (!accept(",")) break;
			}
		} else if (first.equals("CALL")) {
			procedure = true;
			name = identifier();
			if (accept("(") && !accept(")")) {
				// A marker's target is its 0-based position. Example: {call p(?, 5)} gives
				// positionalInputs [Marker(1), "5"] and markerTargets [0].
				do positionalInputs.add(value(positionalInputs.size())); while (accept(","));
				expect(")");
			}
			accept("}");
		} else {
			throw createError("Syntax error near {0}", first);
		}
		// One optional semicolon may close any form; any token still left after it is reported as
		// a syntax error.
		accept(";");
		if (pos < tokens.size()) throw createError("Syntax error near {0}", tokens.get(pos));
	}

	/** Fills the ? markers; an error names a missing one. */
	public void bind(Object[] parameters) throws SQLException {
		// Replaces markers in place. A second call finds no markers and changes nothing.
		for (Condition c : conditions) c.value = bound(c.value, parameters);
		for (var e : namedInputs.entrySet()) e.setValue(bound(e.getValue(), parameters));
		for (int i = 0; i < positionalInputs.size(); i++) positionalInputs.set(i, bound(positionalInputs.get(i), parameters));
	}

	private static Object bound(Object value, Object[] parameters) throws SQLException {
		if (!(value instanceof Marker)) return value;
		int index = ((Marker) value).index;
		// Markers are numbered from 1. With two values, a third marker fails here with "Parameter
		// 3 has no value.".
		if (index > parameters.length) throw createError("Parameter {0} has no value.", String.valueOf(index));
		// BaseRowSet keeps a value set with a type or calendar in an array.
		return parameters[index - 1] instanceof Object[] ? ((Object[]) parameters[index - 1])[0] : parameters[index - 1];
	}

	private Object value(Object target) throws SQLException {
		String t = next();
		if (t.equals("?")) {
			markerTargets.add(target);
			// The number is the list size after adding, which makes the first marker 1.
			return new Marker(markerTargets.size());
		}
		// Strips the quotes and undoubles inner quotes, so 'it''s' becomes it's. A lone ' token is
		// not a literal and fails the number check below.
		if (t.length() > 1 && t.startsWith("'")) return t.substring(1, t.length() - 1).replace("''", "'");
		// A number stays as its text, for example "-3.5", and is not converted.
		if (!t.matches("-?\\d[\\d.]*")) throw createError("Syntax error near {0}", t);
		return t;
	}

	private String identifier() throws SQLException {
		String t = next();
		// Bracketed or double-quoted names lose their delimiters without further unescaping, so
		// [My Table] gives My Table.
		if (t.matches("\\[.*]|\".*\"")) return t.substring(1, t.length() - 1);
		if (!t.matches("[A-Za-z_][\\w.$]*")) throw createError("Syntax error near {0}", t);
		return t;
	}

	private String next() throws SQLException {
		// Running out of tokens in the middle of a form reports "the end" as the place of the
		// error.
		if (pos >= tokens.size()) throw createError("Syntax error near {0}", "the end");
		return tokens.get(pos++);
	}

	private boolean accept(String token) {
		// The comparison ignores case, which makes every keyword and punctuation check
		// case-insensitive.
		boolean found = pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token);
		if (found) pos++;
		return found;
	}

	private void expect(String token) throws SQLException {
		if (!accept(token)) throw createError("Syntax error near {0}", pos < tokens.size() ? tokens.get(pos) : "the end");
	}
}

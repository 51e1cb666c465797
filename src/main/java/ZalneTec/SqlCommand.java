package ZalneTec;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SQL that the driver reads: SELECT from a view, EXEC of a procedure with named values, and
 * {call proc(value, ...)} with values in the procedure's input order. Names are case-insensitive
 * and may be quoted with [] or "". A value is 'text', a number or a ? marker.
 */
public class SqlCommand {
	/** One WHERE condition: column, operator and value. */
	public static class Condition {
		public final String column;
		public final String op;
		public Object value;

		Condition(String column, String op, Object value) {
			this.column = column;
			this.op = op;
			this.value = value;
		}
	}

	/** A ? marker, numbered from 1. */
	private static class Marker {
		final int index;

		Marker(int index) {
			this.index = index;
		}
	}

	/** True for EXEC and call, false for SELECT. */
	public boolean procedure;
	/** The view or procedure. */
	public String name;
	/** The selected columns, or null for *. */
	public List<String> columns;
	public final List<Condition> conditions = new ArrayList<Condition>();
	public String orderBy;
	public boolean descending;
	/** The EXEC values by input name, and the call values in input order. */
	public final Map<String, Object> namedInputs = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
	public final List<Object> positionalInputs = new ArrayList<Object>();
	/** For each marker, the column or input that it gives a value to; an Integer for a call value's position. */
	public final List<Object> markerTargets = new ArrayList<Object>();

	private final List<String> tokens = new ArrayList<String>();
	private int pos;

	/**
	 * Parses the SQL. Blank SQL gives "SELECT statement was not specified.".
	 */
	public SqlCommand(String sql) throws SQLException {
		if (sql == null || sql.trim().isEmpty()) {
			throw JapaneseMessages.createError("SELECT statement was not specified.");
		}
		tokenize(sql.trim());
		String first = next();
		if (first.equals("{")) {
			first = next();
		}
		if (first.equalsIgnoreCase("SELECT")) {
			parseSelect();
		} else if (first.equalsIgnoreCase("EXEC") || first.equalsIgnoreCase("EXECUTE")) {
			procedure = true;
			name = identifier();
			while (peek() != null && !peek().equals(";")) {
				String input = identifier();
				expect("=");
				namedInputs.put(input, value(input));
				if (!accept(",")) break;
			}
		} else if (first.equalsIgnoreCase("CALL")) {
			procedure = true;
			name = identifier();
			if (accept("(") && !accept(")")) {
				do {
					positionalInputs.add(value(positionalInputs.size()));
				} while (accept(","));
				expect(")");
			}
			accept("}");
		} else {
			throw JapaneseMessages.createError("Unsupported statement: {0}", first);
		}
		accept(";");
		if (peek() != null) {
			throw JapaneseMessages.createError("Unexpected text near {0}", peek());
		}
	}

	private void parseSelect() throws SQLException {
		if (!accept("*")) {
			columns = new ArrayList<String>();
			do {
				columns.add(identifier());
			} while (accept(","));
		}
		expect("FROM");
		name = identifier();
		if (accept("WHERE")) {
			do {
				String column = identifier();
				String op = next().toUpperCase();
				if (!List.of("=", "<>", "!=", "<", "<=", ">", ">=", "LIKE").contains(op)) {
					throw JapaneseMessages.createError("Unsupported operator {0}", op);
				}
				conditions.add(new Condition(column, op, value(column)));
			} while (accept("AND"));
		}
		if (accept("ORDER")) {
			expect("BY");
			orderBy = identifier();
			descending = accept("DESC");
			if (!descending) accept("ASC");
		}
	}

	/**
	 * Fills the ? markers with the statement's parameters. A missing one gives an error that names it.
	 */
	public void bind(Object[] parameters) throws SQLException {
		for (Condition c : conditions) c.value = bound(c.value, parameters);
		for (Map.Entry<String, Object> e : namedInputs.entrySet()) e.setValue(bound(e.getValue(), parameters));
		for (int i = 0; i < positionalInputs.size(); i++) positionalInputs.set(i, bound(positionalInputs.get(i), parameters));
	}

	private static Object bound(Object value, Object[] parameters) throws SQLException {
		if (!(value instanceof Marker)) return value;
		int index = ((Marker) value).index;
		if (index > parameters.length) {
			throw JapaneseMessages.createError("Parameter {0} has no value.", String.valueOf(index));
		}
		Object p = parameters[index - 1];
		// BaseRowSet keeps a value that was set together with a type or calendar as an array.
		return p instanceof Object[] ? ((Object[]) p)[0] : p;
	}

	private Object value(Object target) throws SQLException {
		String t = next();
		if (t.equals("?")) {
			markerTargets.add(target);
			return new Marker(markerTargets.size());
		}
		if (t.startsWith("'")) {
			return t.substring(1, t.length() - 1).replace("''", "'");
		}
		if (t.isEmpty() || !(Character.isDigit(t.charAt(0)) || t.charAt(0) == '-')) {
			throw JapaneseMessages.createError("A value was expected near {0}", t);
		}
		return t;
	}

	private String identifier() throws SQLException {
		String t = next();
		if (t.startsWith("[") || t.startsWith("\"")) {
			return t.substring(1, t.length() - 1);
		}
		if (!Character.isLetter(t.charAt(0)) && t.charAt(0) != '_') {
			throw JapaneseMessages.createError("A name was expected near {0}", t);
		}
		return t;
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private String next() throws SQLException {
		if (pos >= tokens.size()) {
			throw JapaneseMessages.createError("The statement ends too early.");
		}
		return tokens.get(pos++);
	}

	private boolean accept(String token) {
		if (token.equalsIgnoreCase(peek())) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String token) throws SQLException {
		if (!accept(token)) {
			throw JapaneseMessages.createError("{0} was expected near {1}", token, String.valueOf(peek()));
		}
	}

	/**
	 * Splits the SQL into names, quoted names, 'text', numbers and symbols.
	 */
	private void tokenize(String sql) throws SQLException {
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			} else if (c == '\'') {
				// '' inside the text stands for one quote.
				i++;
				while (i < sql.length() && (sql.charAt(i) != '\'' || sql.startsWith("''", i))) {
					i += sql.startsWith("''", i) ? 2 : 1;
				}
				i++;
			} else if (c == '[' || c == '"') {
				i = sql.indexOf(c == '[' ? ']' : '"', i + 1) + 1;
			} else if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || (c == '-' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1)))) {
				i++;
				while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || "_.$".indexOf(sql.charAt(i)) >= 0)) i++;
			} else if (sql.startsWith("<=", i) || sql.startsWith(">=", i) || sql.startsWith("<>", i) || sql.startsWith("!=", i)) {
				i += 2;
			} else {
				i++;
			}
			if (i <= start || i > sql.length()) {
				throw JapaneseMessages.createError("Unclosed quote in {0}", sql.substring(start));
			}
			tokens.add(sql.substring(start, i));
		}
	}
}

/*
 * Answers JDBC parameter metadata from the ParameterInfo list given at construction. A JDBC
 * parameter number n reads list element n - 1. Nullability, sign, precision and scale are not in
 * the list, so they get fixed answers.
 */
package ZalneTec;

import java.sql.*;
import java.util.List;

/** Describes the parameters of a statement: their count, SQL types and modes. */
public class BasePreparedParameterMetaData implements ParameterMetaData {
	private final List<ParameterInfo> parameters;

	public BasePreparedParameterMetaData(List<ParameterInfo> parameters, PreparedStatementCore preparedStatement) throws SQLException {
		// Only the list is kept; the statement argument is not stored.
		this.parameters = parameters;
	}

	public int getParameterCount() { return parameters.size(); }
	/**
	 * Parameter 1 reads element 0, and a number outside 1 to the count fails in List.get.
	 */
	public int getParameterType(int param) { return parameters.get(param - 1).sqlType(); }
	/**
	 * The name is that of the matching JDBCType constant, and a type code with no constant throws
	 * IllegalArgumentException.
	 */
	public String getParameterTypeName(int param) { return JDBCType.valueOf(parameters.get(param - 1).sqlType()).name(); }
	public int getParameterMode(int param) { return parameters.get(param - 1).mode(); }
	public int isNullable(int param) { return parameterNullableUnknown; }
	public boolean isSigned(int param) { return false; }
	public int getPrecision(int param) { return 0; }
	public int getScale(int param) { return 0; }

	public String getParameterClassName(int param) { return ScriptInfo.className(parameters.get(param - 1).sqlType()); }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Unwrapping succeeds only for a type this object already is.
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}

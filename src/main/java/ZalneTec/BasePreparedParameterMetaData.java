package ZalneTec;

import java.sql.JDBCType;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

/**
 * Describes the parameters of a statement: their count, SQL types and modes.
 */
public class BasePreparedParameterMetaData implements ParameterMetaData {
	private final List<ParameterInfo> parameters;

	public BasePreparedParameterMetaData(List<ParameterInfo> parameters, PreparedStatementCore preparedStatement) throws SQLException {
		this.parameters = parameters;
	}

	/**
	 * Returns the parameter at a 1-based index, or an error for an index out of range.
	 */
	private ParameterInfo parameter(int param) throws SQLException {
		if (param < 1 || param > parameters.size()) {
			throw JapaneseMessages.createError("Parameter index {0} is out of range.", String.valueOf(param));
		}
		return parameters.get(param - 1);
	}

	@Override
	public int getParameterCount() throws SQLException { return parameters.size(); }
	@Override
	public int getParameterType(int param) throws SQLException { return parameter(param).getSqlType(); }
	@Override
	public String getParameterTypeName(int param) throws SQLException { return JDBCType.valueOf(parameter(param).getSqlType()).getName(); }
	@Override
	public int getParameterMode(int param) throws SQLException { return parameter(param).getMode(); }
	@Override
	public int isNullable(int param) throws SQLException { return parameterNullableUnknown; }
	@Override
	public boolean isSigned(int param) throws SQLException { return false; }
	@Override
	public int getPrecision(int param) throws SQLException { return 0; }
	@Override
	public int getScale(int param) throws SQLException { return 0; }

	@Override
	public String getParameterClassName(int param) throws SQLException {
		int type = parameter(param).getSqlType();
		return (type == Types.TIMESTAMP ? Timestamp.class : type == Types.BOOLEAN ? Boolean.class : String.class).getName();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}

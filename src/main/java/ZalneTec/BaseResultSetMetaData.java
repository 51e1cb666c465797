package ZalneTec;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Describes the columns of a result: names, SQL types and sizes, and the view that they come from.
 * Every column is read-only.
 */
public class BaseResultSetMetaData implements ResultSetMetaData {
	private final ColumnInfo[] columns;
	private final ResultSetInfo resultSetInfo;

	public BaseResultSetMetaData(DriverConnection connection, ColumnInfo[] columns, ResultSetInfo resultSetInfo) throws SQLException {
		this.columns = columns;
		this.resultSetInfo = resultSetInfo;
	}

	/**
	 * Returns the column at a 1-based index, or an error for an index out of range.
	 */
	private ColumnInfo column(int column) throws SQLException {
		if (column < 1 || column > columns.length) {
			throw JapaneseMessages.createError("Column index {0} is out of range.", String.valueOf(column));
		}
		return columns[column - 1];
	}

	@Override
	public int getColumnCount() throws SQLException { return columns.length; }
	@Override
	public String getColumnName(int column) throws SQLException { return column(column).getName(); }
	@Override
	public String getColumnLabel(int column) throws SQLException { return column(column).getName(); }
	@Override
	public int getColumnType(int column) throws SQLException { return column(column).getSqlType(); }
	@Override
	public String getColumnTypeName(int column) throws SQLException { return JDBCType.valueOf(column(column).getSqlType()).getName(); }
	@Override
	public int getPrecision(int column) throws SQLException { return column(column).getSize(); }
	@Override
	public int getColumnDisplaySize(int column) throws SQLException { return column(column).getSize(); }
	@Override
	public int getScale(int column) throws SQLException { return 0; }
	@Override
	public String getTableName(int column) throws SQLException { return resultSetInfo.getTableName(); }
	@Override
	public String getSchemaName(int column) throws SQLException { return resultSetInfo.getSchemaName(); }
	@Override
	public String getCatalogName(int column) throws SQLException { return resultSetInfo.getCatalogName(); }
	@Override
	public int isNullable(int column) throws SQLException { return columnNullableUnknown; }
	@Override
	public boolean isAutoIncrement(int column) throws SQLException { return false; }
	@Override
	public boolean isCaseSensitive(int column) throws SQLException { return column(column).getSqlType() == Types.VARCHAR; }
	@Override
	public boolean isSearchable(int column) throws SQLException { return true; }
	@Override
	public boolean isCurrency(int column) throws SQLException { return false; }
	@Override
	public boolean isSigned(int column) throws SQLException { return false; }
	@Override
	public boolean isReadOnly(int column) throws SQLException { return true; }
	@Override
	public boolean isWritable(int column) throws SQLException { return false; }
	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException { return false; }

	@Override
	public String getColumnClassName(int column) throws SQLException {
		int type = column(column).getSqlType();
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

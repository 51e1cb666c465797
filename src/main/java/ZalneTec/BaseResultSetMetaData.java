/*
 * Describes a result's columns from a ColumnInfo array and one ResultSetInfo. A JDBC column number
 * n reads array element n - 1. Table, schema and catalog come from the shared ResultSetInfo, so
 * every column reports the same three. Every column is searchable and read-only, and scale,
 * nullability, sign and auto-increment get fixed answers.
 */
package ZalneTec;

import java.sql.*;

/** The columns of a result and their view; all read-only. */
public class BaseResultSetMetaData implements ResultSetMetaData {
	private final ColumnInfo[] columns;
	private final ResultSetInfo resultSetInfo;

	/**
	 * Only the columns and the result info are kept; the connection is not stored.
	 */
	public BaseResultSetMetaData(DriverConnection connection, ColumnInfo[] columns, ResultSetInfo resultSetInfo) throws SQLException {
		this.columns = columns;
		this.resultSetInfo = resultSetInfo;
	}

	public int getColumnCount() { return columns.length; }
	public String getColumnName(int column) { return columns[column - 1].name(); }
	public String getColumnLabel(int column) { return columns[column - 1].name(); }
	public int getColumnType(int column) { return columns[column - 1].sqlType(); }
	public String getColumnTypeName(int column) { return JDBCType.valueOf(columns[column - 1].sqlType()).name(); }
	/**
	 * Precision and display size both reuse the declared size, so a column of size 255 reports 255
	 * for each.
	 */
	public int getPrecision(int column) { return columns[column - 1].size(); }
	public int getColumnDisplaySize(int column) { return columns[column - 1].size(); }
	public int getScale(int column) { return 0; }
	public String getTableName(int column) { return resultSetInfo.tableName(); }
	public String getSchemaName(int column) { return resultSetInfo.schemaName(); }
	public String getCatalogName(int column) { return resultSetInfo.catalogName(); }
	public int isNullable(int column) { return columnNullableUnknown; }
	public boolean isAutoIncrement(int column) { return false; }
	/**
	 * Only VARCHAR counts as case sensitive; other text types such as CHAR report false.
	 */
	public boolean isCaseSensitive(int column) { return columns[column - 1].sqlType() == Types.VARCHAR; }
	public boolean isSearchable(int column) { return true; }
	public boolean isCurrency(int column) { return false; }
	public boolean isSigned(int column) { return false; }
	public boolean isReadOnly(int column) { return true; }
	public boolean isWritable(int column) { return false; }
	public boolean isDefinitelyWritable(int column) { return false; }

	/**
	 * The Java class name comes from ScriptInfo's mapping of the SQL type, the same mapping the
	 * parameter metadata uses.
	 */
	public String getColumnClassName(int column) { return ScriptInfo.className(columns[column - 1].sqlType()); }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}

package ZalneTec;

/**
 * A column of a result: its name, SQL type and size.
 */
public class ColumnInfo {
	private final String name;
	private final int sqlType;
	private final int size;

	public ColumnInfo(String name, int sqlType, int size) {
		this.name = name;
		this.sqlType = sqlType;
		this.size = size;
	}

	public String getName() { return name; }
	public int getSqlType() { return sqlType; }
	public int getSize() { return size; }
}

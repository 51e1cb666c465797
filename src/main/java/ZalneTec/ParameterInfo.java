package ZalneTec;

/**
 * A parameter of a statement or procedure: its name, SQL type and mode (a ParameterMetaData
 * parameterMode constant).
 */
public class ParameterInfo {
	private final String name;
	private final int sqlType;
	private final int mode;

	public ParameterInfo(String name, int sqlType, int mode) {
		this.name = name;
		this.sqlType = sqlType;
		this.mode = mode;
	}

	public String getName() { return name; }
	public int getSqlType() { return sqlType; }
	public int getMode() { return mode; }
}

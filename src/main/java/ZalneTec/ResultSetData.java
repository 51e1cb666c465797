package ZalneTec;

import java.util.List;

/**
 * The columns and rows of a result, with the table that they come from.
 */
public class ResultSetData {
	private final ColumnInfo[] columns;
	private final List<Object[]> rows;
	private final ResultSetInfo info;

	public ResultSetData(ColumnInfo[] columns, List<Object[]> rows, ResultSetInfo info) {
		this.columns = columns;
		this.rows = rows;
		this.info = info;
	}

	public ColumnInfo[] getColumns() { return columns; }
	public List<Object[]> getRows() { return rows; }
	public ResultSetInfo getInfo() { return info; }
}

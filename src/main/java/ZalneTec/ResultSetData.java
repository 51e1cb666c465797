package ZalneTec;

import java.util.List;

/** The columns and rows of a result, with the table that they come from. */
public record ResultSetData(ColumnInfo[] columns, List<Object[]> rows, ResultSetInfo info) {
}

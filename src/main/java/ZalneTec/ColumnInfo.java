package ZalneTec;

/** A column of a result: its name, SQL type and size. */
public record ColumnInfo(String name, int sqlType, int size) {
}

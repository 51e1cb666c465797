package ZalneTec;

/** Where a result comes from: its catalog, schema and table name. */
public record ResultSetInfo(String catalogName, String schemaName, String tableName) {
}

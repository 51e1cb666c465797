package ZalneTec;

/**
 * Where a result comes from: its catalog, schema and table name.
 */
public class ResultSetInfo {
	private final String catalogName;
	private final String schemaName;
	private final String tableName;

	public ResultSetInfo(String catalogName, String schemaName, String tableName) {
		this.catalogName = catalogName;
		this.schemaName = schemaName;
		this.tableName = tableName;
	}

	public String getCatalogName() { return catalogName; }
	public String getSchemaName() { return schemaName; }
	public String getTableName() { return tableName; }
}

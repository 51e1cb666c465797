package cdata.jdbc.googledatacatalog;

import ZalneTec.ColumnInfo;
import ZalneTec.DriverConnection;
import ZalneTec.Engine;
import ZalneTec.ResultSetData;
import ZalneTec.ResultSetInfo;
import ZalneTec.ScriptInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.PseudoColumnUsage;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Comprehensive information about Google Data Catalog as a database. The catalogue members read
 * the scripts of ConnectorSchemas: the views and the system tables, their columns, keys and
 * references, and the procedures that are not hidden. Any other member that returns a result set
 * returns an empty one.
 */
public class GoogleDataCatalogDatabaseMetaData implements DatabaseMetaData {
	private static final String CATALOG = DriverConnection.CATALOG;
	private static final String SCHEMA = DriverConnection.SCHEMA;

	private final DriverConnection connection;

	/**
	 * Creates the metadata of a connection.
	 *
	 * @param connection initiating connection.
	 */
	public GoogleDataCatalogDatabaseMetaData(DriverConnection connection) {
		this.connection = connection;
	}

	/**
	 * Builds a result through the class factory. Each column is INTEGER, SMALLINT or BOOLEAN when
	 * its first value is an Integer, Short or Boolean, and VARCHAR otherwise.
	 */
	private ResultSet result(String columns, List<Object[]> rows) throws SQLException {
		String[] names = columns.isEmpty() ? new String[0] : columns.split(",");
		ColumnInfo[] infos = new ColumnInfo[names.length];
		for (int i = 0; i < names.length; i++) {
			int type = Types.VARCHAR;
			for (Object[] row : rows) {
				if (row[i] != null) {
					type = row[i] instanceof Integer ? Types.INTEGER : row[i] instanceof Short ? Types.SMALLINT : row[i] instanceof Boolean ? Types.BOOLEAN : Types.VARCHAR;
					break;
				}
			}
			infos[i] = new ColumnInfo(names[i], type, type == Types.VARCHAR ? 2000 : 10);
		}
		return connection.getClassFactory().createResultSet(new ResultSetData(infos, rows, new ResultSetInfo(CATALOG, SCHEMA, null)), connection);
	}

	/** Tells whether a catalog and a schema pattern take in the driver's one catalog and schema. */
	private static boolean here(String catalog, String schemaPattern) {
		return (catalog == null || catalog.equalsIgnoreCase(CATALOG)) && like(SCHEMA, schemaPattern);
	}

	/** Tells whether a name matches a pattern with % and _; a null pattern takes in every name. */
	private static boolean like(String name, String pattern) {
		return pattern == null || Engine.like(name, pattern);
	}

	/**
	 * Returns the scripts with that extension that are listed, matching the pattern, by name:
	 * neither other:ishidden nor other:isinternal.
	 */
	private List<ScriptInfo> scripts(String extension, String catalog, String schemaPattern, String namePattern) {
		List<ScriptInfo> scripts = new ArrayList<ScriptInfo>();
		for (String name : here(catalog, schemaPattern) ? connection.getSchemas().getScriptNames() : new String[0]) {
			ScriptInfo script = connection.getScript(name);
			if (name.endsWith(extension) && !ScriptInfo.is(script.info, "other:ishidden") && !ScriptInfo.is(script.info, "other:isinternal") && like(script.name, namePattern)) {
				scripts.add(script);
			}
		}
		scripts.sort(Comparator.comparing(s -> s.name));
		return scripts;
	}

	/** Returns the description of a view from ConnectorSchemas.getViews(), or null for a system table. */
	private String viewDescription(String table) {
		for (String[] view : connection.getSchemas().getViews()) {
			if (table.equals(Engine.viewValue(view, "title"))) return Engine.viewValue(view, "desc");
		}
		return null;
	}

	@Override
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schemaPattern, tableNamePattern)) {
			String desc = viewDescription(script.name);
			String type = desc != null ? "VIEW" : "SYSTEM TABLE";
			if (types == null || List.of(types).contains(type)) {
				rows.add(new Object[] { CATALOG, SCHEMA, script.name, type, desc != null ? desc : ScriptInfo.desc(script.info), null, null, null, null, null });
			}
		}
		rows.sort(Comparator.comparing(row -> (String) row[3]));
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SELF_REFERENCING_COL_NAME,REF_GENERATION", rows);
	}

	/**
	 * Lists each table's columns: its attrs, with NextPageToken on the views that search or read
	 * resources. A required column is not nullable.
	 */
	@Override
	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schemaPattern, tableNamePattern)) {
			List<Map<String, String>> columns = connection.getEngine().columns(script);
			for (int i = 0; i < columns.size(); i++) {
				Map<String, String> attr = columns.get(i);
				ColumnInfo column = ScriptInfo.column(attr);
				boolean required = ScriptInfo.is(attr, "req");
				if (like(column.getName(), columnNamePattern)) {
					rows.add(new Object[] { CATALOG, SCHEMA, script.name, column.getName(), column.getSqlType(), JDBCType.valueOf(column.getSqlType()).getName(), column.getSize(), null, 0, 10,
							required ? columnNoNulls : columnNullable, ScriptInfo.desc(attr), null, null, null, column.getSize(), i + 1, required ? "NO" : "YES", null, null, null, null, "NO", "NO" });
				}
			}
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE,TYPE_NAME,COLUMN_SIZE,BUFFER_LENGTH,DECIMAL_DIGITS,NUM_PREC_RADIX,NULLABLE,REMARKS,COLUMN_DEF,SQL_DATA_TYPE,SQL_DATETIME_SUB,CHAR_OCTET_LENGTH,ORDINAL_POSITION,IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE,IS_AUTOINCREMENT,IS_GENERATEDCOLUMN", rows);
	}

	/**
	 * Lists each table's inputs, the pseudo columns that a WHERE clause can use.
	 */
	@Override
	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schemaPattern, tableNamePattern)) {
			for (Map<String, String> input : script.inputs) {
				ColumnInfo column = ScriptInfo.column(input);
				if (like(column.getName(), columnNamePattern)) {
					rows.add(new Object[] { CATALOG, SCHEMA, script.name, column.getName(), column.getSqlType(), column.getSize(), null, 10, PseudoColumnUsage.WHERE_CLAUSE_ONLY.name(), ScriptInfo.desc(input), column.getSize(), "YES" });
				}
			}
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE,COLUMN_SIZE,DECIMAL_DIGITS,NUM_PREC_RADIX,COLUMN_USAGE,REMARKS,CHAR_OCTET_LENGTH,IS_NULLABLE", rows);
	}

	@Override
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSB", catalog, schemaPattern, procedureNamePattern)) {
			rows.add(new Object[] { CATALOG, SCHEMA, script.name, null, null, null, ScriptInfo.desc(script.info), (short) procedureReturnsResult, script.name });
		}
		return result("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,RESERVED1,RESERVED2,RESERVED3,REMARKS,PROCEDURE_TYPE,SPECIFIC_NAME", rows);
	}

	/**
	 * Lists each procedure's inputs as IN columns and its outputs as OUT columns, in their
	 * declared order.
	 */
	@Override
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSB", catalog, schemaPattern, procedureNamePattern)) {
			List<Map<String, String>> parameters = new ArrayList<Map<String, String>>(script.inputs);
			parameters.removeIf(p -> p.get("name").equals("*"));
			int inputs = parameters.size();
			parameters.addAll(script.outputs);
			for (int i = 0; i < parameters.size(); i++) {
				Map<String, String> parameter = parameters.get(i);
				ColumnInfo column = ScriptInfo.column(parameter);
				boolean required = ScriptInfo.is(parameter, "required");
				if (like(column.getName(), columnNamePattern)) {
					rows.add(new Object[] { CATALOG, SCHEMA, script.name, column.getName(), (short) (i < inputs ? procedureColumnIn : procedureColumnOut), column.getSqlType(),
							JDBCType.valueOf(column.getSqlType()).getName(), column.getSize(), column.getSize(), (short) 0, (short) 10, (short) (required ? procedureNoNulls : procedureNullable),
							ScriptInfo.desc(parameter), parameter.get("default"), null, null, column.getSize(), i + 1, required ? "NO" : "YES", script.name });
				}
			}
		}
		return result("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,COLUMN_NAME,COLUMN_TYPE,DATA_TYPE,TYPE_NAME,PRECISION,LENGTH,SCALE,RADIX,NULLABLE,REMARKS,COLUMN_DEF,SQL_DATA_TYPE,SQL_DATETIME_SUB,CHAR_OCTET_LENGTH,ORDINAL_POSITION,IS_NULLABLE,SPECIFIC_NAME", rows);
	}

	/**
	 * Lists the key="true" columns of the tables.
	 */
	@Override
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schema, table)) {
			short sequence = 0;
			for (Map<String, String> attr : script.attrs) {
				if (ScriptInfo.is(attr, "key")) {
					rows.add(new Object[] { CATALOG, SCHEMA, script.name, attr.get("name"), ++sequence, "PrimaryKey" });
				}
			}
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ,PK_NAME", rows);
	}

	/**
	 * Lists the references="Table.Column" of the tables, where the referenced table matches
	 * primaryTable and the referencing one foreignTable; null matches any table.
	 */
	private ResultSet keys(String catalog, String schema, String primaryTable, String foreignTable) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schema, foreignTable)) {
			for (Map<String, String> attr : script.attrs) {
				String[] reference = attr.containsKey("references") ? attr.get("references").split("\\.") : null;
				if (reference != null && like(reference[0], primaryTable)) {
					rows.add(new Object[] { CATALOG, SCHEMA, reference[0], reference[1], CATALOG, SCHEMA, script.name, attr.get("name"), (short) 1,
							(short) importedKeyNoAction, (short) importedKeyNoAction, script.name + "_" + attr.get("name"), null, (short) importedKeyNotDeferrable });
				}
			}
		}
		return result("PKTABLE_CAT,PKTABLE_SCHEM,PKTABLE_NAME,PKCOLUMN_NAME,FKTABLE_CAT,FKTABLE_SCHEM,FKTABLE_NAME,FKCOLUMN_NAME,KEY_SEQ,UPDATE_RULE,DELETE_RULE,FK_NAME,PK_NAME,DEFERRABILITY", rows);
	}

	@Override
	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { return keys(catalog, schema, null, table); }
	@Override
	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { return keys(catalog, schema, table, null); }
	@Override
	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { return keys(foreignCatalog, foreignSchema, parentTable, foreignTable); }

	/**
	 * Reads the indexes with SELECT * FROM Sys_Indexes WHERE TableName = ?.
	 */
	@Override
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		if (here(catalog, schema)) {
			try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM Sys_Indexes WHERE TableName = ?")) {
				statement.setNull(1, Types.VARCHAR);
				if (table != null) statement.setString(1, table);
				ResultSet indexes = statement.executeQuery();
				while (indexes.next()) {
					rows.add(new Object[] { indexes.getString("CatalogName"), indexes.getString("SchemaName"), indexes.getString("TableName"), !indexes.getBoolean("IsUnique"), null,
							indexes.getString("IndexName"), (short) tableIndexOther, (short) 1, indexes.getString("ColumnName"), indexes.getString("SortOrder"), 0, 0, null });
				}
			}
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,NON_UNIQUE,INDEX_QUALIFIER,INDEX_NAME,TYPE,ORDINAL_POSITION,COLUMN_NAME,ASC_OR_DESC,CARDINALITY,PAGES,FILTER_CONDITION", rows);
	}

	@Override
	public ResultSet getCatalogs() throws SQLException { return result("TABLE_CAT", List.<Object[]>of(new Object[] { CATALOG })); }
	@Override
	public ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }
	@Override
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { return result("TABLE_SCHEM,TABLE_CATALOG", here(catalog, schemaPattern) ? List.<Object[]>of(new Object[] { SCHEMA, CATALOG }) : List.of()); }
	@Override
	public ResultSet getTableTypes() throws SQLException { return result("TABLE_TYPE", List.of(new Object[] { "SYSTEM TABLE" }, new Object[] { "VIEW" })); }

	/**
	 * Lists the SQL types that the scripts' xs:type maps to.
	 */
	@Override
	public ResultSet getTypeInfo() throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int type : new int[] { Types.BOOLEAN, Types.VARCHAR, Types.TIMESTAMP }) {
			ColumnInfo column = ScriptInfo.column(Map.of("name", "", "xs:type", type == Types.BOOLEAN ? "boolean" : type == Types.TIMESTAMP ? "datetime" : "string"));
			rows.add(new Object[] { JDBCType.valueOf(type).getName(), type, column.getSize(), type == Types.VARCHAR ? "'" : null, type == Types.VARCHAR ? "'" : null, null,
					(short) typeNullable, type == Types.VARCHAR, (short) typeSearchable, false, false, false, null, (short) 0, (short) 0, null, null, 10 });
		}
		return result("TYPE_NAME,DATA_TYPE,PRECISION,LITERAL_PREFIX,LITERAL_SUFFIX,CREATE_PARAMS,NULLABLE,CASE_SENSITIVE,SEARCHABLE,UNSIGNED_ATTRIBUTE,FIXED_PREC_SCALE,AUTO_INCREMENT,LOCAL_TYPE_NAME,MINIMUM_SCALE,MAXIMUM_SCALE,SQL_DATA_TYPE,SQL_DATETIME_SUB,NUM_PREC_RADIX", rows);
	}

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { return result("", List.of()); }
	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { return result("", List.of()); }
	public ResultSet getClientInfoProperties() throws SQLException { return result("", List.of()); }
	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { return result("", List.of()); }
	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { return result("", List.of()); }
	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { return result("", List.of()); }
	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return result("", List.of()); }
	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { return result("", List.of()); }
	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return result("", List.of()); }
	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { return result("", List.of()); }
	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { return result("", List.of()); }
	public Connection getConnection() throws SQLException { return connection; }
	public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
	public String getCatalogSeparator() throws SQLException { return "."; }
	public String getCatalogTerm() throws SQLException { return "catalog"; }
	public String getDatabaseProductName() throws SQLException { return "Google Data Catalog"; }
	public String getDatabaseProductVersion() throws SQLException { return "v1"; }
	public String getDriverName() throws SQLException { return "Google Data Catalog JDBC Driver"; }
	public String getDriverVersion() throws SQLException { return DriverConnection.MAJOR_VERSION + "." + DriverConnection.MINOR_VERSION; }
	public String getExtraNameCharacters() throws SQLException { return ""; }
	public String getIdentifierQuoteString() throws SQLException { return "\""; }
	public String getNumericFunctions() throws SQLException { return ""; }
	public String getProcedureTerm() throws SQLException { return "procedure"; }
	public String getSQLKeywords() throws SQLException { return ""; }
	public String getSchemaTerm() throws SQLException { return "schema"; }
	public String getSearchStringEscape() throws SQLException { return ""; }
	public String getStringFunctions() throws SQLException { return ""; }
	public String getSystemFunctions() throws SQLException { return ""; }
	public String getTimeDateFunctions() throws SQLException { return ""; }
	public String getURL() throws SQLException { return null; }
	public String getUserName() throws SQLException { return null; }
	public boolean allProceduresAreCallable() throws SQLException { return true; }
	public boolean allTablesAreSelectable() throws SQLException { return true; }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
	public boolean deletesAreDetected(int type) throws SQLException { return false; }
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
	public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
	public boolean insertsAreDetected(int type) throws SQLException { return false; }
	public boolean isCatalogAtStart() throws SQLException { return false; }
	public boolean isReadOnly() throws SQLException { return true; }
	public boolean locatorsUpdateCopy() throws SQLException { return false; }
	public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
	public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
	public boolean nullsAreSortedAtStart() throws SQLException { return false; }
	public boolean nullsAreSortedHigh() throws SQLException { return false; }
	public boolean nullsAreSortedLow() throws SQLException { return false; }
	public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
	public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
	public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
	public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
	public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
	public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
	public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesMixedCaseIdentifiers() throws SQLException { return true; }
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }
	public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
	public boolean supportsANSI92FullSQL() throws SQLException { return false; }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
	public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
	public boolean supportsBatchUpdates() throws SQLException { return false; }
	public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
	public boolean supportsColumnAliasing() throws SQLException { return false; }
	public boolean supportsConvert() throws SQLException { return false; }
	public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
	public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
	public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
	public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
	public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
	public boolean supportsFullOuterJoins() throws SQLException { return false; }
	public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
	public boolean supportsGroupBy() throws SQLException { return false; }
	public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
	public boolean supportsGroupByUnrelated() throws SQLException { return false; }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
	public boolean supportsLikeEscapeClause() throws SQLException { return false; }
	public boolean supportsLimitedOuterJoins() throws SQLException { return false; }
	public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
	public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return true; }
	public boolean supportsMultipleOpenResults() throws SQLException { return false; }
	public boolean supportsMultipleResultSets() throws SQLException { return false; }
	public boolean supportsMultipleTransactions() throws SQLException { return false; }
	public boolean supportsNamedParameters() throws SQLException { return true; }
	public boolean supportsNonNullableColumns() throws SQLException { return true; }
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
	public boolean supportsOrderByUnrelated() throws SQLException { return false; }
	public boolean supportsOuterJoins() throws SQLException { return false; }
	public boolean supportsPositionedDelete() throws SQLException { return false; }
	public boolean supportsPositionedUpdate() throws SQLException { return false; }
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
	public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public boolean supportsResultSetType(int type) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY; }
	public boolean supportsSavepoints() throws SQLException { return false; }
	public boolean supportsSchemasInDataManipulation() throws SQLException { return false; }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
	public boolean supportsSelectForUpdate() throws SQLException { return false; }
	public boolean supportsStatementPooling() throws SQLException { return false; }
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
	public boolean supportsStoredProcedures() throws SQLException { return true; }
	public boolean supportsSubqueriesInComparisons() throws SQLException { return false; }
	public boolean supportsSubqueriesInExists() throws SQLException { return false; }
	public boolean supportsSubqueriesInIns() throws SQLException { return false; }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
	public boolean supportsTableCorrelationNames() throws SQLException { return false; }
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return level == Connection.TRANSACTION_NONE; }
	public boolean supportsTransactions() throws SQLException { return false; }
	public boolean supportsUnion() throws SQLException { return false; }
	public boolean supportsUnionAll() throws SQLException { return false; }
	public boolean updatesAreDetected(int type) throws SQLException { return false; }
	public boolean usesLocalFilePerTable() throws SQLException { return false; }
	public boolean usesLocalFiles() throws SQLException { return false; }
	public int getDatabaseMajorVersion() throws SQLException { return 1; }
	public int getDatabaseMinorVersion() throws SQLException { return 0; }
	public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
	public int getDriverMajorVersion() { return DriverConnection.MAJOR_VERSION; }
	public int getDriverMinorVersion() { return DriverConnection.MINOR_VERSION; }
	public int getJDBCMajorVersion() throws SQLException { return 4; }
	public int getJDBCMinorVersion() throws SQLException { return 2; }
	public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
	public int getMaxCatalogNameLength() throws SQLException { return 0; }
	public int getMaxCharLiteralLength() throws SQLException { return 0; }
	public int getMaxColumnNameLength() throws SQLException { return 0; }
	public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
	public int getMaxColumnsInIndex() throws SQLException { return 0; }
	public int getMaxColumnsInOrderBy() throws SQLException { return 1; }
	public int getMaxColumnsInSelect() throws SQLException { return 0; }
	public int getMaxColumnsInTable() throws SQLException { return 0; }
	public int getMaxConnections() throws SQLException { return 0; }
	public int getMaxCursorNameLength() throws SQLException { return 0; }
	public int getMaxIndexLength() throws SQLException { return 0; }
	public int getMaxProcedureNameLength() throws SQLException { return 0; }
	public int getMaxRowSize() throws SQLException { return 0; }
	public int getMaxSchemaNameLength() throws SQLException { return 0; }
	public int getMaxStatementLength() throws SQLException { return 0; }
	public int getMaxStatements() throws SQLException { return 0; }
	public int getMaxTableNameLength() throws SQLException { return 0; }
	public int getMaxTablesInSelect() throws SQLException { return 1; }
	public int getMaxUserNameLength() throws SQLException { return 0; }
	public int getResultSetHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public int getSQLStateType() throws SQLException { return sqlStateSQL; }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}

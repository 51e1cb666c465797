/*
 * Answers the JDBC metadata calls of one connection from the scripts that the connection loads.
 * .RSD scripts give tables, columns, pseudo columns and keys, and .RSB scripts give procedures and
 * their parameters. Index info comes from a query on Sys_Indexes. Every result set goes through
 * result, which takes each column's SQL type from its first non-null value and hands the rows to
 * the connection's class factory. here checks catalog and schema and like checks names; together
 * they choose what scripts returns. The fixed members describe a read-only source with no
 * transactions and forward-only, read-only cursors.
 */
package cdata.jdbc.googledatacatalog;

import static ZalneTec.DriverConnection.CATALOG;
import static ZalneTec.DriverConnection.SCHEMA;
import static ZalneTec.ScriptInfo.is;

import java.sql.*;
import java.util.*;

import ZalneTec.*;

/**
 * Information about Google Data Catalog as a database. The catalogue members read the scripts of
 * ConnectorSchemas; the other members that return a result set return an empty one.
 */
public class GoogleDataCatalogDatabaseMetaData implements DatabaseMetaData {
	/**
	 * Used to list and load scripts, to reach the engine and class factory, and to prepare the
	 * index query.
	 */
	private final DriverConnection connection;

	/** Creates the metadata of a connection. */
	public GoogleDataCatalogDatabaseMetaData(DriverConnection connection) {
		this.connection = connection;
	}

	/** A result of the columns, typed by their first value: Integer, Short, Boolean, else VARCHAR. */
	private ResultSet result(String columns, List<Object[]> rows) throws SQLException {
		// An empty column list must give zero columns. Splitting "" would yield one column with an
		// empty name, and the members that return empty results rely on this.
		String[] names = columns.isEmpty() ? new String[0] : columns.split(",");
		ColumnInfo[] infos = new ColumnInfo[names.length];
		for (int i = 0; i < names.length; i++) {
			final int column = i;
			// Takes the first non-null value in the column. With no rows, or only nulls, the
			// fallback "" makes the column VARCHAR.
			Object first = rows.stream().map(row -> row[column]).filter(v -> v != null).findFirst().orElse("");
			// Example: getProcedures stores PROCEDURE_TYPE as a short, so that column becomes
			// SMALLINT. Values of other classes, such as Long, fall to VARCHAR.
			int type = first instanceof Integer ? Types.INTEGER : first instanceof Short ? Types.SMALLINT : first instanceof Boolean ? Types.BOOLEAN : Types.VARCHAR;
			// Every non-VARCHAR column gets size 10, whatever its type.
			infos[i] = new ColumnInfo(names[i], type, type == Types.VARCHAR ? 2000 : 10);
		}
		// The result is labelled with the driver's catalog and schema and no table name.
		return connection.getClassFactory().createResultSet(new ResultSetData(infos, rows, new ResultSetInfo(CATALOG, SCHEMA, null)), connection);
	}

	/** Whether the catalog and schema pattern take in the driver's. */
	private static boolean here(String catalog, String schemaPattern) {
		// A null catalog matches, and any other catalog is compared to CATALOG ignoring case. The
		// schema pattern goes through like, so a null pattern matches too.
		return (catalog == null || catalog.equalsIgnoreCase(CATALOG)) && like(SCHEMA, schemaPattern);
	}

	/** Whether a name matches a pattern; null matches all. */
	private static boolean like(String name, String pattern) {
		// A null pattern matches without calling Engine.like.
		return pattern == null || Engine.like(name, pattern);
	}

	/** The scripts with that extension and a matching name that are neither hidden nor internal, by name. */
	private List<ScriptInfo> scripts(String extension, String catalog, String schemaPattern, String namePattern) {
		var scripts = new ArrayList<ScriptInfo>();
		// If the catalog or schema does not match, the loop runs over an empty array, so every
		// script-based member returns no rows.
		for (String name : here(catalog, schemaPattern) ? connection.getSchemas().getScriptNames() : new String[0]) {
			ScriptInfo script = connection.getScript(name);
			// The extension test is case-sensitive against the ".RSD" or ".RSB" that callers pass.
			// The name pattern is matched against the script's space-free title, not the file
			// name.
			if (name.endsWith(extension) && !is(script.info, "other:ishidden") && !is(script.info, "other:isinternal") && like(script.name, namePattern)) scripts.add(script);
		}
		// Sorted by name with String order, which is case-sensitive.
		scripts.sort(Comparator.comparing(s -> s.name));
		return scripts;
	}

	/** The views of getViews() with their desc, and the other tables as SYSTEM TABLE. */
	@Override
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		var rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schemaPattern, tableNamePattern)) {
			// A view is found by exact equality of its title with the script's space-free name;
			// its desc is the remark.
			String desc = connection.getSchemas().getViews().stream().filter(v -> script.name.equals(Engine.viewValue(v, "title"))).map(v -> Engine.viewValue(v, "desc")).findFirst().orElse(null);
			// The row is VIEW only when a matching view has a non-null desc; otherwise it is
			// SYSTEM TABLE.
			String type = desc != null ? "VIEW" : "SYSTEM TABLE";
			// A types filter must hold the exact type string; null admits both types. Without a
			// view desc, REMARKS falls back to the script's own desc.
			if (types == null || List.of(types).contains(type)) rows.add(new Object[] { CATALOG, SCHEMA, script.name, type, desc != null ? desc : ScriptInfo.desc(script.info), null, null, null, null, null });
		}
		// List.sort is stable, so SYSTEM TABLE rows come before VIEW rows and each group keeps its
		// name order.
		rows.sort(Comparator.comparing(row -> (String) row[3]));
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SELF_REFERENCING_COL_NAME,REF_GENERATION", rows);
	}

	/** Each table's columns; a required one is not nullable. */
	@Override
	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		var rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schemaPattern, tableNamePattern)) {
			// The columns come from the engine for the script, not straight from the script's attr
			// list.
			var columns = connection.getEngine().columns(script);
			for (int i = 0; i < columns.size(); i++) {
				ColumnInfo c = ScriptInfo.column(columns.get(i));
				// Tables mark required columns with "req", while procedure inputs use "required".
				boolean required = is(columns.get(i), "req");
				// ORDINAL_POSITION counts every column before the pattern filter, so a filtered
				// column keeps its place in the table. A VARCHAR without columnsize reports 2000,
				// and a TIMESTAMP reports 23.
				if (like(c.name(), columnNamePattern)) rows.add(new Object[] { CATALOG, SCHEMA, script.name, c.name(), c.sqlType(), JDBCType.valueOf(c.sqlType()).name(), c.size(), null, 0, 10,
						required ? columnNoNulls : columnNullable, ScriptInfo.desc(columns.get(i)), null, null, null, c.size(), i + 1, required ? "NO" : "YES", null, null, null, null, "NO", "NO" });
			}
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE,TYPE_NAME,COLUMN_SIZE,BUFFER_LENGTH,DECIMAL_DIGITS,NUM_PREC_RADIX,NULLABLE,REMARKS,COLUMN_DEF,SQL_DATA_TYPE,SQL_DATETIME_SUB,CHAR_OCTET_LENGTH,ORDINAL_POSITION,IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE,IS_AUTOINCREMENT,IS_GENERATEDCOLUMN", rows);
	}

	/** Each table's inputs. */
	@Override
	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		var rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schemaPattern, tableNamePattern)) {
			for (var input : script.inputs) {
				ColumnInfo c = ScriptInfo.column(input);
				// The script's inputs are reported as pseudo columns usable only in WHERE, and
				// each is nullable.
				if (like(c.name(), columnNamePattern)) rows.add(new Object[] { CATALOG, SCHEMA, script.name, c.name(), c.sqlType(), c.size(), null, 10, PseudoColumnUsage.WHERE_CLAUSE_ONLY.name(), ScriptInfo.desc(input), c.size(), "YES" });
			}
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE,COLUMN_SIZE,DECIMAL_DIGITS,NUM_PREC_RADIX,COLUMN_USAGE,REMARKS,CHAR_OCTET_LENGTH,IS_NULLABLE", rows);
	}

	/**
	 * Every procedure is reported as returning a result, and SPECIFIC_NAME repeats its name.
	 */
	@Override
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		var rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSB", catalog, schemaPattern, procedureNamePattern)) rows.add(new Object[] { CATALOG, SCHEMA, script.name, null, null, null, ScriptInfo.desc(script.info), (short) procedureReturnsResult, script.name });
		return result("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,RESERVED1,RESERVED2,RESERVED3,REMARKS,PROCEDURE_TYPE,SPECIFIC_NAME", rows);
	}

	/** Each procedure's inputs (IN) and outputs (OUT). */
	@Override
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		var rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSB", catalog, schemaPattern, procedureNamePattern)) {
			// The parameter list comes from the engine by name. Each parameter is matched by name
			// to the script's inputs for its desc, default and required flag.
			var parameters = connection.getEngine().procedureParameters(script.name);
			for (int i = 0; i < parameters.size(); i++) {
				var p = parameters.get(i);
				// Outputs and parameters with no matching input get an empty map, so they have no
				// remark or default and are nullable.
				Map<String, String> input = Objects.requireNonNullElse(ScriptInfo.find(script.inputs, p.name()), Map.of());
				short nullable = (short) (is(input, "required") ? procedureNoNulls : procedureNullable);
				// COLUMN_TYPE is the parameter's mode as a short. Precision, length and octet
				// length are fixed at 2000, and ORDINAL_POSITION counts parameters before the name
				// filter.
				if (like(p.name(), columnNamePattern)) rows.add(new Object[] { CATALOG, SCHEMA, script.name, p.name(), (short) p.mode(), p.sqlType(),
						JDBCType.valueOf(p.sqlType()).name(), 2000, 2000, (short) 0, (short) 10, nullable, ScriptInfo.desc(input), input.get("default"), null, null, 2000, i + 1, nullable == procedureNoNulls ? "NO" : "YES", script.name });
			}
		}
		return result("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,COLUMN_NAME,COLUMN_TYPE,DATA_TYPE,TYPE_NAME,PRECISION,LENGTH,SCALE,RADIX,NULLABLE,REMARKS,COLUMN_DEF,SQL_DATA_TYPE,SQL_DATETIME_SUB,CHAR_OCTET_LENGTH,ORDINAL_POSITION,IS_NULLABLE,SPECIFIC_NAME", rows);
	}

	/** The key="true" columns of the tables. */
	@Override
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		var rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schema, table)) {
			// Each key column gets KEY_SEQ 1 and the same PK_NAME, so a key of several columns
			// gives several rows with sequence 1.
			script.attrs.stream().filter(a -> is(a, "key")).forEach(a -> rows.add(new Object[] { CATALOG, SCHEMA, script.name, a.get("name"), (short) 1, "PrimaryKey" }));
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ,PK_NAME", rows);
	}

	/** The references of the tables matching foreignTable to those matching primaryTable. */
	private ResultSet keys(String catalog, String schema, String primaryTable, String foreignTable) throws SQLException {
		var rows = new ArrayList<Object[]>();
		for (ScriptInfo script : scripts(".RSD", catalog, schema, foreignTable)) {
			for (var attr : script.attrs) {
				// A reference has the form Table.Column and must split into exactly two parts. A
				// missing attribute splits to one empty part and gives no row, and so does A.B.C.
				String[] reference = attr.getOrDefault("references", "").split("\\.");
				// The referenced table is matched against primaryTable with like. FK_NAME joins
				// the referencing table and column with an underscore. The rules are no action and
				// not deferrable.
				if (reference.length == 2 && like(reference[0], primaryTable)) rows.add(new Object[] { CATALOG, SCHEMA, reference[0], reference[1], CATALOG, SCHEMA, script.name, attr.get("name"), (short) 1,
						(short) importedKeyNoAction, (short) importedKeyNoAction, script.name + "_" + attr.get("name"), null, (short) importedKeyNotDeferrable });
			}
		}
		return result("PKTABLE_CAT,PKTABLE_SCHEM,PKTABLE_NAME,PKCOLUMN_NAME,FKTABLE_CAT,FKTABLE_SCHEM,FKTABLE_NAME,FKCOLUMN_NAME,KEY_SEQ,UPDATE_RULE,DELETE_RULE,FK_NAME,PK_NAME,DEFERRABILITY", rows);
	}

	/**
	 * The table is the referencing side here, whereas getExportedKeys passes it as the referenced
	 * side.
	 */
	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { return keys(catalog, schema, null, table); }
	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { return keys(catalog, schema, table, null); }
	/**
	 * Scripts are filtered by the foreign catalog and schema. parentCatalog and parentSchema do
	 * not affect the rows.
	 */
	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { return keys(foreignCatalog, foreignSchema, parentTable, foreignTable); }

	/** The rows of SELECT * FROM Sys_Indexes WHERE TableName = ?. */
	@Override
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		var rows = new ArrayList<Object[]>();
		try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM Sys_Indexes WHERE TableName = ?")) {
			// Binds null first so that marker 1 has a value even when no table is given; a
			// non-null table replaces it.
			statement.setNull(1, Types.VARCHAR);
			if (table != null) statement.setString(1, table);
			ResultSet i = statement.executeQuery();
			// here is checked before each next, so a catalog or schema that does not match stops
			// the loop before any row is read. NON_UNIQUE negates IsUnique, and the unique and
			// approximate arguments do not filter rows.
			while (here(catalog, schema) && i.next()) rows.add(new Object[] { i.getString("CatalogName"), i.getString("SchemaName"), i.getString("TableName"), !i.getBoolean("IsUnique"), null,
					i.getString("IndexName"), (short) tableIndexOther, (short) 1, i.getString("ColumnName"), i.getString("SortOrder"), 0, 0, null });
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,NON_UNIQUE,INDEX_QUALIFIER,INDEX_NAME,TYPE,ORDINAL_POSITION,COLUMN_NAME,ASC_OR_DESC,CARDINALITY,PAGES,FILTER_CONDITION", rows);
	}

	public ResultSet getCatalogs() throws SQLException { return result("TABLE_CAT", List.<Object[]>of(new Object[] { CATALOG })); }
	public ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }
	/**
	 * One row, and only when the catalog and schema filter matches.
	 */
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { return result("TABLE_SCHEM,TABLE_CATALOG", here(catalog, schemaPattern) ? List.<Object[]>of(new Object[] { SCHEMA, CATALOG }) : List.of()); }
	/**
	 * The two types that getTables can report.
	 */
	public ResultSet getTableTypes() throws SQLException { return result("TABLE_TYPE", List.of(new Object[] { "SYSTEM TABLE" }, new Object[] { "VIEW" })); }

	/** The SQL types of xs:type. */
	@Override
	public ResultSet getTypeInfo() throws SQLException {
		var rows = new ArrayList<Object[]>();
		// Maps through ScriptInfo.column: boolean gives BOOLEAN of size 1, string gives VARCHAR of
		// 2000 because it has no columnsize, and datetime gives TIMESTAMP of 23. Only VARCHAR is
		// case-sensitive, and LOCAL_TYPE_NAME keeps the xs type.
		for (String xsType : new String[] { "boolean", "string", "datetime" }) {
			ColumnInfo c = ScriptInfo.column(Map.of("name", xsType, "xs:type", xsType));
			rows.add(new Object[] { JDBCType.valueOf(c.sqlType()).name(), c.sqlType(), c.size(), null, null, null, (short) typeNullable, c.sqlType() == Types.VARCHAR, (short) typeSearchable, false, false, false, xsType, (short) 0, (short) 0, null, null, 10 });
		}
		return result("TYPE_NAME,DATA_TYPE,PRECISION,LITERAL_PREFIX,LITERAL_SUFFIX,CREATE_PARAMS,NULLABLE,CASE_SENSITIVE,SEARCHABLE,UNSIGNED_ATTRIBUTE,FIXED_PREC_SCALE,AUTO_INCREMENT,LOCAL_TYPE_NAME,MINIMUM_SCALE,MAXIMUM_SCALE,SQL_DATA_TYPE,SQL_DATETIME_SUB,NUM_PREC_RADIX", rows);
	}

	/**
	 * The empty column list gives a result with no columns and no rows.
	 */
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
	public Connection getConnection() { return connection; }
	public RowIdLifetime getRowIdLifetime() { return RowIdLifetime.ROWID_UNSUPPORTED; }
	public String getCatalogSeparator() { return "."; }
	public String getCatalogTerm() { return "catalog"; }
	public String getDatabaseProductName() { return "Google Data Catalog"; }
	public String getDatabaseProductVersion() { return "v1"; }
	public String getDriverName() { return "Google Data Catalog JDBC Driver"; }
	/**
	 * Joins the connection's major and minor versions with a dot.
	 */
	public String getDriverVersion() { return DriverConnection.MAJOR_VERSION + "." + DriverConnection.MINOR_VERSION; }
	public String getExtraNameCharacters() { return ""; }
	public String getIdentifierQuoteString() { return "\""; }
	public String getNumericFunctions() { return ""; }
	public String getProcedureTerm() { return "procedure"; }
	public String getSQLKeywords() { return ""; }
	public String getSchemaTerm() { return "schema"; }
	public String getSearchStringEscape() { return ""; }
	public String getStringFunctions() { return ""; }
	public String getSystemFunctions() { return ""; }
	public String getTimeDateFunctions() { return ""; }
	public String getURL() { return null; }
	public String getUserName() { return null; }
	public boolean allProceduresAreCallable() { return true; }
	public boolean allTablesAreSelectable() { return true; }
	public boolean autoCommitFailureClosesAllResultSets() { return false; }
	public boolean dataDefinitionCausesTransactionCommit() { return false; }
	public boolean dataDefinitionIgnoredInTransactions() { return false; }
	public boolean deletesAreDetected(int type) { return false; }
	public boolean doesMaxRowSizeIncludeBlobs() { return false; }
	public boolean generatedKeyAlwaysReturned() { return false; }
	public boolean insertsAreDetected(int type) { return false; }
	public boolean isCatalogAtStart() { return false; }
	public boolean isReadOnly() { return true; }
	public boolean locatorsUpdateCopy() { return false; }
	public boolean nullPlusNonNullIsNull() { return true; }
	public boolean nullsAreSortedAtEnd() { return false; }
	public boolean nullsAreSortedAtStart() { return false; }
	public boolean nullsAreSortedHigh() { return false; }
	public boolean nullsAreSortedLow() { return false; }
	public boolean othersDeletesAreVisible(int type) { return false; }
	public boolean othersInsertsAreVisible(int type) { return false; }
	public boolean othersUpdatesAreVisible(int type) { return false; }
	public boolean ownDeletesAreVisible(int type) { return false; }
	public boolean ownInsertsAreVisible(int type) { return false; }
	public boolean ownUpdatesAreVisible(int type) { return false; }
	public boolean storesLowerCaseIdentifiers() { return false; }
	public boolean storesLowerCaseQuotedIdentifiers() { return false; }
	public boolean storesMixedCaseIdentifiers() { return true; }
	public boolean storesMixedCaseQuotedIdentifiers() { return true; }
	public boolean storesUpperCaseIdentifiers() { return false; }
	public boolean storesUpperCaseQuotedIdentifiers() { return false; }
	public boolean supportsANSI92EntryLevelSQL() { return false; }
	public boolean supportsANSI92FullSQL() { return false; }
	public boolean supportsANSI92IntermediateSQL() { return false; }
	public boolean supportsAlterTableWithAddColumn() { return false; }
	public boolean supportsAlterTableWithDropColumn() { return false; }
	public boolean supportsBatchUpdates() { return false; }
	public boolean supportsCatalogsInDataManipulation() { return false; }
	public boolean supportsCatalogsInIndexDefinitions() { return false; }
	public boolean supportsCatalogsInPrivilegeDefinitions() { return false; }
	public boolean supportsCatalogsInProcedureCalls() { return false; }
	public boolean supportsCatalogsInTableDefinitions() { return false; }
	public boolean supportsColumnAliasing() { return false; }
	public boolean supportsConvert() { return false; }
	public boolean supportsConvert(int fromType, int toType) { return false; }
	public boolean supportsCoreSQLGrammar() { return false; }
	public boolean supportsCorrelatedSubqueries() { return false; }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() { return false; }
	public boolean supportsDataManipulationTransactionsOnly() { return false; }
	public boolean supportsDifferentTableCorrelationNames() { return false; }
	public boolean supportsExpressionsInOrderBy() { return false; }
	public boolean supportsExtendedSQLGrammar() { return false; }
	public boolean supportsFullOuterJoins() { return false; }
	public boolean supportsGetGeneratedKeys() { return false; }
	public boolean supportsGroupBy() { return false; }
	public boolean supportsGroupByBeyondSelect() { return false; }
	public boolean supportsGroupByUnrelated() { return false; }
	public boolean supportsIntegrityEnhancementFacility() { return false; }
	public boolean supportsLikeEscapeClause() { return false; }
	public boolean supportsLimitedOuterJoins() { return false; }
	public boolean supportsMinimumSQLGrammar() { return true; }
	public boolean supportsMixedCaseIdentifiers() { return false; }
	public boolean supportsMixedCaseQuotedIdentifiers() { return true; }
	public boolean supportsMultipleOpenResults() { return false; }
	public boolean supportsMultipleResultSets() { return false; }
	public boolean supportsMultipleTransactions() { return false; }
	public boolean supportsNamedParameters() { return true; }
	public boolean supportsNonNullableColumns() { return true; }
	public boolean supportsOpenCursorsAcrossCommit() { return false; }
	public boolean supportsOpenCursorsAcrossRollback() { return false; }
	public boolean supportsOpenStatementsAcrossCommit() { return false; }
	public boolean supportsOpenStatementsAcrossRollback() { return false; }
	public boolean supportsOrderByUnrelated() { return false; }
	public boolean supportsOuterJoins() { return false; }
	public boolean supportsPositionedDelete() { return false; }
	public boolean supportsPositionedUpdate() { return false; }
	/**
	 * Only forward-only, read-only cursors are reported.
	 */
	public boolean supportsResultSetConcurrency(int type, int concurrency) { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
	public boolean supportsResultSetHoldability(int holdability) { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public boolean supportsResultSetType(int type) { return type == ResultSet.TYPE_FORWARD_ONLY; }
	public boolean supportsSavepoints() { return false; }
	public boolean supportsSchemasInDataManipulation() { return false; }
	public boolean supportsSchemasInIndexDefinitions() { return false; }
	public boolean supportsSchemasInPrivilegeDefinitions() { return false; }
	public boolean supportsSchemasInProcedureCalls() { return false; }
	public boolean supportsSchemasInTableDefinitions() { return false; }
	public boolean supportsSelectForUpdate() { return false; }
	public boolean supportsStatementPooling() { return false; }
	public boolean supportsStoredFunctionsUsingCallSyntax() { return false; }
	public boolean supportsStoredProcedures() { return true; }
	public boolean supportsSubqueriesInComparisons() { return false; }
	public boolean supportsSubqueriesInExists() { return false; }
	public boolean supportsSubqueriesInIns() { return false; }
	public boolean supportsSubqueriesInQuantifieds() { return false; }
	public boolean supportsTableCorrelationNames() { return false; }
	/**
	 * Only TRANSACTION_NONE, in line with getDefaultTransactionIsolation.
	 */
	public boolean supportsTransactionIsolationLevel(int level) { return level == Connection.TRANSACTION_NONE; }
	public boolean supportsTransactions() { return false; }
	public boolean supportsUnion() { return false; }
	public boolean supportsUnionAll() { return false; }
	public boolean updatesAreDetected(int type) { return false; }
	public boolean usesLocalFilePerTable() { return false; }
	public boolean usesLocalFiles() { return false; }
	public int getDatabaseMajorVersion() { return 1; }
	public int getDatabaseMinorVersion() { return 0; }
	public int getDefaultTransactionIsolation() { return Connection.TRANSACTION_NONE; }
	public int getDriverMajorVersion() { return DriverConnection.MAJOR_VERSION; }
	public int getDriverMinorVersion() { return DriverConnection.MINOR_VERSION; }
	public int getJDBCMajorVersion() { return 4; }
	public int getJDBCMinorVersion() { return 2; }
	/**
	 * A limit of 0 means none is known.
	 */
	public int getMaxBinaryLiteralLength() { return 0; }
	public int getMaxCatalogNameLength() { return 0; }
	public int getMaxCharLiteralLength() { return 0; }
	public int getMaxColumnNameLength() { return 0; }
	public int getMaxColumnsInGroupBy() { return 0; }
	public int getMaxColumnsInIndex() { return 0; }
	/**
	 * One column, matching the single ORDER BY identifier that SqlCommand reads.
	 */
	public int getMaxColumnsInOrderBy() { return 1; }
	public int getMaxColumnsInSelect() { return 0; }
	public int getMaxColumnsInTable() { return 0; }
	public int getMaxConnections() { return 0; }
	public int getMaxCursorNameLength() { return 0; }
	public int getMaxIndexLength() { return 0; }
	public int getMaxProcedureNameLength() { return 0; }
	public int getMaxRowSize() { return 0; }
	public int getMaxSchemaNameLength() { return 0; }
	public int getMaxStatementLength() { return 0; }
	public int getMaxStatements() { return 0; }
	public int getMaxTableNameLength() { return 0; }
	/**
	 * One table, matching the single FROM name that SqlCommand reads.
	 */
	public int getMaxTablesInSelect() { return 1; }
	public int getMaxUserNameLength() { return 0; }
	public int getResultSetHoldability() { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public int getSQLStateType() { return sqlStateSQL; }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Unwraps only to a type this object is; any other request throws
		// SQLFeatureNotSupportedException, consistent with isWrapperFor.
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}

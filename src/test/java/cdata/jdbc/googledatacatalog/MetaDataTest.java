/*
 * Checks the DatabaseMetaData catalogue of one connection, opened once through the base class's
 * connect and shared by every test. Each assertion joins one result-set column into a
 * space-separated string, so the row order is part of what is checked. Together the tests cover
 * tables and views, columns and pseudo-columns, procedures, keys, indexes, catalogs, schemas and
 * types.
 */
package cdata.jdbc.googledatacatalog;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The database metadata catalogue, read from the connector's scripts. */
class MetaDataTest extends StandInTest {
	static DatabaseMetaData meta;

	@BeforeAll
	static void connect() throws SQLException {
		meta = connect("").getMetaData();
	}

	/** A column's values, separated by spaces. */
	static String column(ResultSet rs, int column) throws SQLException {
		// Column numbers are JDBC's 1-based positions. For example, 3 is TABLE_NAME in getTables,
		// and a result with no rows gives "".
		return String.join(" ", values(rs, column));
	}

	@Test
	void tablesListViewsAndSystemTables() throws SQLException {
		// All-null arguments apply no filter, so every table of every type is listed.
		assertEquals("Sys_Connect Sys_Indexes Schemas TableColumns TableProperties TableTagsDetails Tables TagTemplateColumns TagTemplateIAMPolicy TagTemplates", column(meta.getTables(null, null, null, null), 3));
		// With pattern "Tag%s" and type VIEW, TagTemplateIAMPolicy drops out because it ends in
		// "y", and TableTagsDetails because it starts with "Tab".
		assertEquals("TagTemplateColumns TagTemplates", column(meta.getTables("GoogleDataCatalog", "%", "Tag%s", new String[] { "VIEW" }), 3));
		// Column 5 of getTables is REMARKS, the table's description.
		assertEquals("To view the list of tables and views", column(meta.getTables(null, null, "Tables", null), 5));
	}

	@Test
	void columnsAndPseudoColumnsComeFromAttrsAndInputs() throws SQLException {
		assertEquals("ResourceName DataSetName TableName ColumnName Description Mode DataType NextPageToken", column(meta.getColumns(null, null, "TableColumns", null), 4));
		// Column 11 is NULLABLE, where 0 means no nulls and 1 means nullable, so the first "%Name"
		// column is required. Column 5 is DATA_TYPE, and 93 is Types.TIMESTAMP for the "%Time"
		// columns.
		assertEquals("0 1 1 / 93 93 93", column(meta.getColumns(null, null, "TableProperties", "%Name"), 11) + " / " + column(meta.getColumns(null, null, "TableProperties", "%Time"), 5));
		assertEquals("TagName CreatedTime UpdatedTime DisplayName SearchColumn Description", column(meta.getPseudoColumns(null, null, "Tables", null), 4));
	}

	@Test
	void proceduresListTheOAuthOnesWithTheirParameters() throws SQLException {
		assertEquals("GetOAuthAccessToken GetOAuthAuthorizationURL RefreshOAuthAccessToken", column(meta.getProcedures(null, null, null), 3));
		// Column 5 is COLUMN_TYPE: 1 is procedureColumnIn and 4 is procedureColumnOut, so there is
		// one input and two outputs.
		assertEquals("1 4 4", column(meta.getProcedureColumns(null, null, "RefreshOAuthAccessToken", null), 5));
	}

	@Test
	void keysAndIndexesComeFromKeysAndReferences() throws SQLException {
		assertEquals("TableColumns TableProperties TagTemplateColumns TagTemplateIAMPolicy", column(meta.getPrimaryKeys(null, null, null), 3));
		assertEquals("Tables", column(meta.getImportedKeys(null, null, "TableColumns"), 3));
		// Column 7 of getExportedKeys is FKTABLE_NAME, the tables that point at TagTemplates.
		assertEquals("TagTemplateColumns TagTemplateIAMPolicy", column(meta.getExportedKeys(null, null, "TagTemplates"), 7));
		// Column 8 is FKCOLUMN_NAME, the referencing column in TableTagsDetails.
		assertEquals("ResourceName", column(meta.getCrossReference(null, null, "Tables", null, null, "TableTagsDetails"), 8));
		// Column 9 of getIndexInfo is COLUMN_NAME.
		assertEquals("ResourceName", column(meta.getIndexInfo(null, null, "TableProperties", false, false), 9));
	}

	@Test
	void catalogsSchemasTableTypesAndTypes() throws SQLException {
		assertEquals("GoogleDataCatalog GoogleDataCatalog", column(meta.getCatalogs(), 1) + " " + column(meta.getSchemas(), 1));
		assertEquals("SYSTEM TABLE VIEW / BOOLEAN VARCHAR TIMESTAMP", column(meta.getTableTypes(), 1) + " / " + column(meta.getTypeInfo(), 1));
		// There are no functions, so the result set is empty rather than an error.
		assertFalse(meta.getFunctions(null, null, null).next());
	}
}

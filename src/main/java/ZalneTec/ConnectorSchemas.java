/*
 * Holds, for each data provider, a fixed table of rsb script text keyed by upper-cased file name,
 * plus a list of view descriptors. Both are filled once by the static initializer when the class
 * loads, and GoogleDataCatalog is the only provider registered. Callers get an instance through
 * forProvider or getDefault, which look up the upper-cased provider name in the two static maps
 * and point the new instance at the shared table and list. The instance then answers lookups:
 * getScript and hasScript upper-case the requested name before searching, getScriptNames copies
 * out the keys, and getViews hands back the view list. An unknown provider yields an instance with
 * empty collections rather than an error.
 */
package ZalneTec;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Instances hold no data of their own. Their two fields are references into the static maps, so
 * creating many instances for the same provider copies nothing.
 */
public class ConnectorSchemas 
{

	/**
	 * Maps an upper-cased provider name to that provider's script table, which maps an upper-cased
	 * script file name with its .RSD or .RSB suffix to the full script text. For example,
	 * GOOGLEDATACATALOG, then TABLES.RSD, gives the Tables script. Only the static initializer
	 * fills it.
	 */
	private static Hashtable <String, Hashtable <String, String> > schemasByProvider = new Hashtable <String, Hashtable <String, String> >();
	/**
	 * Maps an upper-cased provider name to its list of view descriptors. Each descriptor is a flat
	 * array that begins with the marker "VIEW" and is followed by alternating attribute names and
	 * values. initViews fills it.
	 */
	private static Hashtable <String, List <String []> > viewsByProvider = new Hashtable <String, List <String []> >();
	
	/**
	 * Starts empty, so an instance for an unknown provider answers every lookup with null.
	 * forProvider replaces it with the shared static table for a known provider, so any write to
	 * it would be seen by every instance for that provider.
	 */
	private Hashtable <String, String> scripts = new Hashtable <String, String>();
	/**
	 * Starts as this instance's own empty list. forProvider swaps it for the provider's shared
	 * list when the provider is registered.
	 */
	private List <String []> views = new ArrayList <String []>();
	
	/**
	 * Private so that every instance comes from forProvider, the only place the two fields are
	 * pointed at provider data.
	 */
	private ConnectorSchemas()
	{
	}
	
	/**
	 * Returns the text of the named script, or null when the name is null, empty or not
	 * registered. The name must include its suffix: "tables.rsd" is upper-cased to "TABLES.RSD"
	 * and found, while "Tables" is not a key and gives null.
	 */
	public String getScript(String script)
	{
		String result = null;
		
		// Hashtable.containsKey throws on a null key, so this check keeps null out of the lookup
		// as well as turning an empty name into a null result.
		if (script != null && script.length() > 0)
		{
			// Keys are stored in upper case, so upper-casing the name here makes the lookup
			// case-insensitive. The reassignment changes only the local parameter.
			script = script.toUpperCase();
			if (scripts.containsKey(script))
			{
				result = scripts.get(script);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the list itself, not a copy. For a known provider it is the same list held in
	 * viewsByProvider, so adding or removing entries changes what every later forProvider call for
	 * that provider sees. For an unknown provider it is this instance's own empty list.
	 */
	public List <String []> getViews()
	{
		return views;
	}
	
	/**
	 * True exactly when getScript finds text, so the same null, empty and upper-casing rules
	 * apply.
	 */
	public boolean hasScript(String script)
	{
		return (getScript(script) != null);
	}
	
	/**
	 * Builds a fresh array of the script table's keys, so callers may change the array freely.
	 * Names come back upper-cased with their suffix, in the Hashtable's enumeration order rather
	 * than the order they were added. For GoogleDataCatalog the array holds 17 names: 11 ending in
	 * .RSD and 6 in .RSB.
	 */
	public String [] getScriptNames()
	{
		Enumeration <String> e = scripts.keys();
		// The array is sized from the table before enumerating and each key fills one slot, so idx
		// ends equal to the size.
		String [] result = new String [scripts.size()];
		int idx = 0;
		while (e.hasMoreElements()) 
		{
			result[idx++] = e.nextElement();
		}
		
		return result;
	}
	
	/**
	 * Shortcut for forProvider with the one provider name the static initializer registers, so the
	 * result carries the GoogleDataCatalog scripts and views.
	 */
	public static ConnectorSchemas getDefault() throws ConnectorException
	{
		return forProvider("GoogleDataCatalog");
	}
	
	/**
	 * Case-insensitive: "googledatacatalog" and "GOOGLEDATACATALOG" both match the key stored as
	 * "GoogleDataCatalog".toUpperCase(). A null name throws NullPointerException from toUpperCase.
	 */
	public static boolean hasProvider(String providerName)
	{
		providerName = providerName.toUpperCase();
		return schemasByProvider.containsKey(providerName);
	}
	
	/**
	 * Creates a new instance on each call. For a registered provider its fields point at the
	 * shared static table and list, so two instances for the same provider see the same data. An
	 * unregistered name does not throw here; it returns an instance whose script table and view
	 * list are empty. A null name throws NullPointerException at toUpperCase.
	 */
	public static ConnectorSchemas forProvider(String providerName) throws ConnectorException
	{
		// Keys in both static maps were built with toUpperCase, so upper-casing the argument here
		// is what lets any casing of the name match.
		providerName = providerName.toUpperCase();
		ConnectorSchemas schema = new ConnectorSchemas();
		// The static initializer fills both maps under the same key, so a provider found in
		// schemasByProvider also has a view list in viewsByProvider.
		if (schemasByProvider.containsKey(providerName))
		{
			schema.scripts = schemasByProvider.get(providerName);
			schema.views = viewsByProvider.get(providerName);
		}
		
		return schema;
	}
	
	/**
	 * Registers the GoogleDataCatalog view list under the same upper-cased key the script table
	 * uses, then fills it. The map stores the list reference, so entries added by addViews after
	 * the put are still visible through the map.
	 */
	private static void initViews()
	{
		List <String []> GoogleDataCatalog = new ArrayList <String []>();
		viewsByProvider.put("GoogleDataCatalog".toUpperCase(), GoogleDataCatalog);
		addViews(GoogleDataCatalog);
	}
	
	/**
	 * Appends the eight view descriptors in alphabetical order of title. Each array is "VIEW"
	 * followed by name/value pairs, so its length is odd: the Schemas entry has 1 + 6 × 2 = 13
	 * elements and TableProperties has 1 + 4 × 2 = 9. The pairs repeat the rsb:info attributes of
	 * the .RSD script with the same title. Nothing compares the two copies, so a change to one
	 * must be made to the other by hand.
	 */
	private static void addViews(List<String []> list)
	{
		// Schemas and the other two search-based views, Tables and TagTemplates, share other:get
		// "catalog:search", other:xPath "/json/results" and other:isSearchEndpoint "true". They
		// differ only in the other:defaultType type filter.
		list.add(new String[] {
			"VIEW", "title", "Schemas",	
			"desc", "To view the list of schemas",
			"other:get", "catalog:search",
			"other:xPath", "/json/results",
			"other:isSearchEndpoint", "true",
			"other:defaultType", "( type=dataset OR type=data_stream )" 
		});
		// TableColumns, TableProperties and TagTemplateColumns use the "{resourcename}"
		// placeholder in other:get. Their scripts mark ResourceName as a required key that
		// references the ResourceName column of Tables or TagTemplates.
		list.add(new String[] {
			"VIEW", "title", "TableColumns",	
			"desc", "To view the columns in the table or view",
			"other:get", "{resourcename}",
			"other:xPath", "/json/schema/columns",
			"other:subXPath", "/json" 
		});
		// Same other:get as TableColumns, but other:xPath is the whole /json object and there is
		// no other:subXPath.
		list.add(new String[] {
			"VIEW", "title", "TableProperties",	
			"desc", "To view the properties of the table",
			"other:get", "{resourcename}",
			"other:xPath", "/json" 
		});
		list.add(new String[] {
			"VIEW", "title", "Tables",	
			"desc", "To view the list of tables and views",
			"other:get", "catalog:search",
			"other:xPath", "/json/results",
			"other:isSearchEndpoint", "true",
			"other:defaultType", "(type=table OR type=view)"
		});
		// other:get appends "/tags" to the resource name. The xPath walks every field under tags,
		// while subXPath names the enclosing tags element.
		list.add(new String[] {
			"VIEW", "title", "TableTagsDetails",	
			"desc", "To view the list of tags added to the table",
			"other:get", "{resourcename}/tags",
			"other:xPath", "/json/tags/fields/*/",
			"other:subXPath", "/json/tags" 
		});
		list.add(new String[] {
			"VIEW", "title", "TagTemplateColumns",	
			"desc", "To view the list of columns in the TagTemplate.",
			"other:get", "{resourcename}",
			"other:xPath", "/json/fields/*/"
		});
		// other:get appends ":getIamPolicy" to the resource name, and the xPath reads the bindings
		// array.
		list.add(new String[] {
			"VIEW", "title", "TagTemplateIAMPolicy",	
			"desc", "To view the TagTemplates permission in the project",
			"other:get", "{resourcename}:getIamPolicy",
			"other:xPath", "/json/bindings" 
		});
		// The default type filter names a single type, so unlike the Schemas and Tables filters it
		// has no OR and no parentheses.
		list.add(new String[] {
			"VIEW", "title", "TagTemplates",	
			"desc", "To view the list of TagTemplates in the project",
			"other:get", "catalog:search",
			"other:xPath", "/json/results",
			"other:isSearchEndpoint", "true",
			"other:defaultType", "type=tag_template" 
		});
	}
	
	/**
	 * Runs once when the class is initialized, after the two static map fields above are created,
	 * because static initializers run in source order. Every lookup method depends on the data put
	 * here. Views are registered first, then one script table for GoogleDataCatalog is filled with
	 * 17 entries.
	 */
	static 
	{
		initViews();
		
		// The table is placed in schemasByProvider before any script is added. The puts below go
		// into the same object, so the map sees them.
		Hashtable <String, String> GoogleDataCatalog = new Hashtable <String, String>();
		schemasByProvider.put("GoogleDataCatalog".toUpperCase(), GoogleDataCatalog);
		
		// Each script is built with a fresh StringBuilder, stored with toString, and the builder
		// is then cleared. toString has already copied the text, so clearing does not alter the
		// stored script.
		StringBuilder sb = null;

		sb = new StringBuilder();
		// Every script has one rsb:script root declaring the rsb namespace. Inside it, an rsb:info
		// element's attributes and child attr, input and output elements describe the table or
		// operation, and the operation body follows.
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// These info attributes match the Schemas view descriptor in addViews pair for pair.
		sb.append("<rsb:info title=\"Schemas\" desc=\"To view the list of schemas\" other:get=\"catalog:search\" other:xPath=\"/json/results\" other:isSearchEndpoint=\"true\" other:defaultType=\"( type=dataset OR type=data_stream )\">");
		// attr elements are the readonly result columns, and other:internalname names the field
		// each one is taken from. Where other:filterable is true, other:filtername and
		// other:supportedoperators give the filter key and the allowed operators. For example,
		// DatasetName allows "contains" on filter key name.
		sb.append("<attr name=\"DatasetName\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"contains\" other:filtername=\"name\" other:internalname=\"datasets\" desc=\"Dataset Name in the project.\" />");
		sb.append("<attr name=\"Type\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"type\" other:internalname=\"type\" desc=\"Type of dataset.\" values=\"dataset, data_stream\" />");
		sb.append("<attr name=\"ProjectId\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"projectid\" other:internalname=\"projects\" desc=\"The project which the dataset created in.\" />");
		sb.append("<attr name=\"Region\" xs:type=\"string\" readonly=\"true\" other:filterable=\"false\" other:internalname=\"locations\" desc=\"Cloud location of the dataset.\" />");
		sb.append("<attr name=\"EntryGroup\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"system\" other:internalname=\"entryGroups\" desc=\"Entry group of data asset.\" values=\"bigquery, cloud_pubsub, data_catalog\" />");
		// OrganizationId, here and in Tables and TagTemplates, has no other:internalname and
		// carries other:mirror="true".
		sb.append("<attr name=\"OrganizationId\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"orgid\" desc=\"The Organization which the dataset created in.\" other:mirror=\"true\" />");
		// input elements are filter parameters that are not result columns. The two time inputs
		// accept =, <, <=, > and >=, and only UpdatedTime is marked other:orderby, with the sort
		// name last_modified_timestamp.
		sb.append("<input name=\"CreatedTime\" xs:type=\"datetime\" other:filterable=\"true\" other:supportedoperators=\"=, <, <=, >, >=\" other:filtername=\"createtime\" desc=\"Filter by Dataset created time.\" />");
		sb.append("<input name=\"UpdatedTime\" xs:type=\"datetime\" other:filterable=\"true\" other:supportedoperators=\"=, <, <=, >, >=\" other:filtername=\"updatetime\" desc=\"Filter by Dataset updated time.\" other:orderbyname=\"last_modified_timestamp\" other:orderby=\"true\" />");
		sb.append("<input name=\"DisplayName\" xs:type=\"string\" other:filterable=\"true\" other:supportedoperators=\"contains\" other:filtername=\"displayname\" desc=\"Display name of dataset.\" />");
		sb.append("<input name=\"Description\" xs:type=\"string\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"description\" desc=\"Description of the dataset.\" />");
		sb.append("</rsb:info>");
		// The body for list and detail tables is a GET block that calls googledatacatalogadoSelect
		// and pushes its result. The same lines close each of the eight scripts that have a view
		// descriptor.
		sb.append("<rsb:script method=\"GET\">");
		sb.append("<rsb:call op=\"googledatacatalogadoSelect\"><rsb:push /></rsb:call>");
		sb.append("</rsb:script>");
		sb.append("</rsb:script>");
		// Keys are written in upper case with their suffix because getScript upper-cases the
		// requested name before the lookup; a key containing any lower-case letter could never be
		// found.
		GoogleDataCatalog.put("SCHEMAS.RSD", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\">");
		sb.append("</rsb:info>");
		// The system scripts Sys_Connect and Sys_Indexes push an operation directly, with no GET
		// block.
		sb.append("<rsb:push op=\"googledatacatalogadoTestConnection\" />");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("SYS_CONNECT.RSD", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">");
		sb.append("<attr name=\"IndexName\" desc=\"The name of the index.\" />");
		sb.append("<attr name=\"ColumnName\" desc=\"The name of the column.\" />");
		sb.append("<attr name=\"CatalogName\" desc=\"The name of the catalog.\" />");
		sb.append("<attr name=\"SchemaName\" desc=\"The name of the schema.\" />");
		sb.append("<attr name=\"TableName\" desc=\"The name of the table.\" />");
		sb.append("<attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" />");
		sb.append("<attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" />");
		sb.append("<attr name=\"Type\" desc=\"The type of the column.\" />");
		sb.append("<attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" />");
		// TableName appears both as a result column and as an input naming the table whose indexes
		// coreListIndexes lists.
		sb.append("<input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:push op=\"coreListIndexes\" />");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("SYS_INDEXES.RSD", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"TableColumns\" desc=\"To view the columns in the table or view\" other:get=\"{resourcename}\" other:xPath=\"/json/schema/columns\" other:subXPath=\"/json\">");
		// ResourceName is the only column marked key="true" and req="true". It references
		// Tables.ResourceName, so rows are read for one table resource at a time, and it carries
		// other:mirror.
		sb.append("<attr name=\"ResourceName\" xs:type=\"string\" readonly=\"true\" key=\"true\" req=\"true\" other:filterable=\"true\" references=\"Tables.ResourceName\" other:mirror=\"true\" desc=\"Resource name of the table.\" />");
		sb.append("<attr name=\"DataSetName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"datasets\" desc=\"The dataset name.\" />");
		sb.append("<attr name=\"TableName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"tables\" desc=\"Table name in the dataset.\" />");
		sb.append("<attr name=\"ColumnName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"column\" desc=\"Columns in the table.\" />");
		sb.append("<attr name=\"Description\" xs:type=\"string\" readonly=\"true\" other:internalname=\"description\" desc=\"Description of the columns.\" />");
		sb.append("<attr name=\"Mode\" xs:type=\"string\" readonly=\"true\" other:internalname=\"mode\" desc=\"Column mode.\" />");
		sb.append("<attr name=\"DataType\" xs:type=\"string\" readonly=\"true\" other:internalname=\"columns_type\" desc=\"Column Datatype.\" />");
		sb.append("</rsb:info>");
		// The only script that sets baseTableType before its GET block, giving it the value
		// "type=table".
		sb.append("<rsb:set attr=\"baseTableType\" value=\"type=table\" />");
		sb.append("<rsb:script method=\"GET\">");
		sb.append("<rsb:call op=\"googledatacatalogadoSelect\"><rsb:push /></rsb:call>");
		sb.append("</rsb:script>");
		sb.append("</rsb:script>");
		// Stored under TABLECOLUMNS.RSD, which matches the upper-cased title of the TableColumns
		// view descriptor plus the .RSD suffix.
		GoogleDataCatalog.put("TABLECOLUMNS.RSD", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"TableProperties\" desc=\"To view the properties of the table\" other:get=\"{resourcename}\" other:xPath=\"/json\">");
		sb.append("<attr name=\"ResourceName\" xs:type=\"string\" readonly=\"true\" key=\"true\" req=\"true\" references=\"Tables.ResourceName\" other:filterable=\"true\" other:mirror=\"true\" desc=\"Resource name of the table.\" />");
		sb.append("<attr name=\"DataSetName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"datasets\" desc=\"The dataset name.\" />");
		sb.append("<attr name=\"TableName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"tables\" desc=\"Table Name in the dataset.\" />");
		sb.append("<attr name=\"TableSourceType\" xs:type=\"string\" readonly=\"true\" other:internalname=\"bigqueryTableSpec/tableSourceType\" desc=\"Table datasource.\" />");
		sb.append("<attr name=\"TableCreatedTime\" xs:type=\"datetime\" readonly=\"true\" other:internalname=\"sourceSystemTimestamps/createTime\" desc=\"Table created time.\" />");
		sb.append("<attr name=\"TableUpdatedTime\" xs:type=\"datetime\" readonly=\"true\" other:internalname=\"sourceSystemTimestamps/updateTime\" desc=\"Table updated time.\" />");
		sb.append("<attr name=\"TableExpiryTime\" xs:type=\"datetime\" readonly=\"true\" other:internalname=\"sourceSystemTimestamps/expireTime\" desc=\"Table expiry time.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:script method=\"GET\">");
		sb.append("<rsb:call op=\"googledatacatalogadoSelect\"><rsb:push /></rsb:call>");
		sb.append("</rsb:script>");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("TABLEPROPERTIES.RSD", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"Tables\" desc=\"To view the list of tables and views\" other:get=\"catalog:search\" other:xPath=\"/json/results\" other:isSearchEndpoint=\"true\" other:defaultType=\"(type=table OR type=view)\">");
		// The DataSetName filter uses filter key name with "contains", the same as DatasetName in
		// Schemas.
		sb.append("<attr name=\"DataSetName\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"contains\" other:filtername=\"name\" other:internalname=\"datasets\" desc=\"Dataset name in the project.\" />");
		sb.append("<attr name=\"TableName\" xs:type=\"string\" readonly=\"true\" other:filterable=\"false\" other:internalname=\"tables\" desc=\"Tables in the dataset.\" />");
		sb.append("<attr name=\"Type\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"type\" other:internalname=\"type\" desc=\"Table type of either table or view.\" values=\"table, view\" />");
		sb.append("<attr name=\"ProjectId\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"projectid\" other:internalname=\"projects\" desc=\"The project which the table created in.\" />");
		sb.append("<attr name=\"Region\" xs:type=\"string\" readonly=\"true\" other:filterable=\"false\" other:internalname=\"locations\" desc=\"The cloud location of the table.\" />");
		sb.append("<attr name=\"EntryGroup\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"system\" other:internalname=\"entryGroups\" desc=\"The source dataset type.\" values=\"bigquery, cloud_pubsub, data_catalog\" />");
		// ResourceName is read from relativeResourceName. It is the value that TableColumns,
		// TableProperties and TableTagsDetails reference.
		sb.append("<attr name=\"ResourceName\" xs:type=\"string\" readonly=\"true\" other:filterable=\"false\" other:internalname=\"relativeResourceName\" desc=\"Resource name of the table.\" />");
		sb.append("<attr name=\"OrganizationId\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"orgid\" desc=\"The Organization which the dataset created in.\" other:mirror=\"true\" />");
		// TagName and SearchColumn are filter-only inputs on the filter keys tag and column.
		// DisplayName here allows both = and contains, while the Schemas DisplayName allows only
		// contains.
		sb.append("<input name=\"TagName\" xs:type=\"string\" other:filterable=\"true\" other:supportedoperators=\"contains\" other:filtername=\"tag\" desc=\"Filter by tagname in the tables.\" />");
		sb.append("<input name=\"CreatedTime\" xs:type=\"datetime\" other:filterable=\"true\" other:supportedoperators=\"=, <, <=, >, >=\" other:filtername=\"createtime\" desc=\"Filter by table created time.\" />");
		sb.append("<input name=\"UpdatedTime\" xs:type=\"datetime\" other:filterable=\"true\" other:supportedoperators=\"=, <, <=, >, >=\" other:filtername=\"updatetime\" desc=\"Filter by table updated time.\" other:orderbyname=\"last_modified_timestamp\" other:orderby=\"true\" />");
		sb.append("<input name=\"DisplayName\" xs:type=\"string\" other:filterable=\"true\" other:supportedoperators=\"=, contains\" other:filtername=\"displayname\" desc=\"Display name of the table.\" />");
		sb.append("<input name=\"SearchColumn\" xs:type=\"string\" other:filterable=\"true\" other:supportedoperators=\"=, contains\" other:filtername=\"column\" desc=\"Search columns in the list of tables by column name.\" />");
		sb.append("<input name=\"Description\" xs:type=\"string\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"description\" desc=\"Description of the table.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:script method=\"GET\">");
		sb.append("<rsb:call op=\"googledatacatalogadoSelect\"><rsb:push /></rsb:call>");
		sb.append("</rsb:script>");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("TABLES.RSD", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Unlike the other detail scripts, ResourceName here references Tables.ResourceName
		// without key or req.
		sb.append("<rsb:info title=\"TableTagsDetails\" desc=\"To view the list of tags added to the table\" other:get=\"{resourcename}/tags\" other:xPath=\"/json/tags/fields/*/\" other:subXPath=\"/json/tags\">");
		sb.append("<attr name=\"ResourceName\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" references=\"Tables.ResourceName\" other:mirror=\"true\" desc=\"The ResourceName.\" />");
		sb.append("<attr name=\"TagTemplateName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"tagTemplates\" desc=\"The TagTemplate name.\" />");
		sb.append("<attr name=\"TableColumnName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"column\" desc=\"If the TagTemplate added for a column in the table, the column name will be added here.\" />");
		sb.append("<attr name=\"TagFieldName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"displayName\" desc=\"TagField column name.\" />");
		sb.append("<attr name=\"TagFieldValue\" xs:type=\"string\" readonly=\"true\" other:internalname=\"fieldvalue\" desc=\"TagField column value.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:script method=\"GET\">");
		sb.append("<rsb:call op=\"googledatacatalogadoSelect\"><rsb:push /></rsb:call>");
		sb.append("</rsb:script>");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("TABLETAGSDETAILS.RSD", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"TagTemplateColumns\" desc=\"To view the list of columns in the TagTemplate.\" other:get=\"{resourcename}\" other:xPath=\"/json/fields/*/\">");
		// TagTemplateColumns and TagTemplateIAMPolicy reference TagTemplates.ResourceName instead
		// of Tables.ResourceName.
		sb.append("<attr name=\"ResourceName\" xs:type=\"string\" readonly=\"true\" key=\"true\" req=\"true\" references=\"TagTemplates.ResourceName\" other:filterable=\"true\" other:mirror=\"true\" desc=\"Resourcename of Tagtemplate.\" />");
		sb.append("<attr name=\"TagTemplateName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"tagTemplates\" desc=\"The TagTemplate name.\" />");
		sb.append("<attr name=\"ColumnName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"displayname\" desc=\"The TagTemplate column name.\" />");
		sb.append("<attr name=\"ColumnType\" xs:type=\"string\" readonly=\"true\" other:internalname=\"type/primitiveType\" desc=\"The TagTemplate column type.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:script method=\"GET\">");
		sb.append("<rsb:call op=\"googledatacatalogadoSelect\"><rsb:push /></rsb:call>");
		sb.append("</rsb:script>");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("TAGTEMPLATECOLUMNS.RSD", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"TagTemplateIAMPolicy\" desc=\"To view the TagTemplates permission in the project\" other:get=\"{resourcename}:getIamPolicy\" other:xPath=\"/json/bindings\">");
		sb.append("<attr name=\"ResourceName\" xs:type=\"string\" readonly=\"true\" key=\"true\" req=\"true\" references=\"TagTemplates.ResourceName\" other:filterable=\"true\" other:mirror=\"true\" desc=\"ResourceName of the TagTemplate.\" />");
		sb.append("<attr name=\"TagTemplateName\" xs:type=\"string\" readonly=\"true\" other:internalname=\"tagTemplates\" desc=\"The TagTemplate Name.\" />");
		sb.append("<attr name=\"Role\" xs:type=\"string\" readonly=\"true\" other:internalname=\"role\" desc=\"User role for the TagTemplate.\" />");
		sb.append("<attr name=\"Users\" xs:type=\"string\" readonly=\"true\" other:internalname=\"members\" desc=\"Users access in the TagTemplate.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:script method=\"GET\">");
		sb.append("<rsb:call op=\"googledatacatalogadoSelect\"><rsb:push /></rsb:call>");
		sb.append("</rsb:script>");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("TAGTEMPLATEIAMPOLICY.RSD", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"TagTemplates\" desc=\"To view the list of TagTemplates in the project\" other:get=\"catalog:search\" other:xPath=\"/json/results\" other:isSearchEndpoint=\"true\" other:defaultType=\"type=tag_template\">");
		sb.append("<attr name=\"Name\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=, contains\" other:filtername=\"name\" other:internalname=\"tagTemplates\" desc=\"TagTemplate name in the project.\" />");
		sb.append("<attr name=\"Type\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"type\" other:internalname=\"type\" desc=\"TagTemplate type.\" values=\"tag_template\" />");
		sb.append("<attr name=\"ProjectId\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"projectid\" other:internalname=\"projects\" desc=\"The project which the TagTemplate created.\" />");
		sb.append("<attr name=\"Location\" xs:type=\"string\" readonly=\"true\" other:filterable=\"false\" other:internalname=\"locations\" desc=\"The cloud location of the project.\" />");
		// ResourceName is taken from relativeResourceName, the same internal name Tables uses, and
		// is the value the two TagTemplate detail scripts reference.
		sb.append("<attr name=\"ResourceName\" xs:type=\"string\" readonly=\"true\" other:filterable=\"false\" other:internalname=\"relativeResourceName\" desc=\"The TagTemplate ResourceName.\" />");
		sb.append("<attr name=\"OrganizationId\" xs:type=\"string\" readonly=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" other:filtername=\"orgid\" desc=\"The Organization which the TagTemplate created.\" other:mirror=\"true\" />");
		sb.append("<input name=\"CreatedTime\" xs:type=\"datetime\" other:filterable=\"true\" other:supportedoperators=\"=, <, <=, >, >=\" other:filtername=\"createtime\" desc=\"Filter by TagTemplate created time.\" />");
		sb.append("<input name=\"UpdatedTime\" xs:type=\"datetime\" other:filterable=\"true\" other:supportedoperators=\"=, <, <=, >, >=\" other:filtername=\"updatetime\" desc=\"Filter by table updated time.\" other:orderbyname=\"last_modified_timestamp\" other:orderby=\"true\" />");
		sb.append("<input name=\"DisplayName\" xs:type=\"string\" other:filterable=\"true\" other:supportedoperators=\"=, contains\" other:filtername=\"displayname\" desc=\"Display name of the TagTemplate.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:script method=\"GET\">");
		sb.append("<rsb:call op=\"googledatacatalogadoSelect\"><rsb:push /></rsb:call>");
		sb.append("</rsb:script>");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("TAGTEMPLATES.RSD", sb.toString());
		sb.setLength(0);

		// Three OAuth scripts with the .RSB suffix follow. Each sets its own attributes and then
		// calls googledatacatalogadoOAuth with out="toout" and ignoreprefix "ggl", pushing the
		// toout item.
		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"GetOAuthAccessToken\" description=\"Obtains the OAuth access token to be used for authentication with various Google services.\">");
		// AuthMode is APP or WEB and defaults to WEB. Verifier is described as used in WEB mode
		// only.
		sb.append("<input name=\"AuthMode\" desc=\"The type of authentication mode to use.\" values=\"APP, WEB\" default=\"WEB\" required=\"true\" />");
		sb.append("<input name=\"Verifier\" desc=\"The verifier code returned by Google after permissions have been granted for the app to connect.  WEB AuthMode only.\" />");
		// The Scope default is the cloud-platform scope string exactly as written, and the
		// authorization URL script repeats it.
		sb.append("<input name=\"Scope\" desc=\"The scope of access to Google APIs.  By default, access to all APIs used by this data provider will be specified.\" default=\"https://www.googleapis.com/auth/cloud-platform\" required=\"true\" />");
		sb.append("<input name=\"CallbackURL\" desc=\"Determines where the response is sent. The value of this parameter must exactly match one of the values registered in the APIs Console (including the HTTP or HTTPS schemes, capitalization, and trailing '/').\" />");
		sb.append("<input name=\"Prompt\" desc=\"This field indicates the prompt to present the user. It accepts one of the following values: NONE, CONSENT, SELECT ACCOUNT. The default is SELECT_ACCOUNT, so a given user will be prompted to select the account to connect to. If it is set to CONSENT, the user will see a consent page every time, even if they have previously given consent to the application for a given set of scopes. Lastly, if it is set to NONE, no authentication or consent screens will be displayed to the user.\" default=\"SELECT_ACCOUNT\" required=\"true\" />");
		sb.append("<input name=\"AccessType\" desc=\"Indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to OFFLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\" Values=\"ONLINE,OFFLINE\" default=\"OFFLINE\" required=\"true\" />");
		sb.append("<input name=\"State\" desc=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Google authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />");
		// The wildcard input named "*" appears on all three OAuth scripts.
		sb.append("<input name=\"*\" />");
		sb.append("<output name=\"OAuthAccessToken\" desc=\'The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.\' />");
		sb.append("<output name=\"OAuthRefreshToken\" desc=\'A token that may be used to obtain a new access token.\' />");
		sb.append("<output name=\"ExpiresIn\" desc=\'The remaining lifetime on the access token.\' />");
		sb.append("</rsb:info>");
		// grant_type is CODE here and REFRESH in the refresh script. Both use Operation
		// googleauthGetOAuthAccessToken, so grant_type is what tells a code exchange from a token
		// refresh.
		sb.append("<rsb:set attr=\"grant_type\" value=\"CODE\" />");
		sb.append("<rsb:set attr=\"Operation\" value=\"googleauthGetOAuthAccessToken\" />");
		sb.append("<rsb:call op=\"googledatacatalogadoOAuth\" out=\"toout\" ignoreprefix=\"ggl\"><rsb:push item=\"toout\" /></rsb:call>");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("GETOAUTHACCESSTOKEN.RSB", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Obtains the OAuth authorization URL for authentication with various Google services.\">");
		sb.append("<input name=\"Scope\" desc=\"The scope of access to Google APIs.  By default, access to all APIs used by this data provider will be specified.\" default=\"https://www.googleapis.com/auth/cloud-platform\" required=\"true\" />");
		sb.append("<input name=\"CallbackURL\" desc=\"Determines where the response is sent. The value of this parameter must exactly match one of the values registered in the APIs Console (including the HTTP or HTTPS schemes, capitalization, and trailing '/').\" />");
		sb.append("<input name=\"Prompt\" desc=\"This field indicates the prompt to present the user. It accepts one of the following values: NONE, CONSENT, SELECT ACCOUNT. The default is SELECT_ACCOUNT, so a given user will be prompted to select the account to connect to. If it is set to CONSENT, the user will see a consent page every time, even if they have previously given consent to the application for a given set of scopes. Lastly, if it is set to NONE, no authentication or consent screens will be displayed to the user.\" default=\"SELECT_ACCOUNT\" required=\"true\" />");
		sb.append("<input name=\"AccessType\" desc=\"Indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to OFFLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\" Values=\"ONLINE,OFFLINE\" default=\"OFFLINE\" required=\"true\" />");
		sb.append("<input name=\"State\" desc=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Google authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" />");
		sb.append("<input name=\"*\" />");
		sb.append("<output name=\"URL\" desc=\'The URL to complete user authentication.\' />");
		sb.append("</rsb:info>");
		// Sets response_type instead of grant_type and uses Operation
		// googleauthGetOAuthAuthorizationURL. Its only output is URL.
		sb.append("<rsb:set attr=\"response_type\" value=\"CODE\" />");
		sb.append("<rsb:set attr=\"Operation\" value=\"googleauthGetOAuthAuthorizationURL\" />");
		sb.append("<rsb:call op=\"googledatacatalogadoOAuth\" out=\"toout\" ignoreprefix=\"ggl\"><rsb:push item=\"toout\" /></rsb:call>");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("GETOAUTHAUTHORIZATIONURL.RSB", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"Refresh OAuth Access Token\" description=\"Obtains the OAuth access token to be used for authentication with various Google services.\">");
		// The refresh token is the only required input, and the outputs leave out
		// OAuthRefreshToken.
		sb.append("<input name=\"OAuthRefreshToken\" desc=\"The refresh token returned from the original authorization code exchange.\" required=\"true\" />");
		sb.append("<input name=\"*\" />");
		sb.append("<output name=\"OAuthAccessToken\" desc=\'The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.\' />");
		sb.append("<output name=\"ExpiresIn\" desc=\'The remaining lifetime on the access token.\' />");
		sb.append("</rsb:info>");
		sb.append("<rsb:set attr=\"grant_type\" value=\"REFRESH\" />");
		sb.append("<rsb:set attr=\"Operation\" value=\"googleauthGetOAuthAccessToken\" />");
		sb.append("<rsb:call op=\"googledatacatalogadoOAuth\" out=\"toout\" ignoreprefix=\"ggl\"><rsb:push item=\"toout\" /></rsb:call>");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("REFRESHOAUTHACCESSTOKEN.RSB", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Marked other:ishidden with an empty description, as are the clear-cache and
		// trial-license scripts. This one pushes coreInstallLicense with ProductKey and
		// FileLocation required.
		sb.append("<rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">");
		sb.append("<input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" />");
		sb.append("<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:push op=\"coreInstallLicense\" />");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("SYS_ACTIVATELICENSE.RSB", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		sb.append("<rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">");
		// CacheType allows All, Tables, Views, TableColumns, Procedures and ProcedureParameters.
		// Neither input is marked required.
		sb.append("<input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />");
		sb.append("<input name=\"Name\" desc=\"The table or procedure name.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:push op=\"coreClearMetadataCache\" />");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("SYS_CLEARMETADATACACHE.RSB", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Same coreInstallLicense push as the activation script, but the required inputs are Name,
		// Email and FileLocation.
		sb.append("<rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">");
		sb.append("<input name=\"Name\" required=\"true\" desc=\"The user name.\" />");
		sb.append("<input name=\"Email\" required=\"true\" desc=\"The user email address.\" />");
		sb.append("<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />");
		sb.append("</rsb:info>");
		sb.append("<rsb:push op=\"coreInstallLicense\" />");
		sb.append("</rsb:script>");
		GoogleDataCatalog.put("SYS_INSTALLTRIALLICENSE.RSB", sb.toString());
		sb.setLength(0);

		sb = new StringBuilder();
		sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Marked other:isinternal rather than other:ishidden. It has nothing after rsb:info, so it
		// only declares a column and runs no operation.
		sb.append("<rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">");
		// NextPageToken is a string column of size 255, tagged other:extension "api_call".
		sb.append("<attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />");
		sb.append("</rsb:info>");
		sb.append("</rsb:script>");
		// Stored with the .RSD suffix like the table scripts, and it has no view descriptor in
		// addViews, as with Sys_Connect and Sys_Indexes.
		GoogleDataCatalog.put("SYS_EXTENSIONCOLUMNS.RSD", sb.toString());
		sb.setLength(0);
	}

}

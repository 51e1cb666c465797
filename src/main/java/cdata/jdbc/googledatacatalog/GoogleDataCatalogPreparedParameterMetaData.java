package cdata.jdbc.googledatacatalog;

import ZalneTec.PreparedStatementCore;
import ZalneTec.BasePreparedParameterMetaData;
import ZalneTec.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * An object that can be used to get information about the types
 * and properties for each parameter marker in a <code>PreparedStatement</code>
 * object.
 * <P>
 * The numbering of the parameters starts at 1, with 1 being the first
 * parameter, 2 being the second, and so on.
 *
 * @see PreparedStatement#getParameterMetaData
 */
public class GoogleDataCatalogPreparedParameterMetaData extends BasePreparedParameterMetaData implements ParameterMetaData {

	/**
	 * Creates a new GoogleDataCatalogPreparedParameterMetaData object.
	 * 
	 * @param parameters the parameter list.
	 * @param preparedStatement the prepared statement which created this object.
	 * 
	 * @throws SQLException
	 */
	public GoogleDataCatalogPreparedParameterMetaData(List<ParameterInfo> parameters, PreparedStatementCore preparedStatement) throws SQLException {
		// All behaviour comes from BasePreparedParameterMetaData. The parameter list and the
		// owning statement are passed straight through, and no checks are added here.
		super(parameters, preparedStatement);
	}

}

package cdata.jdbc.googledatacatalog;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

import ZalneTec.BasePreparedParameterMetaData;
import ZalneTec.CallableStatementCore;

/** Describes the parameters of a stored procedure: its inputs (IN) and outputs (OUT), in their declared order. */
public class GoogleDataCatalogCallableParameterMetaData extends BasePreparedParameterMetaData implements ParameterMetaData {

	/**
	 * Creates a new GoogleDataCatalogCallableParameterMetaData object.
	 * 
	 * @param callableStatement the callable statement which created this object.
	 * 
	 * @throws SQLException if the procedure is unknown.
	 */
	public GoogleDataCatalogCallableParameterMetaData(CallableStatementCore callableStatement) throws SQLException {
		super(callableStatement.getProcedureParameters(), callableStatement);
	}

}

package ZalneTec;

import java.sql.SQLException;
import java.util.List;

/** What the parameter metadata reads from a callable statement. */
public interface CallableStatementCore extends PreparedStatementCore {
	/** Returns the procedure's inputs and outputs, in their declared order. */
	List<ParameterInfo> getProcedureParameters() throws SQLException;
}

package ZalneTec;

import java.sql.SQLException;
import java.util.List;

/** What the parameter metadata reads from a prepared statement. */
public interface PreparedStatementCore {
	/** Returns the parameters of the statement's markers, in their order. */
	List<ParameterInfo> getParameterInfo() throws SQLException;
}

package ZalneTec;

import java.sql.SQLException;

/** The result of a stored procedure: one row of its outputs. */
public class BaseSPResultSet extends BaseResultSet {
	public BaseSPResultSet(ResultSetData resultSetData, DriverConnection connection) throws SQLException {
		super(resultSetData, connection);
	}
}

package ZalneTec;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.h2.tools.SimpleResultSet;

/** The ResultSet: H2's SimpleResultSet with the rows of a ResultSetData, and the factory's metadata. */
public class BaseResultSet extends SimpleResultSet {
	private final ResultSetData resultSetData;
	private final DriverConnection connection;

	public BaseResultSet(ResultSetData resultSetData, DriverConnection connection) throws SQLException {
		this.resultSetData = resultSetData;
		this.connection = connection;
		for (ColumnInfo column : resultSetData.columns()) {
			addColumn(column.name(), column.sqlType(), column.size(), 0);
		}
		for (Object[] row : resultSetData.rows()) {
			addRow(row);
		}
	}

	/** The factory's metadata; SimpleResultSet declares no SQLException here, so a failure is unchecked. */
	@Override
	public ResultSetMetaData getMetaData() {
		try {
			return connection.getClassFactory().createResultSetMetaData(connection, resultSetData.columns(), resultSetData.info());
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}

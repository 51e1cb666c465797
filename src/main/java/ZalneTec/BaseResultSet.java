package ZalneTec;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.h2.tools.SimpleResultSet;

/**
 * The driver's ResultSet: H2's SimpleResultSet filled with the columns and rows of a
 * ResultSetData. Its metadata comes from the class factory.
 */
public class BaseResultSet extends SimpleResultSet {
	private final ResultSetData resultSetData;
	private final DriverConnection connection;

	public BaseResultSet(ResultSetData resultSetData, DriverConnection connection) throws SQLException {
		this.resultSetData = resultSetData;
		this.connection = connection;
		for (ColumnInfo column : resultSetData.getColumns()) {
			addColumn(column.getName(), column.getSqlType(), column.getSize(), 0);
		}
		for (Object[] row : resultSetData.getRows()) {
			addRow(row);
		}
	}

	/**
	 * Returns the factory's metadata of the columns. SimpleResultSet declares no SQLException here,
	 * so a failure of the factory comes out unchecked.
	 */
	@Override
	public ResultSetMetaData getMetaData() {
		try {
			return connection.getClassFactory().createResultSetMetaData(connection, resultSetData.getColumns(), resultSetData.getInfo());
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}

package ZalneTec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.*;
import java.util.List;

import lombok.experimental.Delegate;

/** The CallableStatement: it runs a procedure, and its getters read the outputs by index or name. */
public class BaseCallableStatement extends BasePreparedStatement implements CallableStatement, CallableStatementCore {
	/** The last result, on its row. */
	private ResultSet outputs;

	/** CallableStatement's own members: getters read the outputs, registerOutParameter does nothing, the rest are unsupported. */
	@Delegate(types = CallableStatement.class, excludes = PreparedStatement.class)
	private final CallableStatement procedure = (CallableStatement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { CallableStatement.class }, (proxy, method, args) -> {
		if (method.getName().equals("registerOutParameter")) return null;
		try {
			return ResultSet.class.getMethod(method.getName(), method.getParameterTypes()).invoke(outputs, args);
		} catch (NoSuchMethodException e) {
			throw new SQLFeatureNotSupportedException();
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	});

	public BaseCallableStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability) throws SQLException {
		super(sql, connection, resultSetType, resultSetConcurrency, resultHoldability, DriverConnection.MAJOR_VERSION);
		outputs = new BaseSPResultSet(new ResultSetData(new ColumnInfo[0], List.of(), null), connection);
	}

	/** Runs the procedure and positions the outputs on its row. */
	@Override
	protected ResultSet run(String sql, Object[] parameters) throws SQLException {
		ResultSet result = super.run(sql, parameters);
		outputs = new BaseSPResultSet(lastData, connection);
		outputs.next();
		return result;
	}

	@Override
	public List<ParameterInfo> getProcedureParameters() throws SQLException {
		return connection.getEngine().procedureParameters(new SqlCommand(sql).name);
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return connection.getClassFactory().createCallableParameterMetaData(this);
	}
}

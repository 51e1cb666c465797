package ZalneTec;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The driver's CallableStatement. It runs a procedure like a prepared statement. Its getters read
 * the procedure's outputs, by index or by name, from the row of the last result; the outputs are
 * known from the script, so registering them does nothing.
 */
public class BaseCallableStatement extends BasePreparedStatement implements CallableStatement, CallableStatementCore {
	private ResultSetData outputsData;
	private ResultSet outputs;

	public BaseCallableStatement(String sql, DriverConnection connection, int resultSetType, int resultSetConcurrency, int resultHoldability) throws SQLException {
		super(sql, connection, resultSetType, resultSetConcurrency, resultHoldability, DriverConnection.MAJOR_VERSION);
	}

	/**
	 * Returns the last result positioned on its row, read apart from the result set that
	 * getResultSet hands out.
	 */
	private ResultSet outputs() throws SQLException {
		if (lastData == null) {
			throw JapaneseMessages.createError("The procedure has not run yet.");
		}
		if (outputsData != lastData) {
			outputs = new BaseSPResultSet(lastData, connection);
			outputs.next();
			outputsData = lastData;
		}
		return outputs;
	}

	/**
	 * Returns the procedure's inputs and outputs.
	 */
	@Override
	public List<ParameterInfo> getProcedureParameters() throws SQLException {
		return connection.getEngine().procedureParameters(new SqlCommand(sql).name);
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return connection.getClassFactory().createCallableParameterMetaData(this);
	}

	@Override
	public boolean wasNull() throws SQLException { return outputs().wasNull(); }
	@Override
	public String getString(int parameterIndex) throws SQLException { return outputs().getString(parameterIndex); }
	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException { return outputs().getBoolean(parameterIndex); }
	@Override
	public byte getByte(int parameterIndex) throws SQLException { return outputs().getByte(parameterIndex); }
	@Override
	public short getShort(int parameterIndex) throws SQLException { return outputs().getShort(parameterIndex); }
	@Override
	public int getInt(int parameterIndex) throws SQLException { return outputs().getInt(parameterIndex); }
	@Override
	public long getLong(int parameterIndex) throws SQLException { return outputs().getLong(parameterIndex); }
	@Override
	public float getFloat(int parameterIndex) throws SQLException { return outputs().getFloat(parameterIndex); }
	@Override
	public double getDouble(int parameterIndex) throws SQLException { return outputs().getDouble(parameterIndex); }
	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException { return outputs().getBytes(parameterIndex); }
	@Override
	public Date getDate(int parameterIndex) throws SQLException { return outputs().getDate(parameterIndex); }
	@Override
	public Time getTime(int parameterIndex) throws SQLException { return outputs().getTime(parameterIndex); }
	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException { return outputs().getTimestamp(parameterIndex); }
	@Override
	public Object getObject(int parameterIndex) throws SQLException { return outputs().getObject(parameterIndex); }
	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { return outputs().getBigDecimal(parameterIndex); }
	@Override
	public Ref getRef(int parameterIndex) throws SQLException { return outputs().getRef(parameterIndex); }
	@Override
	public Blob getBlob(int parameterIndex) throws SQLException { return outputs().getBlob(parameterIndex); }
	@Override
	public Clob getClob(int parameterIndex) throws SQLException { return outputs().getClob(parameterIndex); }
	@Override
	public Array getArray(int parameterIndex) throws SQLException { return outputs().getArray(parameterIndex); }
	@Override
	public URL getURL(int parameterIndex) throws SQLException { return outputs().getURL(parameterIndex); }
	@Override
	public RowId getRowId(int parameterIndex) throws SQLException { return outputs().getRowId(parameterIndex); }
	@Override
	public NClob getNClob(int parameterIndex) throws SQLException { return outputs().getNClob(parameterIndex); }
	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException { return outputs().getSQLXML(parameterIndex); }
	@Override
	public String getNString(int parameterIndex) throws SQLException { return outputs().getNString(parameterIndex); }
	@Override
	public Reader getNCharacterStream(int parameterIndex) throws SQLException { return outputs().getNCharacterStream(parameterIndex); }
	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException { return outputs().getCharacterStream(parameterIndex); }
	@Override
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException { return outputs().getObject(parameterIndex, map); }
	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException { return outputs().getDate(parameterIndex, cal); }
	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException { return outputs().getTime(parameterIndex, cal); }
	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { return outputs().getTimestamp(parameterIndex, cal); }
	@Override
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { return outputs().getObject(parameterIndex, type); }
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { }
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { }
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { }
	@Override
	public String getString(String parameterName) throws SQLException { return outputs().getString(parameterName); }
	@Override
	public boolean getBoolean(String parameterName) throws SQLException { return outputs().getBoolean(parameterName); }
	@Override
	public byte getByte(String parameterName) throws SQLException { return outputs().getByte(parameterName); }
	@Override
	public short getShort(String parameterName) throws SQLException { return outputs().getShort(parameterName); }
	@Override
	public int getInt(String parameterName) throws SQLException { return outputs().getInt(parameterName); }
	@Override
	public long getLong(String parameterName) throws SQLException { return outputs().getLong(parameterName); }
	@Override
	public float getFloat(String parameterName) throws SQLException { return outputs().getFloat(parameterName); }
	@Override
	public double getDouble(String parameterName) throws SQLException { return outputs().getDouble(parameterName); }
	@Override
	public byte[] getBytes(String parameterName) throws SQLException { return outputs().getBytes(parameterName); }
	@Override
	public Date getDate(String parameterName) throws SQLException { return outputs().getDate(parameterName); }
	@Override
	public Time getTime(String parameterName) throws SQLException { return outputs().getTime(parameterName); }
	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException { return outputs().getTimestamp(parameterName); }
	@Override
	public Object getObject(String parameterName) throws SQLException { return outputs().getObject(parameterName); }
	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException { return outputs().getBigDecimal(parameterName); }
	@Override
	public Ref getRef(String parameterName) throws SQLException { return outputs().getRef(parameterName); }
	@Override
	public Blob getBlob(String parameterName) throws SQLException { return outputs().getBlob(parameterName); }
	@Override
	public Clob getClob(String parameterName) throws SQLException { return outputs().getClob(parameterName); }
	@Override
	public Array getArray(String parameterName) throws SQLException { return outputs().getArray(parameterName); }
	@Override
	public URL getURL(String parameterName) throws SQLException { return outputs().getURL(parameterName); }
	@Override
	public RowId getRowId(String parameterName) throws SQLException { return outputs().getRowId(parameterName); }
	@Override
	public NClob getNClob(String parameterName) throws SQLException { return outputs().getNClob(parameterName); }
	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException { return outputs().getSQLXML(parameterName); }
	@Override
	public String getNString(String parameterName) throws SQLException { return outputs().getNString(parameterName); }
	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException { return outputs().getNCharacterStream(parameterName); }
	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException { return outputs().getCharacterStream(parameterName); }
	@Override
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { return outputs().getObject(parameterName, map); }
	@Override
	public Date getDate(String parameterName, Calendar cal) throws SQLException { return outputs().getDate(parameterName, cal); }
	@Override
	public Time getTime(String parameterName, Calendar cal) throws SQLException { return outputs().getTime(parameterName, cal); }
	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { return outputs().getTimestamp(parameterName, cal); }
	@Override
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException { return outputs().getObject(parameterName, type); }
	@Override
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException { }
	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { }
	@Override
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { }
	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { return outputs().getBigDecimal(parameterIndex, scale); }
	@Override
	public void setURL(String parameterName, URL val) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}

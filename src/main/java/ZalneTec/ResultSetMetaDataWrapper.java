package ZalneTec;

import java.sql.ResultSetMetaData;

import lombok.experimental.Delegate;

/**
 * Hands out a provider's ResultSetMetaData and forwards every call to it.
 */
public class ResultSetMetaDataWrapper implements ResultSetMetaData {
	@Delegate
	private final ResultSetMetaData resultSetMetaData;

	public ResultSetMetaDataWrapper(ResultSetMetaData resultSetMetaData) {
		this.resultSetMetaData = resultSetMetaData;
	}
}

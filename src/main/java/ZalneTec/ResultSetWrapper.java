package ZalneTec;

import java.sql.ResultSet;

import lombok.experimental.Delegate;

/**
 * Hands out a provider's ResultSet and forwards every call to it.
 */
public class ResultSetWrapper implements ResultSet {
	@Delegate
	private final ResultSet resultSet;

	public ResultSetWrapper(ResultSet resultSet) {
		this.resultSet = resultSet;
	}
}

package ZalneTec;

import java.sql.PreparedStatement;

import lombok.experimental.Delegate;

/**
 * Hands out a provider's PreparedStatement and forwards every call to it.
 */
public class PreparedStatementWrapper implements PreparedStatement {
	@Delegate
	private final PreparedStatement preparedStatement;

	public PreparedStatementWrapper(PreparedStatement preparedStatement) {
		this.preparedStatement = preparedStatement;
	}
}

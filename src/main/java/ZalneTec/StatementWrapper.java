package ZalneTec;

import java.sql.Statement;

import lombok.experimental.Delegate;

/**
 * Hands out a provider's Statement and forwards every call to it.
 */
public class StatementWrapper implements Statement {
	@Delegate
	private final Statement statement;

	public StatementWrapper(Statement statement) {
		this.statement = statement;
	}
}

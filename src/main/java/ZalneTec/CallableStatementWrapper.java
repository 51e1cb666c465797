package ZalneTec;

import java.sql.CallableStatement;

import lombok.experimental.Delegate;

/**
 * Hands out a provider's CallableStatement and forwards every call to it.
 */
public class CallableStatementWrapper implements CallableStatement {
	@Delegate
	private final CallableStatement callableStatement;

	public CallableStatementWrapper(CallableStatement callableStatement) {
		this.callableStatement = callableStatement;
	}
}

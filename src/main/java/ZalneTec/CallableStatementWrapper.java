package ZalneTec;

import java.sql.CallableStatement;

import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/** Hands out a provider's CallableStatement and forwards every call to it. */
@RequiredArgsConstructor
public class CallableStatementWrapper implements CallableStatement {
	@Delegate
	private final CallableStatement callableStatement;
}

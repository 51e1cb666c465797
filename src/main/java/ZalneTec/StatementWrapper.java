package ZalneTec;

import java.sql.Statement;

import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/** Hands out a provider's Statement and forwards every call to it. */
@RequiredArgsConstructor
public class StatementWrapper implements Statement {
	@Delegate
	private final Statement statement;
}

package ZalneTec;

import java.sql.PreparedStatement;

import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/** Hands out a provider's PreparedStatement and forwards every call to it. */
@RequiredArgsConstructor
public class PreparedStatementWrapper implements PreparedStatement {
	@Delegate
	private final PreparedStatement preparedStatement;
}

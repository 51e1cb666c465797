package ZalneTec;

import java.sql.ResultSet;

import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/** Hands out a provider's ResultSet and forwards every call to it. */
@RequiredArgsConstructor
public class ResultSetWrapper implements ResultSet {
	@Delegate
	private final ResultSet resultSet;
}

package ZalneTec;

import java.sql.ResultSetMetaData;

import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/** Hands out a provider's ResultSetMetaData and forwards every call to it. */
@RequiredArgsConstructor
public class ResultSetMetaDataWrapper implements ResultSetMetaData {
	@Delegate
	private final ResultSetMetaData resultSetMetaData;
}

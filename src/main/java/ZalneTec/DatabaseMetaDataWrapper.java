package ZalneTec;

import java.sql.DatabaseMetaData;

import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/** Hands out a provider's DatabaseMetaData and forwards every call to it. */
@RequiredArgsConstructor
public class DatabaseMetaDataWrapper implements DatabaseMetaData {
	@Delegate
	private final DatabaseMetaData databaseMetaData;
}

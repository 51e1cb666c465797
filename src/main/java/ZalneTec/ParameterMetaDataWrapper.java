package ZalneTec;

import java.sql.ParameterMetaData;

import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/** Hands out a provider's ParameterMetaData and forwards every call to it. */
@RequiredArgsConstructor
public class ParameterMetaDataWrapper implements ParameterMetaData {
	@Delegate
	private final ParameterMetaData parameterMetaData;
}

package ZalneTec;

import java.sql.ParameterMetaData;

import lombok.experimental.Delegate;

/**
 * Hands out a provider's ParameterMetaData and forwards every call to it.
 */
public class ParameterMetaDataWrapper implements ParameterMetaData {
	@Delegate
	private final ParameterMetaData parameterMetaData;

	public ParameterMetaDataWrapper(ParameterMetaData parameterMetaData) {
		this.parameterMetaData = parameterMetaData;
	}
}

package ZalneTec;

import java.text.MessageFormat;
import java.util.*;

import lombok.Getter;
import lombok.Singular;

/** An error record: message, source, code, flags and properties. Its DriverException causes are the records below. */
@Getter
public class DriverException extends Exception {
	private final String source;
	private final int errorCode;
	private final int flags;
	private final Map<String, String> properties;

	@lombok.Builder(builderClassName = "Builder", setterPrefix = "with")
	private DriverException(String message, String source, int errorCode, int flags, Throwable cause, @Singular Map<String, String> properties) {
		super(message, cause);
		this.source = source == null ? "Driver" : source;
		this.errorCode = errorCode;
		this.flags = flags;
		this.properties = properties;
	}

	/** This record and the DriverException causes, from the top down. */
	public List<DriverException> getRecords() {
		List<DriverException> records = new ArrayList<DriverException>();
		for (Throwable t = this; t != null; t = t.getCause()) {
			if (t instanceof DriverException) {
				records.add((DriverException) t);
			}
		}
		return records;
	}

	/** Builds a DriverException. */
	public static class Builder {
		/** Sets the message: translated under a Japanese locale, then formatted with MessageFormat. */
		public Builder withMessage(MessageTranslator translator, String text, Object... params) {
			if (translator != null && "ja".equals(Locale.getDefault().getLanguage())) {
				text = translator.translate(MessageDomains.DRIVER, text);
			}
			message = MessageFormat.format(text, params);
			return this;
		}
	}
}

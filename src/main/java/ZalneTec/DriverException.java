package ZalneTec;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One error record of the driver: its message, source, error code, flags and properties. Its
 * DriverException causes are the records below it.
 */
public class DriverException extends Exception {
	private final String source;
	private final int errorCode;
	private final int flags;
	private final Map<String, String> properties;

	private DriverException(Builder builder) {
		super(builder.message, builder.cause);
		source = builder.source;
		errorCode = builder.errorCode;
		flags = builder.flags;
		properties = Collections.unmodifiableMap(builder.properties);
	}

	public String getSource() { return source; }
	public int getErrorCode() { return errorCode; }
	public int getFlags() { return flags; }
	public Map<String, String> getProperties() { return properties; }

	/**
	 * Returns this record and the DriverException records in its chain of causes, from the top down.
	 */
	public List<DriverException> getRecords() {
		List<DriverException> records = new ArrayList<DriverException>();
		for (Throwable t = this; t != null; t = t.getCause()) {
			if (t instanceof DriverException) {
				records.add((DriverException) t);
			}
		}
		return records;
	}

	/**
	 * Builds a DriverException.
	 */
	public static class Builder {
		private String message;
		private String source = "Driver";
		private int errorCode;
		private int flags;
		private Throwable cause;
		private final Map<String, String> properties = new LinkedHashMap<String, String>();

		/**
		 * Sets the message. Under a Japanese default locale the text is first translated in the
		 * driver domain; then MessageFormat fills its placeholders with params.
		 */
		public Builder withMessage(MessageTranslator translator, String text, Object... params) {
			if (translator != null && "ja".equals(Locale.getDefault().getLanguage())) {
				text = translator.translate(MessageDomains.DRIVER, text);
			}
			message = MessageFormat.format(text, params);
			return this;
		}

		public Builder withFlags(int flags) { this.flags = flags; return this; }
		public Builder withSource(String source) { this.source = source; return this; }
		public Builder withErrorCode(int errorCode) { this.errorCode = errorCode; return this; }
		public Builder withProperty(String name, String value) { properties.put(name, value); return this; }
		public Builder withCause(Throwable cause) { this.cause = cause; return this; }

		public DriverException build() {
			return new DriverException(this);
		}
	}
}

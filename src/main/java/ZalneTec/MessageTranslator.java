package ZalneTec;

/** Translates the driver's English messages into another language. */
public interface MessageTranslator {
	/** Returns the translation of message in the given domain, or the message itself. */
	String translate(String domain, String message);
}

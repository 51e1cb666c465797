package ZalneTec;

/** The domains in which messages are translated. */
public class MessageDomains {
	public static final String DRIVER = "driver";
}

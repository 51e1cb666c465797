package ZalneTec;

/** Thrown when the connector's schemas cannot be read. */
public class ConnectorException extends Exception {
	public ConnectorException(String message) {
		super(message);
	}
}

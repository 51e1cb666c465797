package ZalneTec;

/** Turns the driver's records into the SQLException that JDBC callers receive. */
public class ExceptionWrapper {
	public static WrappedException wrap(DriverException exception) {
		return new WrappedException(exception);
	}
}

package ZalneTec;

import java.sql.SQLException;

/** Converts any exception into the SQLException that the driver hands out. */
public class SQLExceptionFactory {
	/** Null gives null, an SQLException itself; anything else is wrapped as a DriverException. */
	public static SQLException fromException(Exception e) {
		if (e == null || e instanceof SQLException) {
			return (SQLException) e;
		}
		if (e instanceof DriverException) {
			return ExceptionWrapper.wrap((DriverException) e);
		}
		return ExceptionWrapper.wrap(new DriverException.Builder().withMessage(null, "{0}", e.getMessage() == null ? e.toString() : e.getMessage()).withCause(e).build());
	}
}

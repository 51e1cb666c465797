package ZalneTec;

import cdata.jdbc.googledatacatalog.IDriverExceptionVisitor;
import cdata.jdbc.googledatacatalog.IDriverSQLException;

import java.sql.SQLException;

/** The driver's SQLException; it answers from its DriverException records. */
public class WrappedException extends SQLException implements IDriverSQLException {
	private final DriverException exception;

	public WrappedException(DriverException exception) {
		super(exception.getMessage(), null, exception.getErrorCode(), exception);
		this.exception = exception;
	}

	@Override
	public boolean containsErrorSource(String source) {
		return exception.getRecords().stream().anyMatch(r -> r.getSource().equalsIgnoreCase(source));
	}

	/** Returns the code of the first record from that source, or -1 when there is none. */
	@Override
	public int getErrorCodeFromSource(String source) {
		return exception.getRecords().stream().filter(r -> r.getSource().equalsIgnoreCase(source)).mapToInt(DriverException::getErrorCode).findFirst().orElse(-1);
	}

	@Override
	public boolean containsErrorCode(int errorCode) {
		return exception.getRecords().stream().anyMatch(r -> r.getErrorCode() == errorCode);
	}

	/** Returns the value of the first record that has the property, or null. */
	@Override
	public String findErrorProperty(String name) {
		return exception.getRecords().stream().map(r -> r.getProperties().get(name)).filter(v -> v != null).findFirst().orElse(null);
	}

	/** Writes one line per record: source, code and message. */
	@Override
	public String formatErrorRecords() {
		StringBuilder sb = new StringBuilder();
		for (DriverException r : exception.getRecords()) {
			sb.append(format(r)).append(System.lineSeparator());
		}
		return sb.toString();
	}

	/** Calls exceptionInfo once with the message, then nextRecordFromTop for each record. */
	@Override
	public void visit(Object visitor) throws Exception {
		IDriverExceptionVisitor exceptionVisitor = (IDriverExceptionVisitor) visitor;
		exceptionVisitor.exceptionInfo(getMessage());
		for (DriverException r : exception.getRecords()) {
			exceptionVisitor.nextRecordFromTop(r.getSource(), r.getErrorCode(), r.getMessage(), format(r), r.getProperties());
		}
	}

	@Override
	public DriverException unwrap() {
		return exception;
	}

	private static String format(DriverException r) {
		return "[" + r.getSource() + "] " + r.getErrorCode() + ": " + r.getMessage();
	}
}

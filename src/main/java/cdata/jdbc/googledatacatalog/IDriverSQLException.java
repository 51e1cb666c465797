package cdata.jdbc.googledatacatalog;

import ZalneTec.DriverException;

/**
 * <p>
 * This interface represents a driver SQL exception
 * </p>
 */
public interface IDriverSQLException {

    /**
     * Checks whether the errors contains an error with the source set to predefined value
     *
     * @param source the source
     * @return the success boolean value
     */
    public boolean containsErrorSource(String source);

    /**
     * Gets the errors with predefined source
     *
     * @param source the source
     * @return the error code
     */
    public int getErrorCodeFromSource(String source);

    /**
     * Checks whether the errors contains an error with the error code set to predefined value
     *
     * @param errorCode the error code
     * @return the success boolean value
     */
    public boolean containsErrorCode(int errorCode);

    /**
     * Finds the property by the name in the driver records of the exception
     *
     * @param name the property name
     * @return the property value
     */
    public String findErrorProperty(String name);

    /**
     * The string which contains error records formatted for Driver UI
     *
     * @return the formatted error records
     */
    public String formatErrorRecords();

    /**
     * Visits the error records formatted from the exception
     *
     * @param visitor the visitor
     * @throws java.lang.Exception depends on interface implementation
     */
    public void visit(Object visitor) throws Exception;

    /**
     * Returns the underlying exception object
     *
     * @return the DriverException object
     */
    public DriverException unwrap();
    
}

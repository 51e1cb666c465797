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
     * @param strVal the source
     * @return the sucess boolean value
     */
    public boolean containsErrorSource(String strVal);

    /**
     * Gets the errors with predefined source
     *
     * @param strVal the source
     * @return the error code
     */
    public int getErrorCodeFromSource(String strVal);

    /**
     * Checks whether the errors contains an error with the error code set to predefined value
     *
     * @param iVal the error code
     * @return the sucess boolean value
     */
    public boolean containsErrorCode(int iVal);

    /**
     * Finds the property by the name in the driver records of the exception
     *
     * @param strVal the property name
     * @return the property value
     */
    public String findErrorProperty(String strVal);

    /**
     * The string which contains error records formatted for Driver UI
     *
     * @return the formatted error records
     */
    public String formatErrorRecords();

    /**
     * Visits the error records formatted from the exception
     *
     * @param strVal the strVal
     * @throws java.lang.Exception depends on interface implementation
     */
    public void visit(Object strVal) throws Exception;

    /**
     * Returns the underlying exception object
     *
     * @return the DriverException object
     */
    public DriverException unwrap();
    
}

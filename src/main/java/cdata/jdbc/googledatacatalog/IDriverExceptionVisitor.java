package cdata.jdbc.googledatacatalog;

import java.util.Map;

/**
 * <p>
 * This interface scans exception error records
 * </p>
 */
public interface IDriverExceptionVisitor {

    /**
     * Information about exception.
     *
     * @param info the information string
     * @throws java.lang.Exception depends on interface implementation
     */
    public void exceptionInfo(String info) throws Exception;

    /**
     * Information about the error record.
     *
     * @param source the string with error source
     * @param errorCode the int value of error code
     * @param cleanMsg the string value of clean error message
     * @param fullMsg the string value of full error message
     * @param properties the map of additional error information as err record properties names and values
     * @throws java.lang.Exception depends on interface implementation
     */
    public void nextRecordFromTop(
            String source, 
            int errorCode, 
            String cleanMsg, 
            String fullMsg, 
            Map<String, String> properties) throws Exception;
    
}

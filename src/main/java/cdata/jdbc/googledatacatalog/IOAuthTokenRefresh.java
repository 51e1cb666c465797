package cdata.jdbc.googledatacatalog;

import java.util.Map;

/**
 * An interface to expose OAuth Token Refresh via a wrapper.
 */
public interface IOAuthTokenRefresh {
    /**
     * Both the argument and the result map OAuth value names to values. Any failure is thrown as a
     * plain Exception.
     */
    Map<String,String> refreshToken(Map<String,String> oAuthValues) throws Exception;
}

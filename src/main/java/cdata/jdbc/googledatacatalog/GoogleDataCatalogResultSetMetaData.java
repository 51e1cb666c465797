package cdata.jdbc.googledatacatalog;

import ZalneTec.ResultSetInfo;
import ZalneTec.DriverConnection;
import ZalneTec.ColumnInfo;
import ZalneTec.BaseResultSetMetaData;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * An object that can be used to get information about the types
 * and properties of the columns in a <code>ResultSet</code> object.
 * <P>
 * The following code fragment creates the <code>ResultSet</code> object rs,
 * creates the <code>ResultSetMetaData</code> object rsmd, and uses rsmd
 * to find out how many columns rs has and whether the first column in rs
 * can be used in a <code>WHERE</code> clause.
 *
 * <PRE>
 *
 * 	ResultSet rs = stmt.executeQuery("SELECT DEPT, EMPLOYEE, TITLE FROM EMPLOYEES");
 * 	ResultSetMetaData rsmd = rs.getMetaData();
 * 	int numberOfColumns = rsmd.getColumnCount();
 * 	boolean b = rsmd.isSearchable(1);
 *
 * </PRE>
 *
 * @see ResultSet#getMetaData
 *
 */
public class GoogleDataCatalogResultSetMetaData extends BaseResultSetMetaData implements ResultSetMetaData {

    /**
     * Creates a new GoogleDataCatalogResultSetMetaData.
     *
     * @param connection initiating connection.
     * @param columns set of columns descriptions / metadata info.
     * @param resultSetInfo connection and database information.
     *
     * @throws java.sql.SQLException in case of error
     */
    GoogleDataCatalogResultSetMetaData(DriverConnection connection, ColumnInfo[] columns, ResultSetInfo resultSetInfo) throws SQLException {
        // The constructor is package-private and reached through createResultSetMetaData. The
        // column array and resultSetInfo go straight to BaseResultSetMetaData, which answers every
        // column query.
        super(connection, columns, resultSetInfo);
    }
    
}

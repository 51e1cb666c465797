package cdata.jdbc.googledatacatalog;

import ZalneTec.SQLExceptionFactory;
import ZalneTec.PooledConnectionHandle;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * The <code>PooledConnection</code> interface provides a factory
 * method to get a connection, event listeners for connection events,
 * and a method to close a connection.
 */
public class GoogleDataCatalogPooledConnection implements PooledConnection{

	/**
	 * A listener added twice is kept twice and called twice. remove drops only the first copy.
	 * Every access also locks on this Vector, so adding, removing, clearing and firing never
	 * interleave.
	 */
	private final Vector<ConnectionEventListener> listeners = new Vector<ConnectionEventListener>();

	private Connection physicalConnection;
	/**
	 * There is at most one handle per pooled connection. It stays null until getConnection first
	 * runs and again after close.
	 */
	private Connection logicalConnection;


	/**
	 * Creates a new <code>GoogleDataCatalogPooledConnection</code> for the specified physical
	 * connection.
	 *
	 * @param connection the physical connection.
	 * @throws SQLException if the <code>GoogleDataCatalogPooledConnection</code> cannot be created.
	 */
	GoogleDataCatalogPooledConnection(Connection connection) throws SQLException {
		physicalConnection = connection;
		logicalConnection  = null;
	}


	/**
	 * Creates and returns a <code>Connection</code> object that is a 
	 * handle for the physical connection that this <code>PooledConnection</code> object represents.
	 * 
	 * @exception SQLException if a database access error occurs
	 * @return a <code>Connection</code> object that is a handle to this
	 *         <code>PooledConnection</code> object
	 */
	@Override
	public Connection getConnection() throws SQLException { 
		// physicalConnection is null after close(), so calling this then reports an error event to
		// the listeners and throws it.
		if (physicalConnection == null) {
			SQLException e = new SQLException("Invalid physical connection.");
			// 2 = connection error event
			fireConnectionEvent(2, e);
			throw e;
		}
		// The handle is created lazily and then reused, so repeated calls return the same object
		// until close clears it.
		if (logicalConnection == null) {
			logicalConnection = new PooledConnectionHandle(physicalConnection, this);  
		}
		return logicalConnection;
	}

	/**
	 * Registers the specified listener so that when the driver detects the closing of a
	 * logical connection or the occurrence of a fatal error, that listener will be called.
	 *
	 * @param listener an <code>ConnectionEventListener</code> object
	 */
	@Override
	public void addConnectionEventListener(ConnectionEventListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}


	/**
	 * Attempts to close the current logical connection and then the physical connection.
	 *
	 * @exception SQLException if an error occurs when closing
	 * the logical connection or the physical connection.
	 */
	@Override
	public void close() throws SQLException { 
		// The logical handle is closed before the physical connection. Both fields are nulled, so
		// a second close does nothing more. If closing the handle throws, the physical connection
		// and the listeners are left as they were.
		synchronized (this) {
			if (null != logicalConnection) {
				logicalConnection.close();
				logicalConnection = null;
			}

			if (null != physicalConnection) {
				physicalConnection.close();
				physicalConnection = null;
			}
		}

		// Listeners are dropped after both connections are closed. This method fires no event
		// itself.
		synchronized (listeners) {
			listeners.clear(); 
		}
	}


	/**
	 * Removes the specified listener so that it will no longer be called in
	 * response to closing a logical connection of this pooled connection or of
	 * the occurrence of a fatal error.
	 *
	 * @param listener the <code>ConnectionEventListener</code> object
	 * to be removed
	 */
	@Override
	public void removeConnectionEventListener(ConnectionEventListener listener) { 
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}


	/**
	 * Registering a <code>StatementEventListener</code> with this
	 * <code>GoogleDataCatalogPooledConnection</code> is not supported.
	 *
	 * @param listener an object that is implementing the
	 *                 <code>StatementEventListener</code> interface
	 */       
	@Override
	public void addStatementEventListener(
			StatementEventListener listener) {
		// This throws an unchecked exception rather than SQLException.
		throw new UnsupportedOperationException("Not supported yet.");
	}


	/**
	 * Removing a <code>StatementEventListener</code> from this
	 * <code>GoogleDataCatalogPooledConnection</code> is not supported.
	 *
	 * @param listener the <code>StatementEventListener</code>
	 *                 interface to be removed
	 */    
	@Override
	public void removeStatementEventListener(
			StatementEventListener listener) {
		throw new UnsupportedOperationException("Not supported yet.");
	}


	/**
	 * Fires the connection events to the registered listeners.
	 * 
	 * @param eventType the event type (1 for connection closed,
	 * 2 for connection error occurred).
	 * @param e reason for error.
	 */
	public void fireConnectionEvent(int eventType, Exception e) {
		synchronized (listeners) {
			for (int i = 0; i < listeners.size(); i++) {
				ConnectionEventListener l = listeners.elementAt(i);
				// Null entries can be stored through addConnectionEventListener(null), so they are
				// skipped here.
				if (l != null) {
					// A separate event is built for each listener, each carrying the exception
					// converted by SQLExceptionFactory.
					ConnectionEvent event = new ConnectionEvent(this, SQLExceptionFactory.fromException(e));
					switch (eventType) {
					case 1:
						l.connectionClosed(event);
						break;
					case 2:
						l.connectionErrorOccurred(event);
						break;
					// Event types other than 1 and 2 reach no listener.
					default:
						break;
					}
				}
			}
		}
	}

}

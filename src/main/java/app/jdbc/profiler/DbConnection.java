/*
 * Wraps a driver connection and hands back every statement it makes with the fetch size and
 * timeout set, and with profiling on, passed through ProfiledStatement.wrap. Each finished query
 * is written to per-connection ring buffers of 40 slots, and a count of running statements lets a
 * connection marked closePending be closed only after its last query ends. Statements that fail
 * with an SQLState of class 08 are reported to the state listener. Every instance is registered in
 * a shared weak list, so open connections can be listed without being kept alive. All other
 * Connection methods go straight to the wrapped connection.
 */
package app.jdbc.profiler;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Wraps a JDBC connection. Statements made through it are profiled (QueryProfiler), the last 40
 * queries stay in a ring buffer for the crash report (QueryLogReport), and a lost connection is
 * told to the state listener.
 */
public class DbConnection implements Connection {
	/**
	 * Told when a statement fails with a connection error (SQLState class 08).
	 */
	public interface StateListener {
		/**
		 * Called on the thread that reported the error, with the wrapper rather than the raw
		 * driver connection.
		 */
		void onConnectionLost(DbConnection conn, SQLException error);
	}

	/**
	 * Every connection ever wrapped, read under the class lock.
	 */
	public static final List<WeakReference<DbConnection>> instances = new ArrayList<>();

	/**
	 * The driver connection that every call not about statements is forwarded to.
	 */
	public final Connection connection;
	public final URI url;
	/**
	 * A Throwable taken in the constructor, so its stack trace records where the connection was
	 * wrapped and its message names the thread.
	 */
	public final Throwable createdBy;
	/**
	 * The four arrays are parallel: slot i holds the query text, end time in ms, duration and
	 * error (null on success) of one finished query.
	 */
	public final String[] queries = new String[40];
	public final long[] timestamps = new long[40];
	public final long[] durations = new long[40];
	public final Throwable[] errors = new Throwable[40];
	/**
	 * Index of the newest entry in the ring arrays; it starts at 0, so the first query recorded
	 * goes into slot 1.
	 */
	public int position;
	/**
	 * When true, onQueryFinished closes the driver connection as soon as running falls to 0, and
	 * then clears the flag.
	 */
	public boolean closePending;

	private boolean profilingEnabled = true;
	private StateListener stateListener;
	private int fetchSize;
	/**
	 * Statements currently executing, raised by queryStarted and lowered by onQueryFinished, both
	 * under this instance's lock.
	 */
	private int running;
	private int shortTimeout;
	private int longTimeout;
	private boolean migrationMode;

	/**
	 * Private, so instances come only from wrap, and each is added to instances exactly once.
	 */
	private DbConnection(Connection connection) {
		this.connection = connection;
		this.url = urlOf(connection);
		// Only the stack trace and thread name are kept; the Throwable is never thrown.
		this.createdBy = new Throwable("Thread " + Thread.currentThread().getName());
		synchronized (DbConnection.class) {
			// The list is guarded by the class lock, which is also the lock onQueryFinished holds
			// while writing the ring arrays.
			instances.add(new WeakReference<>(this));
		}
	}

	/**
	 * "jdbc:mysql://host:3306/db?..." is read as the URI "mysql://host:3306/db?...".
	 */
	private static URI urlOf(Connection connection) {
		try {
			return URI.create(connection.getMetaData().getURL().substring(5));
		} catch (SQLException e) {
			// A placeholder URI, so a metadata failure does not stop the connection being wrapped.
			return URI.create("mysql://unknown");
		}
	}

	/**
	 * Returns an already wrapped connection as it is, which avoids a wrapper around a wrapper and
	 * a second entry in instances.
	 */
	public static DbConnection wrap(Connection conn) {
		if (conn instanceof DbConnection) {
			return (DbConnection) conn;
		}
		return new DbConnection(conn);
	}

	public void setProfilingEnabled(boolean enabled) {
		profilingEnabled = enabled;
	}

	public void setStateListener(StateListener listener) {
		stateListener = listener;
	}

	/**
	 * Fetch size given to every statement made from now on; 0 keeps the driver's default.
	 */
	public void applyFetchSize(int size) {
		fetchSize = size;
	}

	/**
	 * Query timeout in ms of the statements made from now on, outside migration mode; 0 for none.
	 */
	public void setShortTimeout(int millis) {
		shortTimeout = millis;
	}

	/**
	 * Query timeout in ms of the statements made in migration mode (schema changes, which may run
	 * long); 0 for none.
	 */
	public void setLongTimeout(int millis) {
		longTimeout = millis;
	}

	/**
	 * While on, new statements get the long timeout instead of the short one.
	 */
	public void setMigrationMode(boolean on) {
		migrationMode = on;
	}

	/**
	 * Same switch as setMigrationMode: on means new statements get the long timeout.
	 */
	public void setQueryMode(boolean on) { setMigrationMode(on); }

	/**
	 * 0 keeps the driver's default holdability.
	 */
	public void applyHoldability(int holdability) throws SQLException {
		// Unlike setHoldability, which always passes its value on, this treats 0 as no setting.
		if (holdability != 0) {
			connection.setHoldability(holdability);
		}
	}

	public synchronized boolean isInUse() {
		return running > 0;
	}

	synchronized void queryStarted() {
		running++;
	}

	/**
	 * Records a finished query in the ring buffer. A connection marked closePending is closed once
	 * no statement runs on it any more.
	 */
	public void onQueryFinished(String query, long duration, SQLException error) {
		synchronized (DbConnection.class) {
			// Move to the next slot before writing, so position always points at the newest entry;
			// from 39 it wraps to (39 + 1) % 40 = 0, overwriting the oldest of the 40.
			position = (position + 1) % 40;
			queries[position] = query;
			timestamps[position] = System.currentTimeMillis();
			durations[position] = duration;
			errors[position] = error;
		}
		synchronized (this) {
			// The guard keeps the count from going negative when more finishes than starts are
			// reported.
			if (running > 0) {
				running--;
			}
			// Closing here, after the count reaches 0, means a pending close never cuts off a
			// statement that is still running.
			if (closePending && running == 0) {
				closePending = false;
				try {
					connection.close();
				} catch (SQLException ignored) {}
			}
		}
	}

	void onError(SQLException error) {
		// Only connection-class errors (SQLState beginning with 08) are reported; a null state or
		// no listener means nothing happens.
		if (error.getSQLState() != null && error.getSQLState().startsWith("08") && stateListener != null) {
			stateListener.onConnectionLost(this, error);
		}
	}

	/**
	 * This is the driver's network timeout, not the query timeouts set with setShortTimeout or
	 * setLongTimeout.
	 */
	public int getTimeoutMillis() throws SQLException {
		return connection.getNetworkTimeout();
	}

	public PreparedStatement prepare(String sql) throws SQLException {
		return prepareStatement(sql);
	}

	/**
	 * The driver keeps prepared statements in its cache (cachePrepStmts), so this is prepare.
	 */
	public PreparedStatement prepareCached(String sql) throws SQLException {
		return prepareStatement(sql);
	}

	/**
	 * Applies the current settings at creation time, so changing the fetch size, timeouts or
	 * migration mode later does not affect statements already made.
	 */
	private <T extends Statement> T profiled(T statement, Class<T> type, String sql) throws SQLException {
		if (fetchSize != 0) {
			statement.setFetchSize(fetchSize);
		}
		// The mode is read now; for example, a statement made while migration mode is on keeps the
		// long timeout after the mode is switched off.
		int timeout = migrationMode ? longTimeout : shortTimeout;
		if (timeout > 0) {
			// Millisecond timeouts are rounded up to whole seconds for JDBC: 1500 becomes 2, 1000
			// becomes 1 and 1 becomes 1, so a short positive timeout never turns into 0, which
			// would mean no limit.
			statement.setQueryTimeout((timeout + 999) / 1000);
		}
		if (!profilingEnabled) {
			// With profiling off, the caller gets the driver's statement itself, although the
			// fetch size and timeout are still set.
			return statement;
		}
		return ProfiledStatement.wrap(this, statement, type, sql);
	}

	public Statement createStatement() throws SQLException {
		// Plain statements have no SQL text yet, so null is passed instead of the query.
		return profiled(connection.createStatement(), Statement.class, null);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return profiled(connection.createStatement(resultSetType, resultSetConcurrency), Statement.class, null);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return profiled(connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability), Statement.class, null);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return profiled(connection.prepareStatement(sql), PreparedStatement.class, sql);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return profiled(connection.prepareStatement(sql, autoGeneratedKeys), PreparedStatement.class, sql);
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return profiled(connection.prepareStatement(sql, columnIndexes), PreparedStatement.class, sql);
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return profiled(connection.prepareStatement(sql, columnNames), PreparedStatement.class, sql);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return profiled(connection.prepareStatement(sql, resultSetType, resultSetConcurrency), PreparedStatement.class, sql);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return profiled(connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability), PreparedStatement.class, sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return profiled(connection.prepareCall(sql), CallableStatement.class, sql);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return profiled(connection.prepareCall(sql, resultSetType, resultSetConcurrency), CallableStatement.class, sql);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return profiled(connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability), CallableStatement.class, sql);
	}

	public String nativeSQL(String sql) throws SQLException { return connection.nativeSQL(sql); }
	public void setAutoCommit(boolean autoCommit) throws SQLException { connection.setAutoCommit(autoCommit); }
	public boolean getAutoCommit() throws SQLException { return connection.getAutoCommit(); }
	public void commit() throws SQLException { connection.commit(); }
	public void rollback() throws SQLException { connection.rollback(); }
	public void rollback(Savepoint savepoint) throws SQLException { connection.rollback(savepoint); }
	/**
	 * Closes at once, whatever the running count or closePending.
	 */
	public void close() throws SQLException { connection.close(); }
	public boolean isClosed() throws SQLException { return connection.isClosed(); }
	public DatabaseMetaData getMetaData() throws SQLException { return connection.getMetaData(); }
	public void setReadOnly(boolean readOnly) throws SQLException { connection.setReadOnly(readOnly); }
	public boolean isReadOnly() throws SQLException { return connection.isReadOnly(); }
	public void setCatalog(String catalog) throws SQLException { connection.setCatalog(catalog); }
	public String getCatalog() throws SQLException { return connection.getCatalog(); }
	public void setTransactionIsolation(int level) throws SQLException { connection.setTransactionIsolation(level); }
	public int getTransactionIsolation() throws SQLException { return connection.getTransactionIsolation(); }
	public SQLWarning getWarnings() throws SQLException { return connection.getWarnings(); }
	public void clearWarnings() throws SQLException { connection.clearWarnings(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { return connection.getTypeMap(); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { connection.setTypeMap(map); }
	public void setHoldability(int holdability) throws SQLException { connection.setHoldability(holdability); }
	public int getHoldability() throws SQLException { return connection.getHoldability(); }
	public Savepoint setSavepoint() throws SQLException { return connection.setSavepoint(); }
	public Savepoint setSavepoint(String name) throws SQLException { return connection.setSavepoint(name); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { connection.releaseSavepoint(savepoint); }
	public Clob createClob() throws SQLException { return connection.createClob(); }
	public Blob createBlob() throws SQLException { return connection.createBlob(); }
	public NClob createNClob() throws SQLException { return connection.createNClob(); }
	public SQLXML createSQLXML() throws SQLException { return connection.createSQLXML(); }
	public boolean isValid(int timeout) throws SQLException { return connection.isValid(timeout); }
	public void setClientInfo(String name, String value) throws SQLClientInfoException { connection.setClientInfo(name, value); }
	public void setClientInfo(Properties properties) throws SQLClientInfoException { connection.setClientInfo(properties); }
	public String getClientInfo(String name) throws SQLException { return connection.getClientInfo(name); }
	public Properties getClientInfo() throws SQLException { return connection.getClientInfo(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return connection.createArrayOf(typeName, elements); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return connection.createStruct(typeName, attributes); }
	public void setSchema(String schema) throws SQLException { connection.setSchema(schema); }
	public String getSchema() throws SQLException { return connection.getSchema(); }
	public void abort(Executor executor) throws SQLException { connection.abort(executor); }
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { connection.setNetworkTimeout(executor, milliseconds); }
	public int getNetworkTimeout() throws SQLException { return connection.getNetworkTimeout(); }

	/**
	 * Asking for DbConnection or Connection returns this wrapper; any other interface is looked up
	 * on the driver connection.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		return connection.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this) || connection.isWrapperFor(iface);
	}
}

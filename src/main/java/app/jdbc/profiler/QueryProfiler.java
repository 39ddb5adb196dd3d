/*
 * Collects per-thread JDBC query statistics and logs queries and errors. recordQuery and
 * recordError fill in missing SQL from the statement through extractSql, optionally log it, bump a
 * per-thread counter and report the duration to DbConnection.onQueryFinished. recordQuery also
 * feeds the thread's TimedQueryListener and stores its finish time, so the next log line can show
 * the gap since the previous query. recordError keeps the last exception, connection and SQL, and
 * closes the connection on SQLState class 08 errors; lock-related errors add a server diagnostic
 * dump. Logging switches and listeners are thread-local, but the slow-query threshold is one
 * static value shared by all threads.
 */
package app.jdbc.profiler;

import android.util.Log;

import app.ui2.SqlUtils;

import app.bd.ResultSetUtils;

import com.mysql.jdbc.ConnectionImpl;
import com.mysql.jdbc.MysqlErrorNumbers;
import com.mysql.jdbc.PreparedStatement;
import com.mysql.jdbc.PreparedStatementHack;
import com.mysql.jdbc.Statement;
import com.mysql.jdbc.StatementImpl;
import com.mysql.jdbc.exceptions.MySQLTransactionRollbackException;

import logging.Logger3;

import util.StringUtils2;

import java.lang.ref.WeakReference;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.commons.dbutils.DbUtils;

public class QueryProfiler {
	public static final Logger3 log = Logger3.getLogger("JDBC", 0);
	/**
	 * Chooses between one pipe-separated line and a multi-line block that also includes the call
	 * stack.
	 */
	public static boolean multiLine;
	/**
	 * When set, every logged error with a non-null connection gets the lock diagnostic dump, not
	 * only lock and rollback errors.
	 */
	public static boolean fullDiagnostics;

	/**
	 * At Integer.MAX_VALUE practically no duration exceeds it, so nothing is flagged slow until
	 * setSlowQueryThreshold is called.
	 */
	private static int slowQueryThresholdMs = Integer.MAX_VALUE;
	/**
	 * An unset value counts as enabled; see isErrorLoggingEnabled.
	 */
	private static ThreadLocal<Boolean> errorLoggingEnabled = new ThreadLocal<>();

	private static ThreadLocal<Boolean> queryLoggingEnabled = new ThreadLocal<>();
	private static ThreadLocal<QueryListener> queryListener = new ThreadLocal<>();
	private static ThreadLocal<TimedQueryListener> timedQueryListener = new ThreadLocal<>();
	/**
	 * Returns whether errors were suppressed before the call, with an unset flag counting as not
	 * suppressed. Passing the result back later restores this thread's earlier state.
	 */
	public static boolean suppressErrorLogging(boolean suppress) {
		Boolean enabled = errorLoggingEnabled.get();
		if (enabled == null) {
			enabled = true;
		}
		errorLoggingEnabled.set(!suppress);
		return !enabled;
	}

	/**
	 * Incremented by both recordQuery and recordError, starting from 0 when unset.
	 */
	private static ThreadLocal<Long> queryCount = new ThreadLocal<>();
	/**
	 * Holds the finish time of this thread's previous recorded query, which logQuery uses to
	 * compute the gap.
	 */
	static ThreadLocal<Long> queryStartTime = new ThreadLocal<>();

	public static ThreadLocal<Integer> lastUpdateCount = new ThreadLocal<>();

	/**
	 * Weak references keep the error and connection from being retained by the recorder; the
	 * getters return null once they are collected.
	 */
	public static ThreadLocal<WeakReference<SQLException>> lastSqlException = new ThreadLocal<>();
	public static ThreadLocal<WeakReference<DbConnection>> lastConnection = new ThreadLocal<>();
	public static ThreadLocal<String> lastQuery = new ThreadLocal<>();

	public static TimedQueryListener getTimedQueryListener() {
		return timedQueryListener.get();
	}

	public static QueryListener getQueryListener() {
		return queryListener.get();
	}

	public static DbConnection getLastConnection() {
		WeakReference<DbConnection> connRef = lastConnection.get();
		if (connRef == null) {
			return null;
		} else {
			return connRef.get();
		}
	}

	public static SQLException getLastSqlException() {
		WeakReference<SQLException> exRef = lastSqlException.get();
		if (exRef == null) {
			return null;
		} else {
			return exRef.get();
		}
	}

	public static boolean isErrorLoggingEnabled() {
		return StringUtils2.defaultIfNull(errorLoggingEnabled.get(), Boolean.TRUE);
	}
	public static boolean isQueryLoggingEnabled() {
		return StringUtils2.defaultIfNull(queryLoggingEnabled.get(), Boolean.TRUE);
	}

	/**
	 * Durations are measured from the caller's startTime to now, so startTime must come from
	 * System.currentTimeMillis.
	 */
	public static void recordQuery(DbConnection conn, long startTime, ProfiledStatement statement, String query) {
		final long finishTime = System.currentTimeMillis();
		if (query == null) {
			query = extractSql(statement);
		}
		if (isQueryLoggingEnabled()) {
			logQuery(conn, startTime, finishTime, query);
		}
		// This must come after logQuery, which still needs the previous query's finish time to
		// print the gap.
		queryStartTime.set(finishTime);
		queryCount.set(StringUtils2.defaultIfNull(queryCount.get(), 0L) + 1L);
		TimedQueryListener timedQueryListener = getTimedQueryListener();
		if (timedQueryListener != null) {
			timedQueryListener.onQueryTimed(conn, statement, query, finishTime - startTime);
		}
		if (conn != null) {
			conn.onQueryFinished(query, finishTime - startTime, null);
		}
	}

	/**
	 * SQL is extracted only when a listener is installed, so threads without a listener skip that
	 * work.
	 */
	public static void notifyQuery(DbConnection conn, ProfiledStatement statement, String query) {
		QueryListener queryListener = getQueryListener();
		if (queryListener != null) {
			if (query == null) {
				query = extractSql(statement);
			}
			queryListener.onQuery(conn, statement, query);
		}
	}

	public static void logQuery(DbConnection conn, long startTime, long finishTime, String query) {
		final long queryDuration = finishTime - startTime;
		// The comparison is strict: with a 500 ms threshold, a 500 ms query is logged as normal
		// and a 501 ms query as slow.
		final boolean isSlowQuery = queryDuration > slowQueryThresholdMs;
		// only log when the logger is at verbose level (-1) or the query was slow
		if (log.getLevel() > -1 && !isSlowQuery) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		if (isSlowQuery) {
			sb.append("SLOW   ");
		} else {
			sb.append("QUERY  ");
		}
		try {
			if (multiLine) {
				sb.append("\n| Connection: ");
			} else {
				sb.append(" | ");
			}
			if (conn != null) {
				sb.append(conn.connection.getCatalog()).append('@').append(conn.unwrap(ConnectionImpl.class).getHost());
			}
		} catch (SQLException ignored) {}
		if (multiLine) {
			sb.append("\n| Thread: ").append(Thread.currentThread().getName()).append(" (").append(Thread.currentThread().getId()).append(')');
		} else {
			sb.append(" | ");
			sb.append(Thread.currentThread().getId());
		}
		if (multiLine) {
			sb.append("\n| Time: ");
		} else {
			sb.append(" | ");
		}
		// The space flag and width 4 right-align the number, so 42 renders as "  42ms".
		sb.append(String.format(Locale.US, "% 4dms", queryDuration));
		// Prints the previous finish minus this start. If the previous query finished at 1000 and
		// this one started at 1250, -250 becomes "(+250ms)". With no previous query, now is used
		// instead, which prints this query's own duration unsigned.
		sb.append(String.format(Locale.US, " | (% 4dms)", -(startTime - StringUtils2.defaultIfNull(queryStartTime.get(), System.currentTimeMillis()))).replace('-', '+'));
		if (multiLine) {
			// Captures the current call site and strips the Throwable class name from the trace
			// header.
			sb.append("\n| Call stack: ").append(Log.getStackTraceString(new Throwable()).replaceFirst("java.lang.Throwable", ""));
		}
		if (query != null) {
			if (multiLine) {
				sb.append("\n| Query:\n");
			} else {
				sb.append(" | ");
			}
			// Continuation lines of the SQL are indented four spaces so they stay inside the log
			// block.
			sb.append(query.replaceAll("\n", "\n    "));
		}
		// Slow queries are written at level 0, others at the verbose level -1.
		log.write(isSlowQuery ? 0 : -1, sb.toString());
	}

	/**
	 * Returns the SQL text a prepared statement renders through PreparedStatementHack, or joins a
	 * plain statement's batch. Any exception, or a batch entry that is not a String, yields null.
	 */
	private static String extractSql(ProfiledStatement statement) {
		if (statement == null) {
			return null;
		}
		try {
			// The prepared-statement case is tested first so it takes precedence over the batch
			// join below.
			if (statement.isWrapperFor(PreparedStatement.class)) {
				PreparedStatement pstmt = statement.unwrap(PreparedStatement.class);
				if (pstmt != null) {
					return PreparedStatementHack.asSql(pstmt, true);
				}
			}
			if (statement.isWrapperFor(StatementImpl.class)) { // batched statement
				Statement stmt = statement.unwrap(StatementImpl.class);
				if (stmt != null) {
					boolean canJoin = true;
					StringBuilder sql = new StringBuilder();
					for (Object batchedQuery : ((StatementImpl) stmt).getBatchedArgs()) {
						if (!(batchedQuery instanceof String)) {
							canJoin = false;
							break;
						}
						// Entries are separated by ";\n"; an empty batch list returns an empty
						// string.
						if (sql.length() > 0) {
							sql.append(";\n");
						}
						sql.append(batchedQuery);
					}
					if (canJoin) {
						return sql.toString();
					}
					return null;
				}
			}
		} catch (Exception ignore) {}
		return null;
	}


	public static void recordError(DbConnection conn, SQLException error) {
		// A startTime of 0 makes logErrorDetails omit the Time line.
		recordError(conn, 0L, null, null, error);
	}
	public static void recordError(DbConnection conn, long startTime, ProfiledStatement statement, String query, SQLException error) {
		final long finishTime = System.currentTimeMillis();
		if (query == null) {
			query = extractSql(statement);
		}
		if (isErrorLoggingEnabled()) {
			logErrorDetails(conn, startTime, finishTime, query, error);
		}
		queryCount.set(StringUtils2.defaultIfNull(queryCount.get(), 0L) + 1L);
		// These are set after logging, so a report shows the failing query while getLast* describe
		// this error.
		lastSqlException.set(new WeakReference<>(error));
		lastConnection.set(new WeakReference<>(conn));
		lastQuery.set(query);

		// SQLState class 08 marks a connection exception; a null state is treated as empty and
		// never matches. A connection in use is flagged closePending instead of being closed at
		// once, and any exception during the close is swallowed.
		if (StringUtils2.defaultIfNull(error.getSQLState(), "").startsWith("08") /*Connection Error*/) {
			try {
				if (conn.isInUse()) {
					conn.closePending = true;
				} else {
					conn.unwrap(ConnectionImpl.class).realClose(true, false, true, null);
				}
			} catch (Exception ignored) {}
		}
		if (conn != null) {
			conn.onQueryFinished(query, finishTime - startTime, null);
		}
	}

	/**
	 * Matches MySQL deadlock, lock-table-full and lock-wait-timeout error codes.
	 */
	static boolean isLockError(SQLException error) {
		return (error.getErrorCode() == MysqlErrorNumbers.ER_LOCK_DEADLOCK)
				|| (error.getErrorCode() == MysqlErrorNumbers.ER_LOCK_TABLE_FULL)
				|| (error.getErrorCode() == MysqlErrorNumbers.ER_LOCK_WAIT_TIMEOUT);
	}

	/**
	 * Writes the report at error level unconditionally; the isErrorLoggingEnabled gate is applied
	 * by recordError.
	 */
	public static void logErrorDetails(DbConnection conn, long startTime, long finishTime, String query, SQLException error) {
		StringBuilder sb = new StringBuilder();
		sb.append("ERROR: ").append(error.toString());
		sb.append("\n| Thread: ").append(Thread.currentThread().getName()).append(" (").append(Thread.currentThread().getId()).append(")");
		try {
			// If this fails, for example when conn is null, the Connection line is dropped
			// silently.
			sb.append("\n| Connection: ").append(conn.getCatalog()).append("@").append(conn.unwrap(ConnectionImpl.class).getHost());
		} catch (Exception ignored) {}
		if (startTime != 0L) {
			sb.append("\n| Time: ").append(Long.toString(finishTime - startTime)).append("ms");
		}
		sb.append("\n| Call stack: ").append(Log.getStackTraceString(new Throwable()).replaceFirst("java.lang.Throwable", ""));
		sb.append("\n| Original call stack: ").append(Log.getStackTraceString(error));
		if (query != null) {
			sb.append("\n| Query:\n").append(query.replaceAll("\n", "\n    ")).append("\n");
		}
		// The dump needs a connection and runs for fullDiagnostics, either rollback exception
		// class, a lock-wait-timeout message, or an isLockError code.
		if (conn != null && (fullDiagnostics || error instanceof MySQLTransactionRollbackException || error instanceof com.mysql.jdbc.exceptions.jdbc4.MySQLTransactionRollbackException || error.toString().contains("Lock wait timeout exceeded") || isLockError(error))) {
			String status = "<error>\n";
			String processList = "<error>\n";
			StringBuilder tables = new StringBuilder("<error>\n");
			java.sql.Statement stmt = null;
			ResultSet rs = null;
			try {
				stmt = conn.connection.createStatement();
				// Sends three statements in one call; the result sets are then read in this order,
				// advancing with getMoreResults.
				stmt.execute("SHOW OPEN TABLES; " +
						"SELECT * FROM `information_schema`.`PROCESSLIST`; " +
						"SHOW ENGINE INNODB STATUS");
				rs = stmt.getResultSet();
				// The "<error>" placeholder is cleared only once the first result set has been
				// obtained.
				tables.setLength(0);
				tables.append("\n");
				while (rs.next()) {
					int in_use;
					int name_locked;
					// A missing In_use or Name_locked column is read as 0.
					try {
						in_use = rs.getInt("In_use");
					} catch (SQLException ignored) {
						in_use = 0;
					}
					try {
						name_locked = rs.getInt("Name_locked");
					} catch (SQLException ignored) {
						name_locked = 0;
					}
					// Only tables that are in use or name-locked are listed, as quoted db.table
					// followed by both counts.
					if (in_use != 0 || name_locked != 0) {
						tables.append(SqlUtils.quoteIdentifier(rs.getString("Database"))).append(".").append(SqlUtils.quoteIdentifier(rs.getString("Table")));
						tables.append(", ").append(in_use).append(", ").append(name_locked).append("\n");
					}
				}
				rs.close();
				stmt.getMoreResults();
				rs = stmt.getResultSet();
				processList = "\n" + ResultSetUtils.format(rs);
				rs.close();
				stmt.getMoreResults();
				rs = stmt.getResultSet();
				// Only the Status column of the first row is kept, and only if a row exists.
				if (rs.first()) {
					status = rs.getString("Status") + "\n";
				}
			} catch (SQLException dbError) {
				tables.setLength(0);
				status = processList = tables.append("<error: ").append(dbError.toString()).append(">").toString();
			} finally {
				DbUtils.closeQuietly(rs);
				DbUtils.closeQuietly(stmt);
			}
			sb.append("\n| Locked tables: ").append(tables);
			sb.append("\n| Process list: ").append(processList);
			sb.append("\n| InnoDB engine status: ").append(status);
		}
		log.error(sb.toString());
	}

	/**
	 * Per-thread; passing null removes this thread's listener.
	 */
	public static void setQueryListener(QueryListener listener) {
		QueryProfiler.queryListener.set(listener);
	}

	public static void setErrorLogging(boolean enabled) {
		QueryProfiler.errorLoggingEnabled.set(enabled);
	}

	/**
	 * Not thread-local, so the change applies to every thread.
	 */
	public static void setSlowQueryThreshold(int thresholdMs) {
		QueryProfiler.slowQueryThresholdMs = thresholdMs;
	}

	public static DbConnection wrapConnection(Connection conn) {
		return DbConnection.wrap(conn);
	}

}

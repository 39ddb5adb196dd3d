/*
 * Callback that QueryProfiler.notifyQuery calls on this thread with the connection, statement and
 * resolved SQL text.
 */
package app.jdbc.profiler;

public interface QueryListener {
	void onQuery(DbConnection conn, ProfiledStatement statement, String query);
}

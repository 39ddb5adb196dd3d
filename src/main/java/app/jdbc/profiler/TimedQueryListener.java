/*
 * Callback that QueryProfiler.recordQuery calls on this thread with each query's elapsed
 * milliseconds.
 */
package app.jdbc.profiler;

public interface TimedQueryListener {
	void onQueryTimed(DbConnection conn, ProfiledStatement statement, String query, long time);
}

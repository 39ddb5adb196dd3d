package app.migration;

/**
 * Progress of a database structure change: the percentage and the step running, and free messages.
 */
public interface ProgressListener {
	void onProgress(int percent, String step);
	void onMessage(String message);
}

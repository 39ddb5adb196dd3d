package app.install;

import task.TaskParams;

/**
 * Told once when an install of the sync wizard ends: failed with the error to show, or done.
 */
public interface InstallListener {
	void onFinished(boolean failed, String message, TaskParams params);
}

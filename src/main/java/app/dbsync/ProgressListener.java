/*
 * Callbacks through which sync code reports messages, errors, per-table progress and blocking
 * state to a user interface.
 */
package app.dbsync;

public interface ProgressListener {
	
	void showMessage(String message);
	void showState(boolean blocked, boolean closeable, boolean showInfo, String infoTitle, int infoResId);
	void showError(String error);
	void showProgress(String status, String table, String database, String progress);
	boolean isActive();
	void hideProgress();
}

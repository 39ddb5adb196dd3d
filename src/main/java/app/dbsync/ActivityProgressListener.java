/*
 * Forwards messages, errors and per-table progress to the MainActivity held in a shared static
 * field, and drops them while that field is null. isActive reports whether an activity is present,
 * and showState and hideProgress do nothing.
 */
package app.dbsync;

import com.bratatix.dbsync.MainActivity;

public class ActivityProgressListener implements ProgressListener {

	public static MainActivity activity;
	
	@Override
	public void showMessage(String message) {
		// The static field is read once into a local, so the null check and the call act on the
		// same instance.
		MainActivity activity = ActivityProgressListener.activity;
		if(activity != null)
			activity.showTableStatus("", "", "", message);
	}

	@Override
	public void showError(String error) {
		MainActivity activity = ActivityProgressListener.activity;
		if(activity != null)
			activity.showError(error);
	}

	@Override
	public void showProgress(String status, String table, String database, String progress) {
		MainActivity activity = ActivityProgressListener.activity;
		if(activity != null)
			activity.showTableStatus(status, table, database, progress);
	}

	@Override
	public void showState(boolean blocked, boolean closeable, boolean showInfo, String infoTitle, int infoResId) {		
	}

	@Override
	public boolean isActive() {
		return activity != null;
	}

	@Override
	public void hideProgress() {
	}

}

/*
 * Saves the activity's transfer through its controller and runs the follow-up task only if the
 * save succeeds. On a SQLException, reportError logs the error and finishes the activity, and the
 * task is skipped.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import java.sql.SQLException;

class SaveThenRunRunnable implements Runnable {
	final TraspasosAlmacenesActivity activity;
	final Runnable onSuccess;

	@Override
	public void run() {
		try {
			activity.controller.save();
		} catch (SQLException ex) {
			activity.reportError("TAA-ASAB-1", ex);
			return;
		}
		onSuccess.run();
	}

	SaveThenRunRunnable(TraspasosAlmacenesActivity activity, Runnable onSuccess) {
		this.activity = activity;
		this.onSuccess = onSuccess;
	}
}

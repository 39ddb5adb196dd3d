/*
 * Runs a cleanup on a dialog click: it deletes p1011997 rows that have no matching N_PARTE in
 * p2011997, then calls cleanupTables. A SQLException from the cleanup is shown as an alert on the
 * owning config screen.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

import java.sql.SQLException;

import ui.UiThread;

class ClearOrphansDialogListener implements DialogInterface.OnClickListener {

	final config owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Database database = config.dbHelper;
		
		// Borramos los parents que no tienen children
		database.executeUpdate("DELETE from p1011997 "
				+"WHERE (SELECT COUNT(N_PARTE) from p2011997 where N_PARTE=p1011997.N_PARTE)=0");

		try {
			database.cleanupTables(config.dbHelper);
		} catch (SQLException e) {

			// The alert is posted through UiThread so that showAlert runs on the UI thread.
			UiThread.post(() -> showError(e));
		}
	}
	
	ClearOrphansDialogListener(config activity) {
		owner = activity;
	}

	private void showError(SQLException exception) {
		owner.showAlert("Error", exception.toString());	
	}

}

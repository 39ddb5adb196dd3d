/*
 * Dialog button handler that empties the cajonaut table and then logs a DELCAJONAUT event. A probe
 * query on the logos table chooses the statement: a non-null result leads to a DELETE of every
 * row, otherwise TRUNCATE TABLE is used. Any exception skips the log call and is shown as an alert
 * through UiThread.runOnUiThread.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

import ui.UiThread;

class DeleteCajonautDialogListener implements DialogInterface.OnClickListener {
	final config owner;

	@Override
	public void onClick(DialogInterface p1, int p2) {
		try {
			Object fecha;
			// Only whether this result is null matters; its value is never read.
			fecha = Database.query("SELECT __dbsync_seq FROM logos LIMIT 1");
			if (fecha != null) {
				Database.executeUpdate("DELETE FROM cajonaut WHERE 1=1");
			} else
				Database.executeUpdate("TRUNCATE TABLE cajonaut");
			AppUtils.logEvent("DELCAJONAUT", "BORRADO CAJONAUT", "BORRADO CAJONAUT", "", 0, 0.0, 0, true, "");
		} catch (final Exception ex) {
			UiThread.runOnUiThread(
            new Runnable() {
                public void run()
                {
                    owner.showAlert("Error", ex.toString());
                }
            }
        );
		}
	}



	DeleteCajonautDialogListener(config owner) {
		this.owner = owner;
	}
}

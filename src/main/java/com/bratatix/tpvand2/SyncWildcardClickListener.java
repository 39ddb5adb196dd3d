package com.bratatix.tpvand2;

import android.view.View;

import app.service.DbSync;
import ui.UiThread;

class SyncWildcardClickListener implements View.OnClickListener
{
	final MoreOptionsDialog dialog;

	public void onClick(View v)
	{
		// Marks every shared table for sending again; the result is shown when it ends.
		dialog.dismiss();
		UiThread.runInBackground(() -> {
			String result = DbSync.syncTables(pendientes.terminalSession);
			UiThread.post(() -> AppUtils.showMessage("SINCRONIZACION", result));
		});
	}

	SyncWildcardClickListener(MoreOptionsDialog dialog)
	{
		this.dialog = dialog;
	}
}

package com.bratatix.tpvand2;

import android.view.View;

class ReloadDbClickListener implements View.OnClickListener
{
	final MoreOptionsDialog dialog;

	public void onClick(View v)
	{
		// Reads the station's settings again and refreshes the accounts, then closes.
		pendientes.reloadSettings();
		pendientes.refreshPending();
		dialog.dismiss();
	}

	ReloadDbClickListener(MoreOptionsDialog dialog)
	{
		this.dialog = dialog;
	}
}

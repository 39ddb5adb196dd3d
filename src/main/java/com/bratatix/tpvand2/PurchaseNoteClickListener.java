/*
 * Button of MoreOptionsDialog that passes the dialog's appContext to pendientes.openCompras and
 * only then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PurchaseNoteClickListener implements View.OnClickListener
{
	final MoreOptionsDialog dialog;

	public void onClick(View v)
	{
		// Opens the purchase delivery notes, then closes.
		pendientes.openCompras(dialog.appContext);
		dialog.dismiss();
	}

	PurchaseNoteClickListener(MoreOptionsDialog dialog)
	{
		this.dialog = dialog;
	}
}

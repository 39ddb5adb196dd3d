/*
 * Reports option code "50" with empty extra values to the options dialog's callback, then closes
 * that dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CloseCashClickListener implements View.OnClickListener
{
	final MoreOptionsDialog dialog;
	
	public void onClick(View v)
	{
		dialog.callback.onResult("50", "", "");
		dialog.dismiss();
	}
	
	CloseCashClickListener(MoreOptionsDialog dialog)
	{
		this.dialog = dialog;
	}
}

package com.bratatix.tpvand2;

import android.view.View;

class ConfirmDialogListener2 implements View.OnClickListener
{
	final MoreOptionsDialog dialog;
	
	public void onClick(View v)
	{
		// Sends the fixed code "50" with two empty values, then closes.
		dialog.callback.onResult("50", "", "");
		dialog.dismiss();
	}
	
	ConfirmDialogListener2(MoreOptionsDialog dialog)
	{
		this.dialog = dialog;
	}
}

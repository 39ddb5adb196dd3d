/*
 * Sends the article id, its displayed name and the chosen color and size ids to the dialog's
 * callback, then closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfirmSelectionListener implements View.OnClickListener
{
	final TallasColoresDialog parentDialog;
	
	ConfirmSelectionListener(TallasColoresDialog parentDialog)
	{
		this.parentDialog = parentDialog;
	}
	
	public void onClick(View v)
	{
		// A negative index means nothing was picked, so the id stays "0". Column 0 of each row
		// holds the id.
		String colorId = "0";
		if (parentDialog.selectedColor >= 0)
		{
			colorId = parentDialog.colorRows[parentDialog.selectedColor][0];
		}
		
		String tallaId = "0";
		if (parentDialog.selectedTalla >= 0)
		{
			tallaId = parentDialog.tallaRows[parentDialog.selectedTalla][0];
		}
		
		parentDialog.callback.onResult(parentDialog.articleId, parentDialog.nombreArticuloView.getText().toString(), colorId, tallaId);
		parentDialog.dismiss();
	}
}

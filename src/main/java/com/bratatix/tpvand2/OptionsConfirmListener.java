/*
 * Selects course 6 in the KitchenDialog, reports it to the result callback with code "8" and an
 * empty text, then closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OptionsConfirmListener implements View.OnClickListener
{
	final KitchenDialog dialog;

	OptionsConfirmListener(KitchenDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.selectedCourse = 6;
		dialog.selectCourse(dialog.selectedCourse);
		dialog.resultCallback.onResult(dialog.selectedCourse, "8", "");
		dialog.dismiss();
	}
}

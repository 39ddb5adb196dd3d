/*
 * Reports the dialog's selected course with code "2001" and an empty third value, then dismisses;
 * the callback runs before dismissal.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DialogConfirm2001Listener implements View.OnClickListener {
	final KitchenDialog confirmDialog;
	@Override
	public void onClick(View v) {
		confirmDialog.resultCallback.onSelected(
			confirmDialog.selectedCourse,
				"2001",
				""
		);
		confirmDialog.dismiss();
	}
	DialogConfirm2001Listener(KitchenDialog dialog) {
		this.confirmDialog = dialog;
	}
}

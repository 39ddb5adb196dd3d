/*
 * Selects section 0: stores it in the dialog, passes it to the callback, then dismisses the
 * dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DialogZeroSelectListener implements View.OnClickListener {
	final MarcharDialog dialog;
	@Override
	public void onClick(View v) {
		dialog.sectionId = 0;
		dialog.callback.onSectionSelected(dialog.sectionId);
		dialog.dismiss();
	}
	DialogZeroSelectListener(MarcharDialog dialog) {
		this.dialog = dialog;
	}
}

package com.bratatix.tpvand2;

import android.view.View;

/**
 * Close button for InfoDialog; it dismisses the dialog and does nothing else.
 */
class DialogDismissListener2 implements View.OnClickListener {
	final InfoDialog dialog;
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	DialogDismissListener2(InfoDialog dialog) {
		this.dialog = dialog;
	}
}

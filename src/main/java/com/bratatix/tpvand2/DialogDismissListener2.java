package com.bratatix.tpvand2;

import android.view.View;

/**
 * Close button for HistorialCuentaDialog; it dismisses the dialog and does nothing else.
 */
class DialogDismissListener2 implements View.OnClickListener {
	final HistorialCuentaDialog dialog;
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	DialogDismissListener2(HistorialCuentaDialog dialog) {
		this.dialog = dialog;
	}
}

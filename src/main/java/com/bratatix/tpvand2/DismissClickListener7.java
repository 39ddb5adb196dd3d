/*
 * Closes the DateTimePickerDialog given at construction when the clicked view is pressed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissClickListener7 implements android.view.View.OnClickListener {
	final DateTimePickerDialog dialog;

	public void onClick(View v) {
		dialog.dismiss();
	}

	DismissClickListener7(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}
}

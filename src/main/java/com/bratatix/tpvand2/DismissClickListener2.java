/*
 * Click handler that selects course 9 in the kitchen dialog, reports it to resultCallback with the
 * code "11" and an empty string, then closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissClickListener2 implements android.view.View.OnClickListener {

	final KitchenDialog dialog;

	@Override
	public void onClick(View view) {
		dialog.selectedCourse = 9;
		dialog.selectCourse(dialog.selectedCourse);

		dialog.resultCallback.onSelected(dialog.selectedCourse, "11", "");

		dialog.dismiss();
	}

	DismissClickListener2(KitchenDialog dialog) {
		this.dialog = dialog;
	}

}

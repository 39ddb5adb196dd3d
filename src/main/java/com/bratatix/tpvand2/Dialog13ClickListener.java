/*
 * Selects course 13 on the owning KitchenDialog, reports it to resultCallback with the fixed value
 * "15" and an empty string, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Dialog13ClickListener implements View.OnClickListener {

	final KitchenDialog owner;

	Dialog13ClickListener(KitchenDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectedCourse = 13;
		owner.selectCourse(owner.selectedCourse);

		owner.resultCallback.onSelected(owner.selectedCourse, "15", "");
		owner.dismiss();
	}
}

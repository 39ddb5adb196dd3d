/*
 * Picks course 10 on the KitchenDialog owner. It stores the course and passes it to selectCourse,
 * then reports it to resultCallback with "12" and an empty string, and dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class KitchenCourseTenClickListener implements View.OnClickListener {
	final KitchenDialog owner;

	@Override
	public void onClick(View v) {
		owner.selectedCourse = 10;
		owner.selectCourse(owner.selectedCourse);
		owner.resultCallback.onResult(owner.selectedCourse, "12", "");
		owner.dismiss();
	}

	KitchenCourseTenClickListener(KitchenDialog owner2) {
		super();
		this.owner = owner2;
	}
}

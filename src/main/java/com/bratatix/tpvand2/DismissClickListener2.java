package com.bratatix.tpvand2;

import android.view.View;

class DismissClickListener2 implements android.view.View.OnClickListener {

	final CourseDialog dialog;

	@Override
	public void onClick(View view) {
		// Always selects course 9 and reports code "11" to the callback before dismissing.
		dialog.selectedCourse = 9;
		dialog.selectCourse(dialog.selectedCourse);

		dialog.resultCallback.onCourseSelected(dialog.selectedCourse, "11", "");

		dialog.dismiss();
	}

	DismissClickListener2(CourseDialog dialog) {
		this.dialog = dialog;
	}

}

/*
 * Picks course 11 in a KitchenDialog: it stores the course, passes it to selectCourse, reports it
 * to resultCallback with "13" and an empty string, then closes.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Seleccion11Listener implements View.OnClickListener {
	final KitchenDialog dialogo;

	@Override
	public void onClick(View view) {
		dialogo.selectedCourse = 11;
		dialogo.selectCourse(dialogo.selectedCourse);
		dialogo.resultCallback.onCourseSelected(dialogo.selectedCourse, "13", "");
		dialogo.dismiss();
	}

	Seleccion11Listener(KitchenDialog dialogo) {
		this.dialogo = dialogo;
	}
}

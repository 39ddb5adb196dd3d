/*
 * Chooses course 1 in the KitchenDialog: it stores the choice, applies it through selectCourse,
 * reports it to resultCallback with the fixed arguments "3" and "", then closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OpcionClickListener implements View.OnClickListener {
    final KitchenDialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.selectedCourse = 1;
        this.dialog.selectCourse(this.dialog.selectedCourse);
        this.dialog.resultCallback.onCourseSelected(this.dialog.selectedCourse, "3", "");
        this.dialog.dismiss();
    }

    OpcionClickListener(KitchenDialog kitchenDialog) {
        this.dialog = kitchenDialog;
    }
}

/*
 * Click handler for the none choice in the kitchen dialog: it selects course -2, reports it to
 * resultCallback with the label "NINGUNO" and an empty third value, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NoneCourseListener implements View.OnClickListener {
    final KitchenDialog dialog;

    NoneCourseListener(KitchenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.selectedCourse = -2;
        final KitchenDialog kitchenDialog = this.dialog;
        kitchenDialog.selectCourse(kitchenDialog.selectedCourse);
        this.dialog.resultCallback.onCourseSelected(this.dialog.selectedCourse, "NINGUNO", "");
        this.dialog.dismiss();
    }
}

/*
 * Selects course 7 in the kitchen dialog, reports it to resultCallback with the fixed values "9"
 * and "", then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class KitchenDialogConfirmListener implements View.OnClickListener {
    final KitchenDialog dialog;
    KitchenDialogConfirmListener(KitchenDialog outer) {
        this.dialog = outer;
    }
    @Override
    public void onClick(View v) {
        // selectedCourse is set first, so selectCourse and the callback both read the new value.
        this.dialog.selectedCourse = 7;
        this.dialog.selectCourse(this.dialog.selectedCourse);
        this.dialog.resultCallback.onSelected(this.dialog.selectedCourse, "9", "");
        this.dialog.dismiss();
    }
}

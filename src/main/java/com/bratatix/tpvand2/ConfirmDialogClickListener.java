/*
 * Selects course 8 in the KitchenDialog, reports it through resultCallback.onSelected with "10"
 * and an empty string, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    final KitchenDialog owner;

    ConfirmDialogClickListener(KitchenDialog w) {

        owner = w;
    }

    @Override
    public void onClick(View v) {

        owner.selectedCourse = 8;
        owner.selectCourse(owner.selectedCourse);
        owner.resultCallback.onSelected(owner.selectedCourse, "10", "");

        owner.dismiss();
    }
}

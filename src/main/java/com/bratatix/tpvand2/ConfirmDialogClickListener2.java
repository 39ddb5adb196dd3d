/*
 * Confirm button for KitchenDialog. It marks the dialog printed, reports the selected course to
 * the result callback with "8" and an empty string, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfirmDialogClickListener2 implements View.OnClickListener {
    final KitchenDialog owner;

    ConfirmDialogClickListener2(KitchenDialog confirmDialogWindowVar) {
        this.owner = confirmDialogWindowVar;
    }

    @Override
    public void onClick(View view) {
        this.owner.markPrinted();
        this.owner.resultCallback.onSelected(this.owner.selectedCourse, "8", "");
        this.owner.dismiss();
    }
}

/*
 * Confirm button for a KitchenDialog. It passes the dialog's selected course, "0" and an empty
 * string to the dialog's result callback, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DialogConfirmClickListener implements android.view.View.OnClickListener {
    final KitchenDialog dialog;
    DialogConfirmClickListener(KitchenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.resultCallback.onSelected(dialog.selectedCourse, "0", "");
        dialog.dismiss();
    }
}

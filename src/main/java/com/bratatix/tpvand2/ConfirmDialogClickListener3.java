/*
 * Confirms a MarcharDialog choice: a click sets sectionId to 1, reports it to the dialog's
 * callback, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfirmDialogClickListener3 implements View.OnClickListener {
    final MarcharDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.sectionId = 1;
        dialog.callback.onSelected(dialog.sectionId);
        dialog.dismiss();
    }

    ConfirmDialogClickListener3(MarcharDialog marcharDialog) {

        dialog = marcharDialog;
    }
}

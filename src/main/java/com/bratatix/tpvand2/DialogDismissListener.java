/*
 * Click listener that dismisses the CalcDialog and then sets the static pendientes.dialogOpen flag
 * to false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {
    final CalcDialog dialog;
    DialogDismissListener(CalcDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        pendientes.dialogOpen = false;
    }

}

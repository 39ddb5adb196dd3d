/*
 * Opens reports from the more-options dialog. Only when checkAccess grants "INFORMES" does it send
 * action code "101" to the dialog's callback and close the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformesClickListener2 implements View.OnClickListener {
    final MoreOptionsDialog dialog;

    @Override
    public void onClick(View v) {

        if (Database.checkAccess(this.dialog.appContext, "INFORMES")) {
            this.dialog.callback.onAction("101", "", "");
            this.dialog.dismiss();
        }
    }

    InformesClickListener2(MoreOptionsDialog dialog) {
        this.dialog = dialog;
    }
}

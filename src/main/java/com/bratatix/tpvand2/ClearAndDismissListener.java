/*
 * On click, reports an empty string with false to the dialog's owner through onResultado, then
 * dismisses the PersonalConsumDialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClearAndDismissListener implements View.OnClickListener {
    final PersonalConsumDialog owner;

    ClearAndDismissListener(PersonalConsumDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.owner.onResultado("", false);
        this.owner.dismiss();
    }
}

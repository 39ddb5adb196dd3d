/*
 * Fixes the owning KitchenDialog's course to 4 and passes it to selectCourse. It then reports it
 * through resultCallback with "6" and an empty string, and dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final KitchenDialog owner;

    @Override
    public void onClick(View v) {
        owner.selectedCourse = 4;
        owner.selectCourse(owner.selectedCourse);
        owner.resultCallback.onResult(owner.selectedCourse, "6", "");
        owner.dismiss();
    }

    OptionClickListener(KitchenDialog kitchenDialog) {
        owner = kitchenDialog;
    }
}

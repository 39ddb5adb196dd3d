package com.bratatix.tpvand2;

import android.view.View;

/** "Ocultar" of the kitchen dialog: closes it without reporting anything. */
class DismissClickListener3 implements View.OnClickListener {
    final KitchenDialog dialog;

    DismissClickListener3(KitchenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

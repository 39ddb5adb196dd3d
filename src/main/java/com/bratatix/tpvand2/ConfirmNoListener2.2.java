package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfirmNoListener2 implements DialogInterface.OnClickListener {
    ConfirmNoListener2(plantillas activity) {
        this.owner = activity;
    }

    /**
     * Answering no only cancels the dialog; nothing is changed.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    final plantillas owner;
}

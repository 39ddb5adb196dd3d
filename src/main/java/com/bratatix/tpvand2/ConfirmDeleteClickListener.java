package com.bratatix.tpvand2;

import android.view.View;

/**
 * Only shows the confirmation dialog; this click deletes nothing itself.
 */
class ConfirmDeleteClickListener implements android.view.View.OnClickListener {
    final config c;
    ConfirmDeleteClickListener(config c) {
        this.c = c;
    }
    @Override
    public void onClick(View v) {
        c.confirmDeleteDialogB("CONFIRME POR FAVOR!!!","BORRAR TODOS LOS DATOS?, SE PERDERA TODA LA INFORMACION ACTUAL");

    }
}

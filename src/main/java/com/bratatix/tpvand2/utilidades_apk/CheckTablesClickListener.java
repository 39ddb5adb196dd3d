package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

/**
 * CHECK button: runs CHECK TABLE on every table behind a progress dialog.
 */
class CheckTablesClickListener implements View.OnClickListener {
    final comprobar_tablas owner;

    CheckTablesClickListener(comprobar_tablas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showCheckingDialog("", "");
    }
}

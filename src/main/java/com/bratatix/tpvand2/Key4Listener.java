/*
 * Sets the static pendientes.pendingKey to "4" before calling applyCode, so the key is in place
 * when that call runs.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Key4Listener implements View.OnClickListener {
    final pendientes owner;

    Key4Listener(pendientes activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        pendientes.pendingKey = "4";
        this.owner.applyCode();
    }
}

/*
 * Calls save on the owning puesto screen on every click, ignoring which view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PuestoClickListener implements View.OnClickListener {
    final puesto owner;

    PuestoClickListener(puesto puesto1) {
        owner = puesto1;
    }

    @Override public void onClick(View view) {
        owner.save();
    }
}

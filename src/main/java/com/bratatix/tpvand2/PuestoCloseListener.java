/*
 * Closes the owning puesto screen by calling finish on it when the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PuestoCloseListener implements View.OnClickListener {
    final puesto owner;

    @Override
    public void onClick(View view) {
        owner.finish();
    }

    PuestoCloseListener(puesto owner) {
        this.owner = owner;
    }
}

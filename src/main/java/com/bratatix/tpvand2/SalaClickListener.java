/*
 * Forwards a click to the sala owner's saveZone.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SalaClickListener implements View.OnClickListener {
    final sala owner;

    @Override
    public void onClick(View v) {
        owner.saveZone();
    }

    SalaClickListener(sala owner) {
        this.owner = owner;
    }
}

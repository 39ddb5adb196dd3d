/*
 * Accepts clicks and does nothing with them; the pendientes owner is only stored.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View v) {
        // null operation
    }

    NoOpClickListener2(pendientes owner) {
        this.owner = owner;
    }
}

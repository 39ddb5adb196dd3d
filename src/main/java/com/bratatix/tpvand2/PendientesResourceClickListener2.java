/*
 * Uses the same unlocked check as the other pendientes buttons. When the screen is locked, it sets
 * the static autoPrint3 flag before calling payDirect(false, false, 0), so the flag is already set
 * when payment begins.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesResourceClickListener2 implements android.view.View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View v) {
        if (screen.isUnlocked()) {
            screen.onOptionClicked(v.getResources().getResourceName(v.getId()), v);
        } else {
            pendientes.autoPrint3 = true;
            screen.payDirect(false, false, 0);
        }
    }

    PendientesResourceClickListener2(pendientes pendientesActivity) {
        screen = pendientesActivity;
    }
}

/*
 * Resets the pendientes screen. It clears the static adminUnlocked flag and calls resetScreen. It
 * then sets the second total text to size 20, shows the first total text and refreshes the
 * families.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesResetClickListener2 implements android.view.View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View v) {
        pendientes.adminUnlocked = false;
        pendientes.resetScreen();
        pendientes.accountTotal2Text.setTextSize(20F);
        pendientes.accountTotal1Text.setVisibility(View.VISIBLE);
        screen.refreshFamilies();
    }

    PendientesResetClickListener2(pendientes pendientesActivity) {
        screen = pendientesActivity;
    }
}

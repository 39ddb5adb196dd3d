/*
 * When the pendientes screen is unlocked, the option name comes from the button's tag, which must
 * be a String or null. Otherwise the click calls reloadAccounts(false, true).
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesTagClickListener6 implements android.view.View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View v) {
        if (screen.isUnlocked()) {
            screen.onOptionClicked((String)v.getTag(), v);
        } else
            screen.reloadAccounts(false, true);
    }

    PendientesTagClickListener6(pendientes pendientesActivity) {
        screen = pendientesActivity;
    }
}

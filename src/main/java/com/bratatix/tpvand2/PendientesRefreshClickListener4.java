/*
 * When the pendientes screen is unlocked, the click goes to onOptionClicked under the button's
 * resource name. Otherwise it calls payDirect(false, false, 0) directly.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesRefreshClickListener4 implements android.view.View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View v) {
        if (screen.isUnlocked()) {
            screen.onOptionClicked(v.getResources().getResourceName(v.getId()), v);
        } else {
            screen.payDirect(false, false, 0);
        }
    }

    PendientesRefreshClickListener4(pendientes pendientesActivity) {
        screen = pendientesActivity;
    }
}

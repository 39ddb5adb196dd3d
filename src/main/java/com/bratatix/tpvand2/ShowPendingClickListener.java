/*
 * Forwards each click to the pendientes activity's showPending method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ShowPendingClickListener implements View.OnClickListener {
    final pendientes pendingScreen;

    ShowPendingClickListener(pendientes p) {

        pendingScreen = p;
    }

    @Override
    public void onClick(View view) {
        pendingScreen.showPending();
    }
}

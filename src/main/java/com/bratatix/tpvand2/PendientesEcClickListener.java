/*
 * Click handler that opens the shared static marketSpinner of the pendientes screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesEcClickListener implements android.view.View.OnClickListener {
    final pendientes screen;

    PendientesEcClickListener(pendientes pendientesActivity) {
        screen = pendientesActivity;
    }

    @Override
    public void onClick(View v) {
        pendientes.marketSpinner.open();
    }
}

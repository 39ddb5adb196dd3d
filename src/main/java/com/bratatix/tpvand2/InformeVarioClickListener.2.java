package com.bratatix.tpvand2;

import android.view.View;

class InformeVarioClickListener implements View.OnClickListener {
    final informe_vario varioScreen;

    InformeVarioClickListener(informe_vario varioScreen) {
        this.varioScreen = varioScreen;
    }

    public void onClick(View v) {
        // Refreshes the report with an empty string argument.
        varioScreen.refresh("");
    }
}

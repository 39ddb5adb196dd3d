package com.bratatix.tpvand2;

import android.view.View;

class SalasViewToggleListener
implements View.OnClickListener {
    SalasViewToggleListener(beta2025_salas activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The main layout is shown and the zones layout hidden.
        this.activity.mainLayout.setVisibility(View.VISIBLE);
        this.activity.optionsPanel.setVisibility(View.GONE);
        this.activity.ocultarSeleccion();
    }

    final beta2025_salas activity;
}

package com.bratatix.tpvand2;

import android.view.View;

class SalasViewToggleListener
implements View.OnClickListener {
    SalasViewToggleListener(beta2025_salas activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 0 is View.VISIBLE and 8 is View.GONE: the main layout is shown and the zones layout
        // hidden.
        this.activity.mainLayout.setVisibility(0);
        this.activity.optionsPanel.setVisibility(8);
        this.activity.ocultarSeleccion();
    }

    final beta2025_salas activity;
}

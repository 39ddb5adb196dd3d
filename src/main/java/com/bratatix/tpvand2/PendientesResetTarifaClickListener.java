package com.bratatix.tpvand2;

import android.view.View;

class PendientesResetTarifaClickListener implements View.OnClickListener {
    final pendientes activity;

    PendientesResetTarifaClickListener(pendientes activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.globalTarifaPanel.setVisibility(8);
        pendientes.setFieldValue(pendientes.tarifaDescriptionField, "", "", 0, false);
        pendientes.setFieldValue(pendientes.tarifaField, "", "TARIFA", 0, false);
        pendientes.dbSchema.executeUpdate("UPDATE empresas set TARIFA_GLOBAL=0");
    }
}

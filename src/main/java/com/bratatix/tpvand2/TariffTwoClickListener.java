package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class TariffTwoClickListener implements View.OnClickListener {
    final pendientes activity;

    public void onClick(android.view.View v) {
        this.activity.tariffLayout.setVisibility(8);
        pendientes.currentTariff = "2";
        pendientes.selectedTariff = "2";
        pendientes.tariffChanged = true;
        pendientes.updateLabel(pendientes.tariffLabel, new StringBuilder().append("TF").append(pendientes.currentTariff).toString(), "TARIFA", new StringBuilder().append("TF").append(pendientes.currentTariff).toString().length(), false);
        if (AppParamDefinitions.changePricesOnTariffChange.isEditable()) {
            pendientes.applyTariffPrices();
        }
    }

    TariffTwoClickListener(pendientes activity) {
        this.activity = activity;
    }
}

/*
 * Click handler that selects tariff number "1" on nomtarifas and reloads the hours for it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TariffSelectListener2 implements View.OnClickListener {
    final nomtarifas owner;

    TariffSelectListener2(nomtarifas activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        owner.tariffNumber = "1";
        owner.loadHours();
    }
}

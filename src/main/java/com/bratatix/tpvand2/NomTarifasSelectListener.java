/*
 * Sets tariffNumber to "4" on the owning nomtarifas screen before calling its loadHours method.
 */
package com.bratatix.tpvand2;

class NomTarifasSelectListener implements android.view.View.OnClickListener {
    final nomtarifas owner;

    @Override
    public void onClick(android.view.View view) {
        this.owner.tariffNumber = "4";
        this.owner.loadHours();
    }

    NomTarifasSelectListener(nomtarifas nomtarifas) {
        this.owner = nomtarifas;
    }
}

/*
 * Calls saveNames on the nomtarifas screen with the argument "2" on each click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NomTarifasClickListener implements View.OnClickListener {
    final nomtarifas owner;

    NomTarifasClickListener(nomtarifas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.saveNames("2");
    }
}

/*
 * Click handler that finishes the nomtarifas screen, closing it with whatever result it has
 * already set.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NomTarifasCloseListener implements View.OnClickListener {
    final nomtarifas nomtarifasScreen;

    NomTarifasCloseListener(nomtarifas nomtarifasVar) {
        this.nomtarifasScreen = nomtarifasVar;
    }

    @Override
    public void onClick(View view) {
        this.nomtarifasScreen.finish();
    }
}

/*
 * Click handler with three outcomes. In configuration mode it passes the button's resource name to
 * configureButton. If transfer by calculator is on and the keypad shows a non-zero value, it
 * selects the entered number. Otherwise it opens the selection with "S".
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class PendientesClickListener implements View.OnClickListener {
    final pendientes pendientes;

    PendientesClickListener(pendientes pendientesVar) {
        this.pendientes = pendientesVar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.pendientes.isConfigMode()) {
            this.pendientes.configureButton(v.getResources().getResourceName(v.getId()), v);
        } else if (AppParamDefinitions.transferByCalculatorTable.getBoolean() && !AppUtils.zeroIfEmpty(pendientes.keypadDisplay.getText().toString()).equals("0")) {
            int numero = this.pendientes.getEnteredNumber();
            // getEnteredNumber can still return 0, and then the click does nothing.
            if (numero != 0) {
                this.pendientes.selectNumber("" + numero);
            }
        } else {
            pendientes.openSelection("S");
        }
    }
}

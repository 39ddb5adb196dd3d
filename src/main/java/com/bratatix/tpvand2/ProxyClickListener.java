/*
 * Passes a click on by performing a click on opciones' static configurarButton, so both controls
 * run that button's listener.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {
    final opciones optionsScreen;

    @Override
    public void onClick(View view) {
        opciones.configurarButton.performClick();
    }

    ProxyClickListener(opciones opciones) {
        this.optionsScreen = opciones;
    }
}

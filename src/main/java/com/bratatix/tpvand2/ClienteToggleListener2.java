/*
 * Switches the cliente screen between layoutDatosFacturacion and layoutFicha, so that exactly one
 * of the two is visible after each click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteToggleListener2 implements View.OnClickListener {
    final cliente host;

    ClienteToggleListener2(cliente host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Only VISIBLE counts as shown, so a panel that is INVISIBLE or GONE is treated as hidden
        // and gets shown.
        if (host.layoutDatosFacturacion.getVisibility() == View.VISIBLE) {
            host.layoutFicha.setVisibility(View.VISIBLE);
            host.layoutDatosFacturacion.setVisibility(View.GONE);
        }
        else {
            host.layoutDatosFacturacion.setVisibility(View.VISIBLE);
            host.layoutFicha.setVisibility(View.GONE);
        }
    }
}

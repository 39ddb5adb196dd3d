/*
 * Click handler that calls saveVat on the iva screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class IvaClickListener implements View.OnClickListener {

    final iva iva;

    IvaClickListener(final iva iva) {
        this.iva = iva;
    }

    @Override
    public void onClick(final View view) {
        iva.saveVat();
    }

}

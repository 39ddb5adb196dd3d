/*
 * Click handler that passes every click on to abrirFacturasCompletas on the cliente instance it
 * was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteClickListener3 implements View.OnClickListener {
    final cliente owner;

    ClienteClickListener3(cliente owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.abrirFacturasCompletas();
    }
}

/*
 * Toggles the price display of the owning articulos screen on every click by delegating to
 * togglePrices.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosClickListener4 implements View.OnClickListener {
    final articulos owner;

    ArticulosClickListener4(articulos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.togglePrices();
    }
}

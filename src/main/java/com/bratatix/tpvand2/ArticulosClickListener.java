/*
 * Forwards each click on its view to the articulos screen it holds, which toggles the prices.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosClickListener implements View.OnClickListener {
    final articulos pantallaArticulos;

    ArticulosClickListener(articulos pantallaArticulos) {
        this.pantallaArticulos = pantallaArticulos;
    }

    @Override
    public void onClick(View v) {
        pantallaArticulos.togglePrices();
    }
}

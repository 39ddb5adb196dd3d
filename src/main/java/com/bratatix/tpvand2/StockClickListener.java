/*
 * Click handler that forwards every click to its owner's reloadStock, passing nothing from the
 * clicked view.
 */
package com.bratatix.tpvand2;

import android.view.View;

class StockClickListener implements View.OnClickListener {
    final articulos_stock owner;

    StockClickListener(articulos_stock articulos_stockVar) {
        this.owner = articulos_stockVar;
    }

    @Override
    public void onClick(View view) {
        this.owner.reloadStock();
    }
}

/*
 * Button that reloads the stock of its articulos_stock screen by calling loadStock with true.
 */
package com.bratatix.tpvand2;

import android.view.View;

class StockRefreshClick implements View.OnClickListener {
    final articulos_stock owner;

    StockRefreshClick(articulos_stock articulos_stock) {
        this.owner = articulos_stock;
    }

    @Override
    public void onClick(View view) {
        this.owner.loadStock(true);
    }
}

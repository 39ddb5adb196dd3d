/*
 * Forwards a product tap from the article grid to the activity, which either shows its stock or
 * opens the quantity editor.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.Product;

import ui.adapter.ItemSelectionListener;

class ArticuloClickListener implements ItemSelectionListener {
    final PedidosActivity activity;
    ArticuloClickListener(PedidosActivity activity) { this.activity = activity; }
    @Override public void onItemSelected(Product product) { activity.onLineTapped(product); }
}

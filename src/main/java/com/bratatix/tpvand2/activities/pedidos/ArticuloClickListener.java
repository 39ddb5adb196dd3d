package com.bratatix.tpvand2.activities.pedidos;

import app.model.Product;

import grids.ArticleSelectListener;

class ArticuloClickListener implements ArticleSelectListener {
    final PedidosActivity activity;
    ArticuloClickListener(PedidosActivity activity) { this.activity = activity; }
    /**
     * Depending on stockMode, shows stock or opens the quantity editor.
     */
    @Override public void onArticleSelected(Product product) { activity.onLineTapped(product); }
}

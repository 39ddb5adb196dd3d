package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.Product;
import selection.ProductListener;

/**
 * Forwards each selected product, unchanged, to the activity's onLineSelected handler.
 */
class ItemDetailListener implements ProductListener {
    final TraspasosAlmacenesActivity activity;

    ItemDetailListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductSelected(Product product) {
        activity.onLineSelected(product);
    }
}

/*
 * Forwards a product chosen in an item selection list to the activity's onLineSelected, with no
 * conversion or filtering.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.Product;
import ui.adapter.ItemSelectionListener;

class ItemDetailListener implements ItemSelectionListener {
    final TraspasosAlmacenesActivity activity;

    ItemDetailListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Product product) {
        activity.onLineSelected(product);
    }
}

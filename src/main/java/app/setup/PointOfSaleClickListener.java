/*
 * Selects its row's point of sale when the row itself is tapped.
 */
package app.setup;

import android.view.View;

/**
 * Listener for point of sale row clicks.
 */
class PointOfSaleClickListener implements View.OnClickListener {
    final PointOfSaleAdapter adapter;
    final PointOfSale item;

    PointOfSaleClickListener(PointOfSaleAdapter adapter, PointOfSale item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.step.selectPointOfSale(item);
    }
}

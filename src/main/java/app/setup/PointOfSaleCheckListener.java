/*
 * Selects its row's point of sale whenever the radio's checked state changes, in either direction,
 * because isChecked is ignored.
 */
package app.setup;

import android.widget.CompoundButton;

/**
 * Listener for point of sale radio button check state changes.
 */
class PointOfSaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PointOfSaleAdapter adapter;
    final PointOfSale item;

    PointOfSaleCheckListener(PointOfSaleAdapter adapter, PointOfSale item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.step.selectPointOfSale(item);
    }
}

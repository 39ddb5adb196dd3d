/*
 * Makes the row's item the owner's selection on any change of its radio, checked or unchecked,
 * since value is ignored.
 */
package dbsync.install.pages;

import android.widget.CompoundButton;

class SalePointCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SalePointAdapter adapter;
    final SalePoint item;

    SalePointCheckListener(SalePointAdapter adapter, SalePoint item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton button, boolean value) {
        adapter.owner.select(this.item);
    }


}

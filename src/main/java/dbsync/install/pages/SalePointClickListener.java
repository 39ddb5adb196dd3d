/*
 * Makes a tapped row's item the owner's selection, so a tap anywhere on the row acts like its
 * radio.
 */
package dbsync.install.pages;

import android.view.View;

class SalePointClickListener implements View.OnClickListener {

    final SalePointAdapter adapter;
    final SalePoint item;

    SalePointClickListener(SalePointAdapter adapter, SalePoint item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.select(this.item);
    }
}

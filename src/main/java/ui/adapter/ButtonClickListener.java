/*
 * On click, passes its Product to the adapter's ItemSelectionListener, looked up at that moment,
 * and does nothing when the listener is null.
 */
package ui.adapter;

import android.view.View;

import app.model.Product;

class ButtonClickListener implements View.OnClickListener {

    final ItemButtonAdapter owner;

    final Product item;

    ButtonClickListener(final ItemButtonAdapter owner, final Product item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        if(this.owner.listener != null) {
            this.owner.listener.onItemSelected(this.item);
        }
    }

}

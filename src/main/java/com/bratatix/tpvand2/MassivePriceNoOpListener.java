/*
 * Click listener for the massive_price screen whose onClick does nothing; the stored screen is
 * never read.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MassivePriceNoOpListener implements View.OnClickListener {
    final massive_price massivePrice;
    MassivePriceNoOpListener(massive_price outer) {
        this.massivePrice = outer;
    }
    @Override
    public void onClick(View v) {
    }
}

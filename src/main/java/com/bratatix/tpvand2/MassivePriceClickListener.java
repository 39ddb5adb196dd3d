/*
 * Opens the massive_price screen's menu through showMenu whenever the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MassivePriceClickListener implements View.OnClickListener {
    final massive_price owner;

    MassivePriceClickListener(massive_price owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showMenu();
    }
}

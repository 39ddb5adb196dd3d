package com.bratatix.tpvand2;

import android.view.View;

/** NORMAL: entries that add their quantities to the stock (x1011997.STOCKINI 0). */
class NormalButtonListener implements View.OnClickListener {
    final albcpra owner;

    NormalButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectStockMode(0);
    }
}

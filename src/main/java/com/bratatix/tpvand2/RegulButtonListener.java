package com.bratatix.tpvand2;

import android.view.View;

/** REGUL: regularisation entries, which set the stock to the counted quantity (STOCKINI 2). */
class RegulButtonListener implements View.OnClickListener {
    final albcpra owner;

    RegulButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectStockMode(2);
    }
}

package com.bratatix.tpvand2;

import android.view.View;

class CashDrawerClickListener implements View.OnClickListener {

    final MoreOptionsDialog d;

    CashDrawerClickListener(MoreOptionsDialog d) {
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        if (Database.cashDrawerMode.equals("100")) {
            d.callback.onResult("1010", "", "");
            d.dismiss();
        } else {

            d.clearState();
        }
    }
}

package com.bratatix.tpvand2;

import android.view.View;

class ConfirmClickListener4 implements View.OnClickListener {

    final MoreOptionsDialog d;

    ConfirmClickListener4(MoreOptionsDialog d) {
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        if (Database.modeCode.equals("100")) {
            d.callback.onResult("1010", "", "");
            d.dismiss();
        } else {

            d.clearState();
        }
    }
}

package com.bratatix.tpvand2;

import android.view.View;

/**
 * The title of cierresanteriores: picks the date from which the closings are listed.
 */
class TitleClickListener implements View.OnClickListener {
    final cierresanteriores owner;

    TitleClickListener(cierresanteriores owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showMessage(AppUtils.nullToEmpty(owner.fdesde));
    }
}

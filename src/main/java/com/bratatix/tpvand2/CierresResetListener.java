/*
 * Click handler that scrolls the cierresanteriores activity's listView back to its first item,
 * whatever view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CierresResetListener
implements View.OnClickListener {
    CierresResetListener(cierresanteriores activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.listView.setSelection(0);
    }

    final cierresanteriores activity;
}

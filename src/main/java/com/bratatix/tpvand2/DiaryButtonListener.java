/*
 * A click switches the owning albcpra screen to stock mode 3 through selectStockMode, and does
 * nothing else.
 */
package com.bratatix.tpvand2;

import android.view.View;

/** DIARIO: daily entries (STOCKINI 3). */
class DiaryButtonListener implements View.OnClickListener {
    final albcpra owner;

    DiaryButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectStockMode(3);
    }
}

/*
 * Runs assignArticles on the iva screen each time the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class IvaRefreshClickListener implements View.OnClickListener {
    final iva ivaScreen;

    public void onClick(View v) {
        ivaScreen.assignArticles();
    }

    IvaRefreshClickListener(iva ivaScreen) {
        this.ivaScreen = ivaScreen;
    }
}

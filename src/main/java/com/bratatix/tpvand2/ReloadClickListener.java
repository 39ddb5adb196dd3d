/*
 * Click handler that opens the impresorasaux screen's sort menu.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final impresorasaux screen;

    ReloadClickListener(impresorasaux screen2) {
        this.screen = screen2;
    }

    public void onClick(View v) {
        this.screen.showSortMenu();
    }
}

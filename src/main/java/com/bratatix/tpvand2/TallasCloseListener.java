/*
 * Finishes the tallas activity when the view is clicked, which closes that screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TallasCloseListener implements View.OnClickListener {
    final tallas win;

    TallasCloseListener(tallas win) {
        this.win = win;
    }

    @Override
    public void onClick(View view) {
        win.finish();
    }
}

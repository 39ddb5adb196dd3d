/*
 * Click handler that closes the articulos_stock screen by calling its finish method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CloseClickListener4 implements View.OnClickListener {
    final articulos_stock screen;

    CloseClickListener4(articulos_stock screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        this.screen.finish();
    }
}

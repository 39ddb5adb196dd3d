/*
 * Click handler that forwards every click to onCierreButtonClick on the v5_cierrecaja screen it
 * was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CierreCajaClickListener3 implements View.OnClickListener {
    final v5_cierrecaja cierreScreen;

    CierreCajaClickListener3(v5_cierrecaja cierrecajaVar) {
        this.cierreScreen = cierrecajaVar;
    }

    @Override
    public void onClick(View view) {
        this.cierreScreen.onCierreButtonClick();
    }
}

/*
 * On click, shows the printer screen's type popup, so typePopup must already exist when the view
 * is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImpresoraClickListener implements View.OnClickListener {
    final impresoraaux impresora;

    ImpresoraClickListener(impresoraaux impresora) {
        this.impresora = impresora;
    }

    @Override
    public void onClick(View v) {
        impresora.typePopup.show();
    }
}

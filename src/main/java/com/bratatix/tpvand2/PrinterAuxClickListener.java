/*
 * Click handler that calls savePrinter on its impresoraaux activity for every click, whichever
 * view fired it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PrinterAuxClickListener
implements View.OnClickListener {
    PrinterAuxClickListener(impresoraaux activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.savePrinter();
    }

    final impresoraaux activity;
}

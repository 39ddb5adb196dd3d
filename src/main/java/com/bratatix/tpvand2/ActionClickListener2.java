/*
 * Click listener that calls printTest on the impresoraaux instance given to its constructor each
 * time its view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {

    final impresoraaux impresora;

    ActionClickListener2(impresoraaux impresoraaux) {
        this.impresora = impresoraaux;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        impresora.printTest();
    }
}

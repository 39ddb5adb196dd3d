/*
 * Closes the impresorasaux screen by finishing its activity when the view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImpresorasCloseListener implements View.OnClickListener {
    final impresorasaux impresAux;

    ImpresorasCloseListener(impresorasaux impresAux) {
        this.impresAux = impresAux;
    }

    @Override
    public void onClick(View view) {
        impresAux.finish();
    }
}

/*
 * Click listener that calls finish on the colores activity it holds, closing that screen when its
 * view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ColoresCloseClickListener implements View.OnClickListener {

    final colores colores;

    ColoresCloseClickListener(colores coloresVar) {
        this.colores = coloresVar;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        colores.finish();
    }
}

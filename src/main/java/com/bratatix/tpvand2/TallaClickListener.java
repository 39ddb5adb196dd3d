/*
 * Calls saveName on the owning talla screen on every click, ignoring which view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TallaClickListener implements View.OnClickListener {
    final talla talla;

    TallaClickListener(talla talla) {
        this.talla = talla;
    }

    @Override public void onClick(View view) {
        talla.saveName();
    }
}

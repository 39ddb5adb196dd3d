/*
 * Calls showConfirmArticulosDialog on the owning importar_excel screen on each click, ignoring
 * which view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImportClickListener implements View.OnClickListener {
    final importar_excel owner;

    ImportClickListener(importar_excel importar_excel1) {
        owner = importar_excel1;
    }

    @Override public void onClick(View view) {
        owner.showConfirmArticulosDialog();
    }
}

/*
 * Closes the informes_varios activity with finish when the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformesVariosCloseListener implements View.OnClickListener {
    final informes_varios informes;
    InformesVariosCloseListener(informes_varios outer) {
        this.informes = outer;
    }
    @Override
    public void onClick(View v) {
        this.informes.finish();
    }
}

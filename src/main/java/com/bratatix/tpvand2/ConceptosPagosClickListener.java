/*
 * Forwards every click on its view to the conceptospagos screen's showSortMenu and keeps no state
 * of its own.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConceptosPagosClickListener implements View.OnClickListener {
    final conceptospagos scr;

    ConceptosPagosClickListener(conceptospagos scr) {
        this.scr = scr;
    }

    @Override
    public void onClick(View view) {
        scr.showSortMenu();
    }


}

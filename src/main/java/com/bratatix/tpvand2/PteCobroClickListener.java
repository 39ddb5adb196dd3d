/*
 * Simulates a click on the informe_pte_cobro screen's run button and then prints the report, so
 * the printout follows the rerun.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PteCobroClickListener implements View.OnClickListener {
    final informe_pte_cobro pteCobro;

    PteCobroClickListener(informe_pte_cobro pteCobro) {
        this.pteCobro = pteCobro;
    }

    @Override
    public void onClick(View v) {
        pteCobro.runButton.performClick();
        pteCobro.printReport();
    }
}

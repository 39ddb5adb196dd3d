/*
 * Ends the informe_vtasperiodoiva activity by calling finish when the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class VtasPeriodoIvaCloseListener implements View.OnClickListener {
    final informe_vtasperiodoiva vtasPeriodoIva;

    VtasPeriodoIvaCloseListener(informe_vtasperiodoiva vtasPeriodoIva) {
        this.vtasPeriodoIva = vtasPeriodoIva;
    }

    @Override
    public void onClick(View v) {
        vtasPeriodoIva.finish();
    }
}

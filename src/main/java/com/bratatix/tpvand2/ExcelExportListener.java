/*
 * Click handler that starts a VatPeriodLoadTask for the informe_vtasperiodoiva screen, passing
 * "excel" as its single execute argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ExcelExportListener implements View.OnClickListener {

    final informe_vtasperiodoiva informeIva;

    ExcelExportListener(final informe_vtasperiodoiva informeIva) {
        this.informeIva = informeIva;
    }

    @Override
    public void onClick(final View view) {
        new VatPeriodLoadTask(informeIva).execute(new String[]{"excel"});
    }

}

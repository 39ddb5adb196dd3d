/*
 * Print button handler that runs a new VatPeriodLoadTask for the owner with the argument
 * "imprimir".
 */
package com.bratatix.tpvand2;

import android.view.View;

class VatPeriodPrintClickListener implements View.OnClickListener {
    final informe_vtasperiodoiva owner;
    VatPeriodPrintClickListener(informe_vtasperiodoiva owner) {
        this.owner = owner;
    }
    public void onClick (View v) {
        new VatPeriodLoadTask(owner).execute("imprimir");
    }
}

package com.bratatix.tpvand2;

import android.view.View;

/**
 * The PDF button of informe_cierres_de_caja does nothing, like the PDF buttons of the other
 * reports (NoOpClickListener, InvitacionesNoOpClickListener).
 */
class PdfClickListener implements View.OnClickListener {
    final informe_cierres_de_caja owner;

    PdfClickListener(informe_cierres_de_caja owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}

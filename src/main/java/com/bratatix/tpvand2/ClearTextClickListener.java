package com.bratatix.tpvand2;

import android.view.View;

/**
 * Muestra el panel de detalle y vacía el campo de texto.
 */
class ClearTextClickListener implements View.OnClickListener {

    final LineDetailDialog d;

    ClearTextClickListener(LineDetailDialog d) {
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        d.detailLayout.setVisibility(View.VISIBLE);
        d.detailEdit.setText("");
    }
}

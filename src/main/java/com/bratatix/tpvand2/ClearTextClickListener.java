package com.bratatix.tpvand2;

import android.view.View;

/**
 * Muestra el panel de detalle y vacía el campo de texto.
 */
class ClearTextClickListener implements View.OnClickListener {

    final LineDetailDialog dialog;

    ClearTextClickListener(LineDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.detailLayout.setVisibility(View.VISIBLE);
        dialog.detailEdit.setText("");
    }
}

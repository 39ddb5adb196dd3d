package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

/**
 * Lanzar button: asks before running the correction; SI runs ConfirmYesListener.
 */
class LanzarClickListener implements View.OnClickListener {
    final corregir_numeros owner;

    LanzarClickListener(corregir_numeros owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmChanges("", "");
    }
}

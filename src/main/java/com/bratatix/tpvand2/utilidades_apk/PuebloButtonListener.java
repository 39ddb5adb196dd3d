package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

/**
 * Cambiar pue: asks before giving the puesto whose ID is in puebloId1Edit the ID in puebloId2Edit.
 */
class PuebloButtonListener implements View.OnClickListener {
    final cambiar_ids owner;

    PuebloButtonListener(cambiar_ids owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmPuebloDialog(null, "¿CAMBIAR EL ID DEL PUESTO " + owner.puebloId1Edit.getText() + " POR " + owner.puebloId2Edit.getText() + "?");
    }
}

package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

/**
 * Cambiar fa: asks before giving the family (fa011997) whose ID is in famId1Edit the ID in famId2Edit.
 */
class FacturaButtonListener implements View.OnClickListener {
    final cambiar_ids owner;

    FacturaButtonListener(cambiar_ids owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmFacturaDialog(null, "¿CAMBIAR EL ID DE LA FAMILIA " + owner.famId1Edit.getText() + " POR " + owner.famId2Edit.getText() + "?");
    }
}

package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

/**
 * Cambiar at: asks before giving the article (at011997) whose ID is in parametro2Edit the ID in confirmClienteChange.
 */
class AtButtonListener implements View.OnClickListener {
    final cambiar_ids owner;

    AtButtonListener(cambiar_ids owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmClienteDialog(null, "¿CAMBIAR EL ID DEL ARTICULO " + owner.parametro2Edit.getText() + " POR " + owner.confirmClienteChange.getText() + "?");
    }
}

package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

/**
 * Cambiar cl: asks before giving the client (cl011997) whose ID is in parametro1Edit the ID in nombre1Edit.
 */
class ClienteButtonListener implements View.OnClickListener {
    final cambiar_ids owner;

    ClienteButtonListener(cambiar_ids owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmAtDialog(null, "¿CAMBIAR EL ID DEL CLIENTE " + owner.parametro1Edit.getText() + " POR " + owner.nombre1Edit.getText() + "?");
    }
}

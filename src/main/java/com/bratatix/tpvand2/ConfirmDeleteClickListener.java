/*
 * Click listener that asks the owning config screen to show its delete-all-data confirmation
 * dialog with a fixed title and warning.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfirmDeleteClickListener implements android.view.View.OnClickListener {
    final config owner;
    ConfirmDeleteClickListener(config owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.confirmDeleteDialogB("CONFIRME POR FAVOR!!!","BORRAR TODOS LOS DATOS?, SE PERDERA TODA LA INFORMACION ACTUAL");

    }
}

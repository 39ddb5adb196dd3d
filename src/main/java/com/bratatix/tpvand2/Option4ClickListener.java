/*
 * Sends option "4" with two empty strings to the MoreOptionsDialog callback and closes the dialog,
 * after recording the user action.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

class Option4ClickListener implements View.OnClickListener {
    final MoreOptionsDialog dialog;

    @Override
    public void onClick(View v) {
        pendientes.registerUserAction();
        // While pendientes.shuttingDown is set, only a message is shown and the dialog stays open.
        if (pendientes.shuttingDown) {
            Dialogs.showMessage("Opción no permitida por la configuración de Puestos en cierre.\n\nPuedes cambiar esto en Más Opciones de Configuración -> Opciones Generales");
            return;
        }
        this.dialog.callback.onOptionSelected("4", "", "");
        this.dialog.dismiss();
    }

    Option4ClickListener(MoreOptionsDialog moreOptionsDialog) {
        this.dialog = moreOptionsDialog;
    }
}

/*
 * Click handler that prints a copy of the account selected on the conflictos screen. It records
 * user activity and checks the DUPLICADO access right. If cuentaSeleccionada is "0", it warns the
 * user instead. Otherwise it clears printAsOriginal and either queues the print or prints straight
 * away.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class DuplicateAccountClickListener implements View.OnClickListener {
    final conflictos conflictosScreen;

    @Override
    public void onClick(View view) {
        pendientes.registerUserAction();
        if (Database.checkAccess(this.conflictosScreen, "DUPLICADO")) {
            if (this.conflictosScreen.cuentaSeleccionada.equals("0")) {
                AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
            } else {
                pendientes.printAsOriginal = false;
                // A non-zero printMode queues the print through pendientes; zero prints the ticket
                // at once on ticketPrinterNumber.
                if (AppParamDefinitions.printMode.getInt() != 0) {
                    pendientes.queuePrint(this.conflictosScreen.idCuenta, pendientes.currentTable, pendientes.currentUser, "", false, true);
                } else {
                    AppUtils.printTicket(this.conflictosScreen, this.conflictosScreen.idCuenta, false, AppParamDefinitions.ticketPrinterNumber.getInt());
                }
            }
        }
    }

    DuplicateAccountClickListener(conflictos conflictosVar) {
        this.conflictosScreen = conflictosVar;
    }
}

/*
 * Checks whether the selected closed ticket on the ticketscerrados screen may be cancelled. It
 * stops with a warning when no account is selected, or when column 22 of the ticket row marks it
 * as an annulment (1), already annulled (2), or rectified by substitution (16, 17, 20 or 8). It
 * then reads setting CAJONAUT03: 2 stops silently; 0 with a cash-drawer payment asks for
 * confirmation through AnulacionConfirmListener; otherwise the cancel dialog opens.
 */
package com.bratatix.tpvand2;

import android.view.View;

import util.IntParser;

import java.util.Arrays;

class TicketsAnularListener implements android.view.View.OnClickListener {

    final ticketscerrados owner;    
    
    TicketsAnularListener(ticketscerrados owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
		pendientes.registerUserAction();
        if (owner.selectedAccountId.equals("0")) {
            AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
            return;
        }
        // A missing or non-numeric status parses as 0, which passes every status check below.
        int returnedStatus = IntParser.parseInt(ticketscerrados.ticketRows[owner.selectedIndex][22], 0);
        if (returnedStatus == 1) {
            AppUtils.showMessage("AVISO!!!", "Esta Cuenta es una anulacion, no se puede anular");
        	return;
        }
        if (returnedStatus == 2) {
            AppUtils.showMessage("AVISO!!!", "Esta Cuenta ya está anulada, no se puede volver a anular");
        	return;
        }
        if (Arrays.asList(new Integer[] { 16,17,20,8 }).contains(returnedStatus)) {
            AppUtils.showMessage("AVISO!!!", "Esta Cuenta ya está rectificada por sustitución, no se puede anular");
        	return;
        }
        int accountId = IntParser.parseInt(owner.selectedAccountId, -1);
        boolean hasDrawerAmount = owner.hasCashDrawerPayment(accountId);
        int drawerPermission = Database.getIntSetting(owner, "CAJONAUT03", true);
        if (drawerPermission == 2)
        	return;
        if (hasDrawerAmount && drawerPermission == 0) {
            AppUtils.showConfirm(owner, "NO TIENE PERMISO PARA EXTRAER DINERO DEL CAJON AUTOMATICO. NO SE DEVOLVERA AUTOMATICAMENTE EL DINERO.\n\n¿DESEA PROCEDER IGUALMENTE CON LA ANULACION?", true, new AnulacionConfirmListener(this), null);
        	return;
        }
      owner.showCancelDialog();
    }
    
}

/*
 * Changes a row's ID in table cl011997 when the dialog button is clicked. The new ID comes from
 * owner.nombre1Edit and the current one from owner.parametro1Edit, and owner.showMessage shows the
 * outcome.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.content.DialogInterface;

import app.ui2.SqlUtils;

import com.bratatix.tpvand2.Database;

class ChangeClientIdListener implements DialogInterface.OnClickListener {
    final cambiar_ids owner;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // nullToEmpty turns a null status into "", so the comparison below fails instead of
        // throwing, and that case goes to the failure message.
        String str = AppUtils.nullToEmpty(Database.executeUpdate("UPDATE cl011997 set ID=" + SqlUtils.quoteString(owner.nombre1Edit.getText().toString()) + " WHERE ID=" + SqlUtils.quoteString(owner.parametro1Edit.getText().toString())));
        // Only the status "Ok" counts as success. Anything else shows Database.lastTicket.
        if (str.equals("Ok")) {
            owner.showMessage("CAMBIADO CORRECTAMENTE");
        }
        else {
            cambiar_ids owner = this.owner;
            Database database = cambiar_ids.database;
            owner.showMessage("NO SE PUDO CAMBIAR: "+Database.lastTicket);
        }
    }
    ChangeClientIdListener(cambiar_ids owner){
    	super();
    	this.owner = owner;
    }
}

/*
 * Changes a row's ID in table at011997 when the dialog button is clicked. The new ID comes from
 * owner.confirmClienteChange and the current one from owner.parametro2Edit, and owner.showMessage
 * reports whether the change worked.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.content.DialogInterface;

import app.ui2.SqlUtils;

import com.bratatix.tpvand2.Database;

class ChangeAtIdListener implements DialogInterface.OnClickListener {
    final cambiar_ids owner;
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A null status from executeUpdate becomes an empty string, so the equals check below
        // cannot throw; only "Ok" counts as success and anything else shows Database.lastTicket.
        String str = AppUtils.nullToEmpty(Database.executeUpdate("UPDATE at011997 set ID=" + SqlUtils.quoteString(owner.confirmClienteChange.getText().toString()) + " WHERE ID=" + SqlUtils.quoteString(owner.parametro2Edit.getText().toString())));
        if (str.equals("Ok")) {
            owner.showMessage("CAMBIADO CORRECTAMENTE");
        }
        else {
        	cambiar_ids owner = this.owner;
            Database database = cambiar_ids.database;
            owner.showMessage("NO SE PUDO CAMBIAR: "+Database.lastTicket);
        }
    }
    
    ChangeAtIdListener(cambiar_ids owner){
    	super();
    	this.owner = owner;
    }
}

/*
 * Renumbers a row of the puestos table from a dialog button. The handler reads the old and new ids
 * from the owner's two text fields and rejects either one unless it is a whole number. It then
 * runs one UPDATE through Database and reports the result with owner.showMessage.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.content.DialogInterface;

import com.bratatix.tpvand2.Database;

class ChangeIdClickListener implements DialogInterface.OnClickListener {

    final cambiar_ids owner;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Both fields are trimmed first, so " 12 " passes the check below. The check accepts an
        // optional '-' followed by digits, so "-5" passes while "", "5a" and "1,5" are rejected.
        String newId = owner.puebloId2Edit.getText().toString().trim();
        String oldId = owner.puebloId1Edit.getText().toString().trim();
        // only numeric ids are put into the statement
        if (!newId.matches("-?\\d+") || !oldId.matches("-?\\d+"))
        {
            owner.showMessage("NO SE PUDO CAMBIAR: ID NO VALIDO");
            return;
        }
        // puebloId1Edit supplies the row's current id for the WHERE clause, and puebloId2Edit
        // supplies the id written in its place.
        String result =  Database.executeUpdate("UPDATE puestos set ID=" + newId + " WHERE ID=" + oldId);
        // Only the status "Ok" counts as success. Any other status shows Database.lastTicket.
        if(AppUtils.nullToEmpty(result).equals("Ok"))
        {
            owner.showMessage("CAMBIADO CORRECTAMENTE");
        }else
        {
            owner.showMessage("NO SE PUDO CAMBIAR: " + Database.lastTicket);
        }
    }

    ChangeIdClickListener(final cambiar_ids owner) {
        this.owner = owner;
    }
}

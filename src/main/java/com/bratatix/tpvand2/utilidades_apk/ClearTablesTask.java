/*
 * Empties a fixed list of tables in the background with either TRUNCATE TABLE or DELETE FROM, then
 * closes the progress dialog. The verb comes from a checkbox on the owner's owner and is stored
 * there in pendingText, so that shared field keeps the last choice after the run.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;
import com.bratatix.tpvand2.Database;

class ClearTablesTask implements Runnable {

    final ClearTablesDialog owner;
    final ProgressDialog dialog;

    ClearTablesTask(ClearTablesDialog owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // Checked gives TRUNCATE TABLE and unchecked gives DELETE FROM; each statement is the
            // verb, a space and a table name, for example "DELETE FROM ct011997".
            if (owner.owner.chkTruncateDelete.isChecked()) {
                owner.owner.pendingText = "TRUNCATE TABLE";
            } else {
                owner.owner.pendingText = "DELETE FROM";
            }
            // Statements run strictly in this order; an exception stops at the failing one, so
            // earlier tables are already emptied and later ones are untouched.
            Database.executeDelete(owner.owner.pendingText + " at011997");
            // Resets the table's auto-increment counter to 0; listas and listasitems are emptied
            // without this reset.
            Database.executeDelete("ALTER TABLE at011997 AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " ct011997");
            Database.executeDelete("ALTER TABLE ct011997 AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " listas");
            Database.executeDelete(owner.owner.pendingText + " listasitems");
            Database.executeDelete(owner.owner.pendingText + " atidiomas");
            Database.executeDelete("ALTER TABLE atidiomas AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " famcombinados");
            Database.executeDelete("ALTER TABLE famcombinados AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " dcto_clte");
            Database.executeDelete("ALTER TABLE dcto_clte AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " art_ref_prov");
            Database.executeDelete("ALTER TABLE art_ref_prov AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " art_barras");
            Database.executeDelete("ALTER TABLE art_barras AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " impaux");
            Database.executeDelete("ALTER TABLE impaux AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " ofertas");
            Database.executeDelete("ALTER TABLE ofertas AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " fracciones");
            Database.executeDelete("ALTER TABLE fracciones AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " art_puntosventa");
            Database.executeDelete("ALTER TABLE art_puntosventa AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " art_grupos_combinacion");
            Database.executeDelete("ALTER TABLE art_grupos_combinacion AUTO_INCREMENT = 0");
            Database.executeDelete(owner.owner.pendingText + " art_combinados");
            Database.executeDelete("ALTER TABLE art_combinados AUTO_INCREMENT = 0");

        } catch (Exception e) {
            // The exception text is shown in an error dialog before the progress dialog is closed.
            owner.owner.mostrarDialogo("Error", e.toString());
        }
        // Placed after the try block so the dialog closes both on success and after a caught
        // exception.
        ProgressDialogs.dismissDialog(dialog);
    }
}

/*
 * Background job that empties the client data. It removes every cl011997 row except those typed
 * EMPLEADO, clears enroll and invitables, resets the auto-increment counters, and reinserts client
 * 1 (CONTADO) and one invitation row. The owner's checkbox picks TRUNCATE TABLE or DELETE FROM for
 * the two whole-table clears, and that choice is kept in the owner's pendingText field.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

// Runnable for clearing clients
class ClearClientsTask implements Runnable {
    final ProgressDialog progressDialog;
    final ClearClientsOwner parent;

    @Override
    public void run() {
        try {
            if (parent.owner.chkTruncateDelete.isChecked()) {
                parent.owner.pendingText = "TRUNCATE TABLE";
            } else {
                parent.owner.pendingText = "DELETE FROM";
            }
            // Row 1 is removed first even when it is an EMPLEADO, so the later insert with id 1
            // does not collide with an existing row.
            inicial.db.executeDelete("delete from cl011997 WHERE id=1");
            inicial.db.executeDelete("delete from cl011997 WHERE TIPO<>'EMPLEADO'");
            inicial.db.executeDelete(parent.owner.pendingText + " enroll");
            inicial.db.executeUpdate("ALTER table cl011997 AUTO_INCREMENT = 0");
            inicial.db.executeUpdate("INSERT INTO cl011997 (id,  NOMBRE, TIPO) values ('1', 'CONTADO', 'CLIENTE')");
            inicial.db.executeDelete(parent.owner.pendingText + " invitables");
            inicial.db.executeUpdate("ALTER table invitables AUTO_INCREMENT = 0");
            inicial.db.executeUpdate("INSERT INTO invitables (NOMBRE) values ('INVITACION 1')");
        } catch (Exception e) {
            parent.owner.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }

    ClearClientsTask(ClearClientsOwner owner, ProgressDialog dialog) {
        this.parent = owner;
        this.progressDialog = dialog;
    }
}

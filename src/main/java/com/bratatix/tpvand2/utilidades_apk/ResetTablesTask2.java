/*
 * Clears the zonas, mesas, tarifas_horas and objetos tables, resetting each one's AUTO_INCREMENT
 * right after it is emptied. It then inserts a single zone named ZONA 1. The checkbox on
 * owner.screen picks TRUNCATE TABLE or DELETE FROM as the prefix, which is stored in the screen's
 * shared pendingText field and read back for every table.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

import com.bratatix.tpvand2.Database;

class ResetTablesTask2 implements Runnable {

    final TableResetHelper owner;

    final ProgressDialog progressDialog;

    @Override
    public void run() {
        try {
            if (owner.screen.chkTruncateDelete.isChecked())
            {
                owner.screen.pendingText = "TRUNCATE TABLE";
            }
            else
            {
                owner.screen.pendingText = "DELETE FROM";
            }
            String query=owner.screen.pendingText + " zonas";
            Database.executeDelete(query);

            Database.executeUpdate("ALTER table zonas AUTO_INCREMENT = 0");

            query=owner.screen.pendingText + " mesas";
            Database.executeDelete(query);

            Database.executeUpdate("ALTER table mesas AUTO_INCREMENT = 0");
            query=owner.screen.pendingText + " tarifas_horas";
            Database.executeDelete(query);

            Database.executeUpdate("ALTER table tarifas_horas AUTO_INCREMENT = 0");
            query=owner.screen.pendingText + " objetos";
            Database.executeDelete(query);

            Database.executeUpdate("ALTER table objetos AUTO_INCREMENT = 0");
            // This insert runs only if no earlier call threw. Its id2 value is the first 10
            // characters of MySQL's MD5 of RAND().
            Database.executeUpdate("insert into zonas (codigo, id2, nombre, tipo) values ('0',SUBSTRING(MD5(RAND()) FROM 1 FOR 10),'ZONA 1', '0')");
        } catch (Exception e) {
            // An exception skips every remaining step, so some tables may already be cleared. The
            // progress dialog is still dismissed below.
            owner.screen.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }

    ResetTablesTask2(final TableResetHelper owner, final ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }
}

/*
 * Background job that converts text columns to upper case in at011997, p2011997, fa011997,
 * cl011997 and ct011997, one UPDATE per table, and is skipped entirely when inicial.dbReady is
 * false. The progress dialog passed in is always dismissed, after any exception has been shown
 * through the confirming listener's owner.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

// Runnable for uppercasing tables
class UppercaseTablesTask implements Runnable {
    final ProgressDialog progressDialog;
    final UppercaseConfirmListener parent;

    @Override
    public void run() {
        try {
            if (inicial.dbReady) {
                // Statements run in this order, and a thrown exception stops the rest, so earlier
                // tables can stay converted while later ones are not.
                inicial.db.executeUpdate("UPDATE at011997 set DESCRIPCIO=UPPER(DESCRIPCIO)");
                inicial.db.executeUpdate("UPDATE p2011997 set DESCRIP=UPPER(DESCRIP)");
                inicial.db.executeUpdate("UPDATE fa011997 set NOMBRE=UPPER(NOMBRE)");
                inicial.db.executeUpdate("UPDATE cl011997 set NOMBRE=UPPER(NOMBRE),DIRECCION=UPPER(DIRECCION),LOCALIDAD=UPPER(LOCALIDAD),PROVINCIA=UPPER(PROVINCIA)");
                inicial.db.executeUpdate("UPDATE ct011997 set DESCRIPCIO=UPPER(DESCRIPCIO)");
            }
        } catch (Exception e) {
            parent.owner.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }

    UppercaseTablesTask(UppercaseConfirmListener owner, ProgressDialog progressDialog2) {
        this.parent = owner;
        this.progressDialog = progressDialog2;
    }
}

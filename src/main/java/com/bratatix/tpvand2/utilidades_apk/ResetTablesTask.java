/*
 * Runs only when inicial.dbReady is set. It empties a long, fixed list of tables, reseeds fcobros
 * with seven fixed rows and blanks one parametros entry. The choice between TRUNCATE TABLE and
 * DELETE FROM is read once from the parent's checkbox into parent.pendingText and put before each
 * table name. Statements run strictly in order and stop at the first failure, which is shown
 * through the parent's mostrarDialogo; the progress dialog is dismissed on every path.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import com.bratatix.tpvand2.Database;

import app.ui2.ProgressDialogs;

/**
 * The dialog's parent supplies the checkbox, the shared pendingText field and the error dialog;
 * the progress dialog is the one this task must close.
 */
class ResetTablesTask implements Runnable {
    final /* synthetic */ ResetTablesDialog dialog;
    final /* synthetic */ ProgressDialog progressDialog;

    ResetTablesTask(ResetTablesDialog resetTablesDialog, ProgressDialog progressDialog) {
        this.dialog = resetTablesDialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // When the database is not ready, nothing is touched and control falls straight to the
        // dismiss at the end.
        if (inicial.dbReady) {
            try {
                // Written to the parent's field so every statement below uses the same mode; with
                // the box checked, the first call sends "TRUNCATE TABLE at011997". In MySQL,
                // TRUNCATE also resets AUTO_INCREMENT counters, while DELETE FROM leaves them
                // where they were.
                this.dialog.parent.pendingText = this.dialog.parent.chkTruncateDelete.isChecked() ? "TRUNCATE TABLE" : "DELETE FROM";
                // Each call stands alone: if the tenth statement throws, the nine tables before it
                // are already emptied and the rest are left as they were.
                Database.executeDelete(this.dialog.parent.pendingText + " at011997");
                Database.executeDelete(this.dialog.parent.pendingText + " fa011997");
                Database.executeDelete(this.dialog.parent.pendingText + " mesas");
                Database.executeDelete(this.dialog.parent.pendingText + " zonas");
                Database.executeDelete(this.dialog.parent.pendingText + " cl011997");
                Database.executeDelete(this.dialog.parent.pendingText + " cierres");
                Database.executeDelete(this.dialog.parent.pendingText + " precierres");
                Database.executeDelete(this.dialog.parent.pendingText + " p1011997");
                Database.executeDelete(this.dialog.parent.pendingText + " facturas_f3_ventas");
                Database.executeDelete(this.dialog.parent.pendingText + " sunday_p1");
                Database.executeDelete(this.dialog.parent.pendingText + " sunday_cobros_p1");
                Database.executeDelete(this.dialog.parent.pendingText + " detalles_pedido_p1");
                Database.executeDelete(this.dialog.parent.pendingText + " tbai_xmls");
                Database.executeDelete(this.dialog.parent.pendingText + " aeat_registros_facturacion");
                Database.executeDelete(this.dialog.parent.pendingText + " p2011997");
                Database.executeDelete(this.dialog.parent.pendingText + " fidelizacion");
                Database.executeDelete(this.dialog.parent.pendingText + " movimientos_fidelizacion");
                Database.executeDelete(this.dialog.parent.pendingText + " movimientos_fidelizacion_pda_sc");
                Database.executeDelete(this.dialog.parent.pendingText + " series");
                Database.executeDelete(this.dialog.parent.pendingText + " b4011997");
                Database.executeDelete(this.dialog.parent.pendingText + " fracciones");
                Database.executeDelete(this.dialog.parent.pendingText + " anulimp");
                Database.executeDelete(this.dialog.parent.pendingText + " art_compuestos");
                Database.executeDelete(this.dialog.parent.pendingText + " art_ref_prov");
                Database.executeDelete(this.dialog.parent.pendingText + " atidiomas");
                Database.executeDelete(this.dialog.parent.pendingText + " avisos");
                Database.executeDelete(this.dialog.parent.pendingText + " co011997");
                Database.executeDelete(this.dialog.parent.pendingText + " concpagos");
                Database.executeDelete(this.dialog.parent.pendingText + " ct011997");
                Database.executeDelete(this.dialog.parent.pendingText + " cu011997");
                Database.executeDelete(this.dialog.parent.pendingText + " dcto_clte");
                Database.executeDelete(this.dialog.parent.pendingText + " famcombinados");
                Database.executeDelete(this.dialog.parent.pendingText + " det_mat");
                Database.executeDelete(this.dialog.parent.pendingText + " logos");
                Database.executeDelete(this.dialog.parent.pendingText + " logos2");
                Database.executeDelete(this.dialog.parent.pendingText + " objetos");
                Database.executeDelete(this.dialog.parent.pendingText + " x1011997");
                Database.executeDelete(this.dialog.parent.pendingText + " x2011997");
                Database.executeDelete(this.dialog.parent.pendingText + " reservas");
                Database.executeDelete(this.dialog.parent.pendingText + " art_barras");
                Database.executeDelete(this.dialog.parent.pendingText + " impresion");
                Database.executeDelete(this.dialog.parent.pendingText + " ofertas");
                Database.executeDelete(this.dialog.parent.pendingText + " v1011997");
                Database.executeDelete(this.dialog.parent.pendingText + " cajonaut");
                Database.executeDelete(this.dialog.parent.pendingText + " cobros_p1");
                Database.executeDelete(this.dialog.parent.pendingText + " cierresimport");
                Database.executeDelete(this.dialog.parent.pendingText + " impresion");
                Database.executeDelete(this.dialog.parent.pendingText + " anulimp");
                Database.executeDelete(this.dialog.parent.pendingText + " anulimp_pcocina");
                Database.executeDelete(this.dialog.parent.pendingText + " listas");
                Database.executeDelete(this.dialog.parent.pendingText + " listasitems");
                Database.executeDelete(this.dialog.parent.pendingText + " impaux");
                Database.executeDelete(this.dialog.parent.pendingText + " art_fabricados");
                Database.executeDelete(this.dialog.parent.pendingText + " art_puntosventa");
                Database.executeDelete(this.dialog.parent.pendingText + " articulo_almacen");
                Database.executeDelete(this.dialog.parent.pendingText + " articulo_unidad_medida");
                // fcobros is emptied and then refilled at once, so after a full run it holds the
                // seven rows below, with codes C, D, A, P, I, Q and R and NUMERO 0 to 6. The
                // literals are inserted as written, trailing spaces included.
                Database.executeDelete(this.dialog.parent.pendingText + " fcobros");
                // These inserts go through executeUpdate; a failing insert ends the run like any
                // other statement, leaving fcobros partly seeded and the later tables untouched.
                Database.executeUpdate("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('C','EFECTIVO ','570000001 ','0','0')");
                Database.executeUpdate("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('D','DORREVEX ','572000001 ','1','4')");
                Database.executeUpdate("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('A','CAJON AUTOMATICO ','570000002 ','2','3')");
                Database.executeUpdate("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('P','PENDIENTE COBRO ','--------- ','3','1')");
                Database.executeUpdate("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('I','INVITACION ','570000003 ','4 ','2')");
                Database.executeUpdate("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('Q','CHEQUE RESTAURANTE ','570000004 ','5','0')");
                Database.executeUpdate("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('R','OTROS ','570000005 ','6','0')");
                Database.executeDelete(this.dialog.parent.pendingText + " fcobros_puestos");
                Database.executeDelete(this.dialog.parent.pendingText + " fracc_puntosventa");
                Database.executeDelete(this.dialog.parent.pendingText + " fcobros_puestos");
                Database.executeDelete(this.dialog.parent.pendingText + " fracc_puntosventa");
                Database.executeDelete(this.dialog.parent.pendingText + " dbsync_deletions");
                Database.executeDelete(this.dialog.parent.pendingText + " dbsync_deletion_processed");
            } catch (Exception e) {
                dialog.parent.mostrarDialogo("Error", e.toString());
                ProgressDialogs.dismissDialog(progressDialog);
                return;
            }
            // Runs only after every table step succeeded and empties the value stored under that
            // key. Its own failure is swallowed so it cannot stop the final dismiss.
            try {
                Database.executeUpdate("UPDATE parametros SET valor = '' WHERE clave = 'ANTIFRAUDE_WELTETOR_UUID_INSTALACION'");
            } catch (Exception ex) {}
        }
        // Reached when dbReady is false or when every step succeeded; the failure path has already
        // dismissed and returned.
        ProgressDialogs.dismissDialog(progressDialog);
    }
}

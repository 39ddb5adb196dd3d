/*
 * Wipes the database's operational data. The chkTruncateDelete checkbox on outer.owner chooses
 * between TRUNCATE TABLE and DELETE FROM, and that verb, kept in owner.pendingText, is put before
 * each table name in turn. Statements run in the order listed, and the first exception ends the
 * run, so the tables after the failing one keep their rows. The progress dialog is dismissed after
 * the try/catch whether the run finished or failed.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

import com.bratatix.tpvand2.Database;

import ui.UiThread;

/**
 * Empties the listed tables, clears the timeline and sales forecasts and resets NUMERAC_TAKE;
 * errors are handed to the UI thread.
 */
class TruncateTablesTask implements Runnable {
    final ResetDatabaseDialog outer;
    final ProgressDialog progressDialog;

    /**
     * This is reached only through UiThread.post in run, so the dialog is built on the UI thread.
     */
    private void showError(Exception exception) {
        outer.owner.mostrarDialogo("Error", exception.toString());
    }

    @Override
    public void run() {
        try {
        	// The verb is stored on the owner rather than in a local variable, so any other code
        	// that reads pendingText sees the choice made here.
        	if (outer.owner.chkTruncateDelete.isChecked()) outer.owner.pendingText = "TRUNCATE TABLE";
        	else outer.owner.pendingText = "DELETE FROM";
            // In MySQL, TRUNCATE TABLE also resets AUTO_INCREMENT counters, while DELETE FROM
            // removes the rows and keeps the counters. The checkbox therefore also decides how
            // rows inserted later are numbered.
            Database.executeDelete(outer.owner.pendingText + " cierres");           
            Database.executeDelete(outer.owner.pendingText + " precierres");
            Database.executeDelete(outer.owner.pendingText + " p1011997");
            Database.executeDelete(outer.owner.pendingText + " facturas_f3_ventas");
            Database.executeDelete(outer.owner.pendingText + " sunday_p1");
            Database.executeDelete(outer.owner.pendingText + " sunday_cobros_p1");
            Database.executeDelete(outer.owner.pendingText + " detalles_pedido_p1");
            Database.executeDelete(outer.owner.pendingText + " tbai_xmls");
            Database.executeDelete(outer.owner.pendingText + " aeat_registros_facturacion");
            Database.executeDelete(outer.owner.pendingText + " p2011997");
            Database.executeDelete(outer.owner.pendingText + " fidelizacion");
            Database.executeDelete(outer.owner.pendingText + " movimientos_fidelizacion");
            Database.executeDelete(outer.owner.pendingText + " movimientos_fidelizacion_pda_sc");
            Database.executeDelete(outer.owner.pendingText + " series");            	
          	Database.executeDelete(outer.owner.pendingText + " b4011997");          	
            Database.executeDelete(outer.owner.pendingText + " d1011997");          	
          	Database.executeDelete(outer.owner.pendingText + " d2011997");        
          	Database.executeDelete(outer.owner.pendingText + " v1011997");                     
          	Database.executeDelete(outer.owner.pendingText + " cajonaut");
          	Database.executeDelete(outer.owner.pendingText + " cobros_p1");
          	Database.executeDelete(outer.owner.pendingText + " cierresimport");
          	Database.executeDelete(outer.owner.pendingText + " impresion");
          	Database.executeDelete(outer.owner.pendingText + " impresion_pcocina");
          	Database.executeDelete(outer.owner.pendingText + " anulimp");
          	Database.executeDelete(outer.owner.pendingText + " anulimp_pcocina");
          	Database.executeDelete(outer.owner.pendingText + " movimientos_stock");
          	Database.executeDelete(outer.owner.pendingText + " stock");
          	Database.executeDelete(outer.owner.pendingText + " logos");
          	Database.executeDelete(outer.owner.pendingText + " logos2");
          	Database.executeDelete(outer.owner.pendingText + " res_dataf");   
            // The two dbsync tables are emptied only in TRUNCATE mode; with DELETE FROM they keep
            // their rows.
            if (outer.owner.chkTruncateDelete.isChecked()) {
              	Database.executeDelete("truncate table dbsync_deletions");   
              	Database.executeDelete("truncate table dbsync_deletion_processed");
            }
            Database.cleanupTables(inicial.db);
            Database.executeUpdate("UPDATE empresas SET NUMERAC_TAKE=0");
        } catch (final Exception exception) {
            // The exception is final so the lambda can capture it. It is shown on the UI thread,
            // and the dismissal below still runs.
            UiThread.post(() -> showError(exception));
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }
    TruncateTablesTask(ResetDatabaseDialog i,final ProgressDialog progressDialog){
    	super();
    	outer = i;
    	this.progressDialog = progressDialog;    
    }
}

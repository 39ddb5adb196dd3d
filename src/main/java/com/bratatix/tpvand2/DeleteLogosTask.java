/*
 * Runnable that does the deletion work behind a progress dialog. Any exception in any step stops
 * the remaining steps, is logged with its stack trace and is reported to the user. The dialog is
 * dismissed in finally, whether or not the work succeeded.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.util.Log;

import app.ui2.ProgressDialogs;

import java.util.Arrays;

/**
 * Empties the fixed log tables, clears the timeline and sales forecasts (cleanupTables), records
 * the action and tells the user the outcome.
 */
class DeleteLogosTask implements Runnable {
   
	final DeleteProgressRunnable owner;
	final ProgressDialog progressDialog;
	
	@Override
    public void run() {

            // VACIA LAS TABLAS DE LOGOS
            try {
                for (String table : Arrays.asList(new String [] {"logos", "logos2", "logos_debug" })) {

                    // SQLite has no TRUNCATE TABLE, so in sqliteMode rows are removed with an
                    // unconditional DELETE; other databases get TRUNCATE.
                    if (pendientes.sqliteMode) {
                        config.dbHelper.newStatement().execute("DELETE FROM `" + table + "` WHERE 1=1");
                    }else{
                        config.dbHelper.newStatement().execute("TRUNCATE TABLE `" + table + "`");
                    }

                }

                // Runs only after all three tables are emptied; a failure on an earlier table
                // skips this step, the success log and the success message.
                Database.cleanupTables(config.dbHelper);
                AppUtils.logEvent("DELLOGOS", "BORRADO ACTUACIONES", "BORRADO ACTUACIONES", "", 0, 0.0D, 0, true, "");
                AppUtils.showMessage("AVISO", "Borrado realizado con exito.");
            } catch (Exception e) {
                AppUtils.logEvent("DELLOGOS", "ERROR BORRANDO ACTUACIONES", "ERROR BORRANDO ACTUACIONES", "", 0, 0.0D, 0, true, Log.getStackTraceString(e));
                AppUtils.showMessage("AVISO", ("Error realizando el borrado: " + e.toString()));
            } finally {

                ProgressDialogs.dismissDialog(progressDialog);
            }

    }

	DeleteLogosTask(DeleteProgressRunnable owner, ProgressDialog progressDialog) {
		this.owner = owner;
		this.progressDialog = progressDialog;
	}

}

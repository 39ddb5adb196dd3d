/*
 * Background task that empties a fixed list of database tables through config.dbHelper, then marks
 * app data as changed and closes the progress dialog it was given. A failure is shown as an alert
 * on the owning listener's screen.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

class ClearTablesTask implements Runnable {
    final DeleteDataDialogListener owner;
    final ProgressDialog dialog;

    ClearTablesTask(DeleteDataDialogListener listener, ProgressDialog dialog) {
        this.owner = listener;
        this.dialog = dialog;
    }

    public void run() {
        // All truncations share one try block, so the first failing statement skips every later
        // one, while the tables already emptied stay empty.
        try {
            config.dbHelper.executeDelete("truncate table cobros_p1");
            config.dbHelper.executeDelete("truncate table b4011997");
            config.dbHelper.executeDelete("truncate table cierres");
            config.dbHelper.executeDelete("truncate table precierres");
            config.dbHelper.executeDelete("truncate table p1011997");
            config.dbHelper.executeDelete("truncate table p2011997");
            config.dbHelper.executeDelete("truncate table tbai_xmls");
            config.dbHelper.executeDelete("truncate table series");
            config.dbHelper.executeDelete("truncate table b4011997");
            config.dbHelper.executeDelete("truncate table d1011997");
            config.dbHelper.executeDelete("truncate table d2011997");
            config.dbHelper.executeDelete("truncate table v1011997");
            config.dbHelper.executeDelete("truncate table logos");
            config.dbHelper.executeDelete("truncate table logos2");
            config.dbHelper.executeDelete("truncate table cu011997");
            config.dbHelper.executeDelete("truncate table cajonaut");
            config.dbHelper.executeDelete("truncate table cobros_p1");
            config.dbHelper.executeDelete("truncate table cierresimport");
            config.dbHelper.executeDelete("truncate table impresion");
            config.dbHelper.executeDelete("truncate table impresion_pcocina");
            config.dbHelper.executeDelete("truncate table anulimp");
            config.dbHelper.executeDelete("truncate table anulimp_pcocina");
            config.dbHelper.executeDelete("truncate table reservas");
            config.dbHelper.executeDelete("truncate table res_dataf");
            config.dbHelper.executeDelete("truncate table movimientos_stock");
            config.dbHelper.executeDelete("truncate table stock");

            // The two dbsync tables are truncated last, after all the data tables above.
            config.dbHelper.executeDelete("truncate table dbsync_deletions");
            config.dbHelper.executeDelete("truncate table dbsync_deletion_processed");

        } catch (Exception er) {
            // The alert text is the exception's toString, so it carries the exception class name
            // as well as its message.
            owner.screen.showAlert("Error", er.toString());
        }

        // These two steps sit after the try/catch, so the data-changed flag is set and the dialog
        // dismissed whether or not a truncation failed; without that, an error would leave the
        // progress dialog on screen.
        AppUtils.dataChanged = true;
        ProgressDialogs.dismissDialog(dialog);
    }
}

/*
 * Runnable that walks every table listed by SHOW TABLE STATUS. It empties each table with TRUNCATE
 * TABLE or DELETE FROM, as the owner's checkbox selects, and drops any table whose name contains
 * dbsync_ or domain_config. Any exception ends the walk, and its text replaces owner.pendingText.
 * The progress dialog is dismissed in every case.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.app.ProgressDialog;

import java.sql.ResultSet;

import com.bratatix.tpvand2.Database;
import app.ui2.ProgressDialogs;

class DropSyncTablesTask implements Runnable {
  final DropSyncTablesListener parent;
  final ProgressDialog dialog;

  @Override
  public void run() {
    try {
      // The first query only tests for a non-null result; a second query supplies the rows that
      // are iterated.
      if (Database.query("show table status") != null) {
        try {
          ResultSet rs = Database.query("show table status");
          while (rs.next()) {
            if (parent.owner.chkTruncateDelete.isChecked()) {
              parent.owner.pendingText = "TRUNCATE TABLE";
            } else {
              parent.owner.pendingText = "DELETE FROM";
            }
            // A matching table is first emptied and then dropped. pendingText keeps the verb used
            // for the last table unless an error overwrites it.
            Database.executeDelete(parent.owner.pendingText+" "+AppUtils.nullToEmpty(rs.getString("Name")));
            if (AppUtils.nullToEmpty(rs.getString("Name")).contains("dbsync_") || AppUtils.nullToEmpty(rs.getString("Name")).contains("domain_config")) {
              Database.executeDelete("drop table "+AppUtils.nullToEmpty(rs.getString("Name")));
            }
          }
          rs.close();
        } catch (Exception e) {
          // Errors end the loop and are stored in owner.pendingText rather than shown in a dialog.
          parent.owner.pendingText = e.toString();
        }
      }
    } catch (Exception e) {
      // Reached when the first status query itself throws.
      parent.owner.pendingText = e.toString();
    }
    ProgressDialogs.dismissDialog(dialog);
  }

  DropSyncTablesTask(DropSyncTablesListener parent, ProgressDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }
}

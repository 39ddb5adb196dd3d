/*
 * Checks every MySQL table in the background and fills the owner's shared tableStatus grid, one
 * row per table, for its list to show. SHOW TABLE STATUS is read once to size the grid and again
 * to fill it, and each name gets a CHECK TABLE. The list is refreshed after every row, a summary
 * message follows, and the progress dialog is dismissed on every exit path.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.app.ProgressDialog;
import android.widget.BaseAdapter;

import java.sql.ResultSet;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;
import app.ui2.Logger2;
import ui.UiThread;

class CheckTablesTask implements Runnable {

    final comprobar_tablas owner;
    final ProgressDialog dialog;
    /**
     * Set true only when a CHECK TABLE message differs from "OK"; a table whose check fails to run
     * does not set it.
     */
    boolean hasErrors;

    CheckTablesTask(comprobar_tablas owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
        hasErrors = false;
    }

    @Override
    public void run() {
        for (int row = 0; row < owner.tableStatus.length; row++) {
            for (int column = 0; column < owner.tableStatus[row].length; column++) {
                owner.tableStatus[row][column] = null;
            }
        }
        int counter = 0;
        Integer tableIndex = 0;

        try {
            // The first pass only counts rows, so the grid can be allocated at its exact size:
            // three tables give a 3 by 10 grid.
            ResultSet rs = comprobar_tablas.database.query("SHOW TABLE STATUS");
            while (rs.next()) {
                ++counter;
            }
            owner.tableStatus = new String[counter][10];
            rs = comprobar_tablas.database.query("SHOW TABLE STATUS");
            while (rs.next()) {
                // Columns 0 and 1 hold fixed placeholders, 2 to 7 hold status fields with nulls
                // stored as empty strings, and 9 holds the check result.
                owner.tableStatus[tableIndex][0] = "0";
                owner.tableStatus[tableIndex][1] = "";
                owner.tableStatus[tableIndex][2] = AppUtils.nullToEmpty(rs.getString("Name"));
                owner.tableStatus[tableIndex][3] = AppUtils.nullToEmpty(rs.getString("Engine"));
                owner.tableStatus[tableIndex][4] = AppUtils.nullToEmpty(rs.getString("Version"));
                owner.tableStatus[tableIndex][5] = AppUtils.nullToEmpty(rs.getString("Rows"));
                owner.tableStatus[tableIndex][6] = AppUtils.nullToEmpty(rs.getString("Collation"));
                owner.tableStatus[tableIndex][7] = AppUtils.nullToEmpty(rs.getString("Auto_increment"));
                owner.tableStatus[tableIndex][9] = "";

                try {
                    ResultSet rs2 = comprobar_tablas.database.connection.createStatement().executeQuery("CHECK TABLE `" + AppUtils.nullToEmpty(rs.getString("Name")) + "`");
                    // Only the first result row's Msg_text is read; isBeforeFirst is false for an
                    // empty result, which leaves column 9 empty.
                    if (rs2.isBeforeFirst()) {
                        if (rs2.next()) {
                            owner.tableStatus[tableIndex][9] = AppUtils.nullToEmpty(rs2.getString("Msg_text"));
                            if (!rs2.getString("Msg_text").equals("OK")) {
                                hasErrors = true;
                            }
                        }
                    }
                    rs2.close();
                } catch (Exception e) {
                    owner.errorMessage = e.toString();
                    // A failed check is recorded in column 9, and the loop moves on to the next
                    // table.
                    owner.tableStatus[tableIndex][9] = "ERROR AL LEER " + owner.errorMessage;
                    Logger2.log("3334_ACT " + owner.errorMessage);
                    Logger2.error("Error al comprobar tablas (1)", e);
                }
                // Posted for each row so the list grows as tables are checked.
                UiThread.post(this::refreshAdapter);
                tableIndex++;
            }
            rs.close();
            if (hasErrors) {
                Dialogs.showMessage("Hay tablas con errores.");
            } else {
                Dialogs.showMessage("No hay tablas con errores.");
            }
        } catch (Exception e) {
            // If the status query itself fails, no summary is shown and the failure is only
            // logged; the finally block still closes the progress dialog.
            owner.errorMessage = e.toString();
            Logger2.log("3334_CHECK " + owner.errorMessage);
            Logger2.error("Error al comprobar tablas (2)", e);
        } finally {
            ProgressDialogs.dismissDialog(dialog);
        }
    }

    private void refreshAdapter() {
        ((BaseAdapter) owner.tableList.getAdapter()).notifyDataSetChanged();
    }
}

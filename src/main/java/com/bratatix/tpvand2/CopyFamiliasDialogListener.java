/*
 * Copies another terminal's family configuration into this terminal when the dialog is confirmed.
 * onClick checks the typed source terminal and counts its fam_puestos rows. It refuses a source
 * with no rows or one equal to pendientes.terminalNumber. It then deletes this terminal's rows and
 * reinserts the source rows through MySqlUtil.insertQueryRowsSimple, with prepareCopyMap rewriting
 * each row map. A SQLException at any step is shown as a message and ends the sequence at that
 * point.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

import app.db.MySqlUtil;
import ui.UiThread;
import app.ui2.Dialogs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.SortedMap;

class CopyFamiliasDialogListener implements DialogInterface.OnClickListener {
    final config scr;

    // Drops sync metadata and the id so the copied rows are inserted for this terminal
    private static SortedMap<String, Object> prepareCopyMap(SortedMap<String, Object> sortedMap) {
        // Iterates over a copy of the keys so that removing entries does not disturb iteration
        // over the map's own key set.
        for (String key : new ArrayList<>(sortedMap.keySet())) {
            if (key.startsWith("__dbsync")) {
                sortedMap.remove(key);
            }
        }
        sortedMap.remove("id");
        // Setting id_puesto makes each copied row belong to this terminal instead of the source
        // terminal.
        sortedMap.put("id_puesto", pendientes.terminalNumber);
        return sortedMap;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // The source terminal id goes into the SQL text, so only accept a number
            if (!scr.copiaFamiliasEdit.getText().toString().matches("\\s*-?\\d+\\s*")) {
                Dialogs.showMessage(scr, "Puesto origen no valido");
                return;
            }
            Database dbHelper = config.dbHelper;
            ResultSet countResult = dbHelper.query("SELECT COUNT(*) FROM fam_puestos WHERE ID_PUESTO = " + scr.copiaFamiliasEdit.getText().toString());
            // COUNT(*) yields a single row, so the cursor is moved onto it before column 1 is
            // read.
            countResult.first();
            if (countResult.getInt(1) == 0) {
                Dialogs.showMessage(scr, "No hay configuracion de familias para copiar. No se realizara ningun cambio");
                return;
            } else if (scr.copiaFamiliasEdit.getText().toString().trim().equals(String.valueOf(pendientes.terminalNumber).trim())) {
                Dialogs.showMessage(scr, "El puesto origen y destino es el mismo");
                return;
            } else {
                Database dbSyncSchema = config.dbHelper;
                // This terminal's existing rows are removed first, so the copy replaces them
                // rather than adding to them.
                dbSyncSchema.execute("DELETE FROM fam_puestos WHERE ID_PUESTO = " + pendientes.terminalNumber);
            }
            MySqlUtil.insertQueryRowsSimple(config.dbHelper.getConnection(), "fam_puestos", "SELECT * FROM fam_puestos WHERE ID_PUESTO = " + scr.copiaFamiliasEdit.getText().toString(), map -> {
                return prepareCopyMap(map);
            });
            // The restart runs from the message's callback rather than straight after the insert.
            Dialogs.showMessage(scr, "Se reiniciará la aplicación para aplicar los cambios", () -> {
                restartApp();
            });
        }
        catch (SQLException ex) {
            Dialogs.showMessage(scr, ex.toString());
        }
    }

    private static void restartApp() {
        UiThread.restartApp();
    }


    CopyFamiliasDialogListener(config scr) {
        this.scr = scr;
    }
}

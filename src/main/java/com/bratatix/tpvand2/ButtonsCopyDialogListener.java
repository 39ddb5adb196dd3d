/*
 * Dialog handler that replaces this machine's own buttons with copies of the general buttons. It
 * counts rows in botones whose principal equals PosButton.mainValue and stops with a message when
 * there are none. Otherwise it deletes this machine's principal = 0 rows and reinserts every
 * general row through prepareButtonRow. It then makes uniformButtons non-editable and restarts the
 * app once the user closes the info dialog.
 */
package com.bratatix.tpvand2;

import app.model.PosButton;
import app.model.AppParamDefinitions;

import android.content.DialogInterface;

import app.ui2.Dialogs;

import app.db.MySqlUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.SortedMap;

import ui.UiThread;

class ButtonsCopyDialogListener implements DialogInterface.OnClickListener {
    final config configScreen;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Database unused = config.dbHelper;
            int i = PosButton.mainValue;
            ResultSet rs = Database.query("SELECT COUNT(*) FROM botones WHERE principal = " + i);
            rs.first();
            // With no general rows nothing is deleted, so the machine keeps its current buttons.
            if (rs.getInt(1) == 0) {
                Dialogs.showMessage(configScreen, "No hay botones generales para copiar. No se realizara ningun cambio");
                return;
            }
            Database unused2 = config.dbHelper;
            // The delete must come before the insert, otherwise this machine's old rows would stay
            // next to the new copies.
            Database.executeUpdate("DELETE FROM botones WHERE principal = 0 AND clave_paso = '" + Tpvand2Application.getMachineId() + "'");
            MySqlUtil.insertQueryRowsSimple(Database.getConnection(), "botones", "SELECT * FROM botones WHERE principal = " + i, m -> prepareButtonRow (m));
            AppParamDefinitions.uniformButtons.setEditable(false).save();
            Dialogs.showInfo(configScreen, "Se reiniciará la aplicación para aplicar los cambios", () -> {
                restartApp();
            });
        } catch (SQLException e) {
            // Any SQL error from the count, delete or insert is shown as text, and the parameter
            // change and restart are skipped.
            Dialogs.showMessage(configScreen, e.toString());
        }
    }

    private static void restartApp() {
        UiThread.restartApp();
    }

    /**
     * Turns a copied general row into a row for this machine. It drops every column whose name
     * starts with __dbsync and the id, then sets principal to 0 and clave_paso to the machine id.
     * The key set is copied before the loop so that removing from the map while iterating does not
     * throw ConcurrentModificationException.
     */
    private static SortedMap prepareButtonRow(SortedMap m) {
        // Quitar las columnas internas de sincronizacion
        for (String key : new ArrayList<String>(m.keySet())) {
            if (key.startsWith("__dbsync")) {
                m.remove(key);
            }
        }

        // Eliminar clave primaria para que se genere al insertar
        m.remove("id");

        // Establecer columnas concretas
        m.put("principal", 0);

        // Guardar clave del puesto actual
        m.put("clave_paso", Tpvand2Application.getMachineId());
        return m;
    }

    ButtonsCopyDialogListener(config configVar) {
        this.configScreen = configVar;
    }
}

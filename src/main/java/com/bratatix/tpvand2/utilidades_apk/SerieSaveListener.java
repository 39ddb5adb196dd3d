/*
 * Saves the counter of a PAR series for the SERIE and ANIO typed in the numerosseries form. When
 * that row exists its NUMERO is updated in place. Otherwise the user is asked to confirm, and a
 * SeriesInsertTask built from this listener handles the creation. Failures are reported through
 * AppUtils.showMessage.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;

import java.sql.ResultSet;

// DialogInterface.OnClickListener save button
class SerieSaveListener implements DialogInterface.OnClickListener {
    final numerosseries owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ResultSet result = numerosseries.database.query("select NUMERO from series where TIPO='PAR' AND SERIE = '" + sqlText(owner.serieField.getText().toString()) + "' AND ANIO='" + sqlText(owner.yearField.getText().toString()) + "'");
        try {
            // If the query returned null, calling first() throws a NullPointerException that lands
            // in the catch. That is why the catch reports lastTicket when result is null and the
            // exception text otherwise.
            if (result.first()) {
                if (!"Ok".equals(numerosseries.database.executeUpdate("UPDATE series set NUMERO = '" + sqlText(owner.numberField.getText().toString()) + "' where TIPO='PAR' AND SERIE = '" + sqlText(owner.serieField.getText().toString()) + "' AND ANIO='" + sqlText(owner.yearField.getText().toString()) + "'"))) {
                    AppUtils.showMessage("ERROR", "NO SE PUDO GUARDAR LA SERIE: " + Database.lastTicket);
                }
            } else {
                owner.showConfirmDialog(owner, "LA SERIE NO EXISTE. ¿ESTA SEGURO DE QUERER CREARLA?", new SeriesInsertTask(this));
            }
        } catch (Exception e) {
            AppUtils.showMessage("ERROR", "NO SE PUDO GUARDAR LA SERIE: " + (result == null ? Database.lastTicket : e.toString()));
        }
    }

    SerieSaveListener(numerosseries owner) {
        this.owner = owner;
    }

    /**
     * Same escaping as the ID change: O'Neil becomes O''Neil inside the quoted literal.
     */
    private static String sqlText(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}

package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

import java.sql.ResultSet;

// DialogInterface.OnClickListener save button
class SerieSaveListener implements DialogInterface.OnClickListener {
    final numerosseries owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ResultSet result = numerosseries.database.query("select NUMERO from series where TIPO='PAR' AND SERIE = '" + sqlText(owner.serieField.getText().toString()) + "' AND ANIO='" + sqlText(owner.yearField.getText().toString()) + "'");
        try {
            if (result.first()) {
                numerosseries.database.executeUpdate("UPDATE series set NUMERO = '" + sqlText(owner.numberField.getText().toString()) + "' where TIPO='PAR' AND SERIE = '" + sqlText(owner.serieField.getText().toString()) + "' AND ANIO='" + sqlText(owner.yearField.getText().toString()) + "'");
            } else {
                owner.showConfirmDialog(owner, "LA SERIE NO EXISTE. ¿ESTA SEGURO DE QUERER CREARLA?", new SeriesInsertTask(this));
            }
        } catch (Exception e) {
        }
    }

    SerieSaveListener(numerosseries owner) {
        this.owner = owner;
    }

    private static String sqlText(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}

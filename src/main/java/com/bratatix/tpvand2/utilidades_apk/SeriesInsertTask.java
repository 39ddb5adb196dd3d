/*
 * Builds an INSERT into series from the owner's three text fields, with TIPO fixed to 'PAR', and
 * shows Database.lastTicket in an error message when the insert reports failure.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;

class SeriesInsertTask implements Runnable {
    final /* synthetic */ SerieSaveListener listener;

    SeriesInsertTask(SerieSaveListener serieSaveListener) {
        this.listener = serieSaveListener;
    }

    // Escapes backslashes and single quotes so user text stays inside the SQL literal
    private static String escapeSql(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public void run() {
        // All values are quoted as text, even year and number; fields A, 7 and 1 give VALUES
        // ('PAR','A','7','1'), and empty fields give ''.
        String query = "INSERT INTO series (TIPO, SERIE, ANIO, NUMERO) VALUES ('PAR','" +
                escapeSql(listener.owner.serieField.getText().toString()) + "','" +
                escapeSql(listener.owner.yearField.getText().toString()) + "','" +
                escapeSql(listener.owner.numberField.getText().toString()) + "')";
        // insertRecord signals failure by returning "Error"; any other result counts as success
        // and shows nothing.
        if ("Error".equals(Database.insertRecord(query))) {
            AppUtils.showMessage("ERROR", "NO SE PUDO CREAR LA SERIE: " + Database.lastTicket);
        }
    }
}

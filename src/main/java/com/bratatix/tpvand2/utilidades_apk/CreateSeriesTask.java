/*
 * Sets the invoice number of a 'FRA' series from the fields of outer.owner. run looks for a
 * matching series row and updates its NUMERO if one exists; otherwise it asks for confirmation,
 * and insertSeries adds the row from the same fields. An exception from the query or update is
 * shown as a message. The progress dialog is dismissed at the end of run in every case, because
 * dismissal comes after the try/catch.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;

import com.bratatix.tpvand2.Database;

class CreateSeriesTask implements Runnable {
    final SeriesFormDialog outer;
    final ProgressDialog progressDialog;

    /**
     * This is reached only from the confirmation callback. puntoventa is added only when the raw
     * field is not empty, and its value is trimmed. For example, a field of three spaces still
     * adds puntoventa=''.
     */
    private void insertSeries() {
        String pvField = !outer.owner.puntoCompleta.getText().toString().equals("") ? ", puntoventa=" + SqlUtils.quoteString(outer.owner.puntoCompleta.getText().toString().trim()) : "";
    	Database.executeUpdate("INSERT INTO series SET NUMERO = " + SqlUtils.quoteString(outer.owner.numeroCompleta.getText().toString().trim()) + ", SERIE = " + SqlUtils.quoteString(outer.owner.serieCompleta.getText().toString().trim()) + ", ANIO = " + SqlUtils.quoteString(outer.owner.anoCompleta.getText().toString().trim()) + ", TIPO = 'FRA'"+pvField);
        Dialogs.showInfo("Ejecutada correctamente");
    }

    @Override
    public void run() {
        try {
            // A blank point-of-sale field makes the condition '' = '' true. All rows for that
            // SERIE and ANIO then match whatever their PUNTOVENTA, and the UPDATE below renumbers
            // every one of them. With a value such as '3', only rows with PUNTOVENTA '3' match.
            if (Database.query("select * from series where TIPO = 'FRA' and SERIE = "
                                          + SqlUtils.quoteString(outer.owner.serieCompleta.getText().toString().trim())
                                          + " and ANIO = " + SqlUtils.quoteString(outer.owner.anoCompleta.getText().toString().trim())
                                          + " AND (" + SqlUtils.quoteString(outer.owner.puntoCompleta.getText().toString().trim()) + " = '' OR PUNTOVENTA = "
                                          + SqlUtils.quoteString(outer.owner.puntoCompleta.getText().toString().trim()) + ")"
                                  ).next()) {
            	Database.executeUpdate(
                    		"UPDATE series SET NUMERO = " 
                                 + SqlUtils.quoteString(outer.owner.numeroCompleta.getText().toString().trim())
                                 + " WHERE TIPO = 'FRA' "
                                 + " AND SERIE=" 
                                 + SqlUtils.quoteString(outer.owner.serieCompleta.getText().toString().trim())
                                 + " AND ANIO = " 
                                 + SqlUtils.quoteString(outer.owner.anoCompleta.getText().toString().trim())
                                 + " AND (" + SqlUtils.quoteString(outer.owner.puntoCompleta.getText().toString().trim()) + " = '' or puntoventa = " + SqlUtils.quoteString(outer.owner.puntoCompleta.getText().toString().trim()) + ")"
                			);
                Dialogs.showInfo("Ejecutada correctamente");
            }
            else Dialogs.confirm(
                		"La serie indicada no existe para el año indicado, ¿Desea crear la serie para ese año indicado?", 
                		() -> insertSeries()
                	);
        } catch (Exception e) {
            // A failure in the query or the update ends up here. The progress dialog is still
            // dismissed after this message.
            Dialogs.showMessage("Error cambiando la numeración de las factura completas: " + e.toString());
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }
    CreateSeriesTask(SeriesFormDialog i,final ProgressDialog progressDialog){
    	super();
    	outer = i;
    	this.progressDialog = progressDialog;
    }
}

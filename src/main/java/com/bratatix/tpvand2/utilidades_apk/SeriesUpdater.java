/*
 * Sets the next number of a 'PAR' series from the form's serie, year, number and optional
 * point-of-sale fields. run looks the series up first. If it exists, NUMERO is updated in place;
 * otherwise the user is asked to confirm, and insertSeries creates the row. Outcomes and errors
 * are reported in dialogs, and the progress dialog passed in is dismissed at the end of run.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;

// Lanza la consulta

class SeriesUpdater implements Runnable {

    final SeriesForm parent;
    final ProgressDialog progressDialog;

    private void insertSeries () {
        // PUNTOVENTA is added to the INSERT only when the field is non-empty, so a blank field
        // leaves that column out of the statement.
        String puntoventa = "";
        if (!this.parent.activity.puntoSimpli.getText().toString().equals (""))
            puntoventa = ", puntoventa=" + SqlUtils.quoteString(this.parent.activity.puntoSimpli.getText().toString().trim());
        // The fields are parsed again because this runs from the confirm callback, outside run's
        // try block. A non-numeric value throws NumberFormatException, which this method does not
        // catch.
        long numero = Long.parseLong(this.parent.activity.numeroSimpli.getText().toString().trim());
        long anio = Long.parseLong(this.parent.activity.anoSimpli.getText().toString().trim());
        inicial.db.executeUpdate ("INSERT INTO series SET " +
                "NUMERO = " + numero +
                ", SERIE = " + SqlUtils.quoteString (this.parent.activity.serieSimpli.getText().toString().trim()) +
                ", TIPO = 'PAR', ANIO = " +
                anio + puntoventa);
        Dialogs.showInfo (
                "Ejecutada correctamente");

    }

    @Override
    public void run () {
        try {
            // A non-numeric number or year throws here, before any query, and lands in the catch
            // below.
            long numero = Long.parseLong(this.parent.activity.numeroSimpli.getText().toString().trim());
            long anio = Long.parseLong(this.parent.activity.anoSimpli.getText().toString().trim());
            // The "(x = '' OR PUNTOVENTA = x)" test makes an empty point-of-sale field match every
            // point of sale, while a filled one restricts the match to that point. Only the
            // existence of a first row, checked with next(), decides the branch.
            if (!(inicial.db.query ("select * from series where TIPO = 'PAR' and " +
                    "ANIO = " + anio + " and " +
                    "SERIE = " + SqlUtils.quoteString (this.parent.activity.serieSimpli.getText().toString().trim()) + " and " +
                    "(" + SqlUtils.quoteString(this.parent.activity.puntoSimpli.getText().toString().trim()) + " = '' OR PUNTOVENTA = " +
                    SqlUtils.quoteString(this.parent.activity.puntoSimpli.getText().toString().trim()) + ")")).next()) {
                Dialogs.confirm(
                        "La serie indicada no existe para el año indicado, ¿Desea crear la serie para ese año indicado?",
                        () -> insertSeries());
            } else {
                // Uses the same filter as the lookup. With an empty point of sale, every 'PAR' row
                // with that year and serie receives the new number.
                inicial.db.executeUpdate ("UPDATE series SET " +
                    "NUMERO = " + numero +
                    " WHERE TIPO = 'PAR' " +
                    " AND ANIO = " + anio +
                    " AND SERIE=" + SqlUtils.quoteString (
                    this.parent.activity.serieSimpli.getText().toString().trim()) + " AND" +
                    " (" + SqlUtils.quoteString(this.parent.activity.puntoSimpli.getText().toString().trim()) + " = '' or " +
                    "puntoventa = " + SqlUtils.quoteString(this.parent.activity.puntoSimpli.getText().toString().trim()) + ")");
                Dialogs.showInfo (
                        "Ejecutada correctamente");
            }
        }
        catch (Exception e)
        {
            Dialogs.showError ("Error cambiando la numeración de las factuar simplificadas: " + e.toString());
        }
        // Reached after both the success path and the catch, so the progress dialog closes in
        // either case.
        ProgressDialogs.dismissDialog (this.progressDialog);
    }

    SeriesUpdater(SeriesForm parent, ProgressDialog progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }
}

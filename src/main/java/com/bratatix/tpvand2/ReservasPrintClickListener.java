/*
 * Click handler on the reservas screen that prints its reservationRows through the AppUtils print
 * calls. It opens a print job, sends the printer codes, writes a centred title and timestamp, then
 * one block per row and a closing count, and finally ends the job and sends the document.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Prints the listed reservations on the ticket printer: date and time, name, diners, zone and
 * table, phone and notes of each.
 */
class ReservasPrintClickListener implements View.OnClickListener {

    final reservas reservas;

    ReservasPrintClickListener(reservas reservas) {
        this.reservas = reservas;
    }

    @Override
    public void onClick(View view) {
        // A true result from beginPrint returns at once, and nothing is sent to the printer.
        if (AppUtils.beginPrint(true)) return;
        AppUtils.sendCode(AppUtils.initCode);
        AppUtils.sendCode(AppUtils.resetCode);
        AppUtils.sendCode(AppUtils.centerCode);
        // When centerCode is empty, "CENTRO" is passed as the first argument of printLine instead.
        AppUtils.printLine(AppUtils.centerCode.equals("") ? "CENTRO" : "", "LISTADO DE RESERVAS");
        AppUtils.printLine(AppUtils.centerCode.equals("") ? "CENTRO" : "",
                "A FECHA: " + new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(new Date()));
        AppUtils.sendCode(AppUtils.headerCode);
        AppUtils.printLine("", "");
        for (String[] row : reservas.reservationRows) {
            AppUtils.printLine("", row[4] + " " + row[5] + "  " + AppUtils.nullToEmpty(row[2]));
            AppUtils.printLine("", "  PAX: " + AppUtils.nullToEmpty(row[3]) + "  " + row[13] + " " + row[12]);
            // The phone (column 7) and notes (column 9) lines are printed only when the column is
            // neither null nor empty.
            if (!AppUtils.nullToEmpty(row[7]).isEmpty()) AppUtils.printLine("", "  TEL: " + row[7]);
            if (!AppUtils.nullToEmpty(row[9]).isEmpty()) AppUtils.printLine("", "  " + row[9]);
        }
        AppUtils.printLine("", "");
        AppUtils.printLine("", "RESERVAS: " + reservas.reservationRows.length);
        // endPrint is called before sendDocument, and both take Database.printerStatus.
        AppUtils.endPrint(Database.printerStatus);
        AppUtils.sendDocument(Database.printerStatus);
    }
}

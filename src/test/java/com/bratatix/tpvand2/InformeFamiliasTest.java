/*
 * Checks the sales-by-family report in two ways. One test sets the period fields and calls
 * loadReport(false) to read the static familyRows table. Another drives the filter dialog and
 * print button against a loopback ESC/POS printer that records what it receives. That test
 * registers the printer as a database row, points the ticket-printer parameter at it and clears
 * the cached escape codes. Its finally block restores the parameter, closes the printer and
 * deletes the row, even when an assertion fails.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;

import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

import devices.LoopbackEscPosPrinter;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The sales by family report (informes -> familias) against this machine's MariaDB with the schema loaded into `tpv`: its rows, and its filters and printout. */
@RunWith(RobolectricTestRunner.class)
public class InformeFamiliasTest {
    private informe_familias screen;

    @Before
    public void openReport() throws Exception {
        ReportTestData.connectToThisMachine();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informe_familias.class);

        screen = Robolectric.buildActivity(informe_familias.class, intent).setup().get();
    }

    @After
    public void disconnect() throws Exception {
        ReportTestData.removeRows();
        Database.closeConnection();
    }

    @Test
    public void linesOfAFamilyAddUpInOneRow() throws Exception {
        int familia = ReportTestData.named("fa011997", "BEBIDAS 2033");
        int ticket = ReportTestData.closedTicket("2033-04-05 10:00:00", 7.50, "A", "1");
        // AGUA (2 × 1.50 = 3) and ZUMO (1 × 4.50) share one family, giving a single row: quantity
        // 2 + 1 = 3 and amount 3 + 4.50 = 7.50.
        ReportTestData.line(ticket, "1", "AGUA", 2, 1.50, 3, 10, 0.27, familia, "0", 0);
        ReportTestData.line(ticket, "2", "ZUMO", 1, 4.50, 4.50, 10, 0.41, familia, "0", 0);
        screen.fechaDesde = "2033-04-05 00:00:00";
        screen.fechaHasta = "2033-04-05 23:59:59";

        screen.loadReport(false);

        assertEquals(1, screen.rowCount);
        assertEquals("BEBIDAS 2033", informe_familias.familyRows[0][2]);
        assertEquals("3.00", informe_familias.familyRows[0][3]);
        assertEquals("7.50", informe_familias.familyRows[0][4]);
    }

    @Test
    public void theFilteredDayPrintsOnTheTicketPrinter() throws Exception {
        int familia = ReportTestData.named("fa011997", "BEBIDAS 2033");
        int ticket = ReportTestData.closedTicket("2033-04-05 10:00:00", 7.50, "A", "1");
        ReportTestData.line(ticket, "1", "AGUA", 2, 1.50, 3, 10, 0.27, familia, "0", 0);
        ReportTestData.line(ticket, "2", "ZUMO", 1, 4.50, 4.50, 10, 0.41, familia, "0", 0);
        // a network printer with the escape codes the program ships
        LoopbackEscPosPrinter printer = new LoopbackEscPosPrinter(0);
        // NOMBRE holds host and port of the loopback listener; insertRecord returns the new row's
        // ID.
        String printerId = Database.insertRecord("INSERT INTO impresoras (NOMBRE, ID_ESC) VALUES ('127.0.0.1:" + printer.getPort() + "', 1)");
        // Saved so finally can put the parameter back.
        String ticketPrinter = AppParamDefinitions.ticketPrinterNumber.getValue();
        AppParamDefinitions.ticketPrinterNumber.setValue(printerId);
        // Emptying the cache makes the escape codes be looked up again, not reused from before.
        app.model.Codescape.cache = null;
        try {
            screen.findViewById(R.id.BT_FILTROS).performClick();
            ShadowLooper.idleMainLooper();
            // The filter dialog is the latest one shown once the looper has run the click.
            Dialog filters = ShadowDialog.getLatestDialog();
            ((DatePicker) filters.findViewById(R.id.datePicker1)).updateDate(2033, 3, 5);
            ((DatePicker) filters.findViewById(R.id.datePicker2)).updateDate(2033, 3, 5);
            // DatePicker months count from zero, so the updateDate(2033, 3, 5) calls above pick 5
            // April 2033, the ticket's day. OK applies both dates.
            filters.findViewById(R.id.ButtonOK).performClick();
            screen.findViewById(R.id.button_Imprimir).performClick();

            // Waits for at least one received job, with a limit of 20000.
            assertTrue("nothing printed", printer.awaitJobs(1, 20000));
            String text = printer.getReceivedText(StandardCharsets.ISO_8859_1);
            assertTrue(text, text.contains("VENTAS POR FAMILIAS"));
            // (?s) lets .* cross line breaks. The family name, quantity 3.00 and amount 7.50 must
            // appear in that order, separated by spaces.
            assertTrue(text, text.matches("(?s).*BEBIDAS 2033 +3\\.00 +7\\.50.*"));
        } finally {
            AppParamDefinitions.ticketPrinterNumber.setValue(ticketPrinter);
            printer.close();
            // Removes the printer row whether or not printing succeeded.
            Database.executeUpdate("DELETE FROM impresoras WHERE ID = " + printerId);
        }
    }

    @Test
    public void aDayWithoutSalesGivesNoRows() {
        screen.fechaDesde = "2033-06-01 00:00:00";
        screen.fechaHasta = "2033-06-01 23:59:59";

        // With no tickets that day, rowCount stays 0.
        screen.loadReport(false);

        assertEquals(0, screen.rowCount);
    }
}

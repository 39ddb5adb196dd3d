/*
 * Opens the sales-by-period-and-VAT report with period "dia", seeds one closed ticket with lines
 * at two VAT rates, and checks the rows and day totals that loadReport produces. An empty day
 * gives no rows and sets an error message. Setup connects before the activity is built, and
 * teardown removes the seeded rows before closing the connection.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sales by day and VAT report (informes -> ventas por IVA) against this machine's MariaDB with the schema loaded into `tpv`. */
@RunWith(RobolectricTestRunner.class)
public class InformeVtasPeriodoIvaTest {
    private informe_vtasperiodoiva screen;

    @Before
    public void openReport() throws Exception {
        ReportTestData.connectToThisMachine();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informe_vtasperiodoiva.class);
        intent.putExtra("periodo", "dia");
        screen = Robolectric.buildActivity(informe_vtasperiodoiva.class, intent).setup().get();
    }

    @After
    public void disconnect() throws Exception {
        ReportTestData.removeRows();
        Database.closeConnection();
    }

    @Test
    public void aTicketWithTwoVatRatesGivesOneRowARateAndTheDayTotals() throws Exception {
        // The ticket total of 32.10 equals the two line amounts, 11 + 21.10.
        int ticket = ReportTestData.closedTicket("2032-02-03 13:00:00", 32.10, "A", "7");
        ReportTestData.line(ticket, "1", "CAFE", 1, 11, 11, 10, 1, 0, "0", 0);
        ReportTestData.line(ticket, "2", "VINO", 1, 21.10, 21.10, 21, 3.66, 0, "0", 0);
        screen.inicioPeriodo = "2032-02-03 00:00:00";
        screen.finPeriodo = "2032-02-03 23:59:59";

        screen.loadReport(false);

        // Two rates give two rows, one per rate, both on the same day.
        assertEquals(2, screen.rowCount);
        assertEquals("03/02/2032", informe_vtasperiodoiva.rows[0][1]);
        // Row 0 is the 10 rate, with 1.00 of tax taken from the CAFE line.
        assertEquals("10.00", informe_vtasperiodoiva.rows[0][2]);
        assertEquals("1.00", informe_vtasperiodoiva.rows[0][4]);
        assertEquals("27.44", informe_vtasperiodoiva.rows[0][9]);
        // The day totals repeat on the row: tax 4.66 = 1 + 3.66, base 27.44 = 32.10 − 4.66, and
        // total 32.10.
        assertEquals("4.66", informe_vtasperiodoiva.rows[0][10]);
        assertEquals("32.10", informe_vtasperiodoiva.rows[0][11]);
        assertEquals("7", informe_vtasperiodoiva.rows[0][7]);
    }

    @Test
    public void aDayWithoutSalesGivesNoRows() {
        screen.inicioPeriodo = "2032-05-01 00:00:00";
        screen.finPeriodo = "2032-05-01 23:59:59";

        screen.loadReport(false);

        assertEquals(0, screen.rowCount);
        // errorMessage holds the text the screen reports when the period has no sales.
        assertEquals("NO HAY VENTAS EN EL PERIODO", screen.errorMessage);
    }
}

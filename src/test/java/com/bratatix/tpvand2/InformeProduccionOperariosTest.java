/*
 * Opens the sales-by-employee-and-article report. It seeds one ticket whose three lines belong to
 * a single employee, sets the period and calls loadData(false), then reads the static rows and
 * amountTotal. Teardown runs ReportTestData.removeRows and closes the connection.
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

/** The sales by employee and article report (informes -> produccion por operario) against this machine's MariaDB with the schema loaded into `tpv`. */
@RunWith(RobolectricTestRunner.class)
public class InformeProduccionOperariosTest {
    private informe_produccion_operarios01 screen;

    @Before
    public void openReport() throws Exception {
        ReportTestData.connectToThisMachine();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informe_produccion_operarios01.class);

        screen = Robolectric.buildActivity(informe_produccion_operarios01.class, intent).setup().get();
    }

    @After
    public void disconnect() throws Exception {
        ReportTestData.removeRows();
        Database.closeConnection();
    }

    @Test
    public void eachEmployeeGetsTheArticlesHeSold() throws Exception {
        int ana = ReportTestData.named("cl011997", "ANA 2035");
        int ticket = ReportTestData.closedTicket("2035-07-08 14:00:00", 9, "A", "3");
        // The two CAÑA lines with code 5 (2 and 1 units) must merge into one row of quantity 3.
        // TAPA forms a second row, so rowCount is 2.
        ReportTestData.line(ticket, "5", "CAÑA", 2, 2, 4, 10, 0.36, 0, String.valueOf(ana), 0);
        ReportTestData.line(ticket, "5", "CAÑA", 1, 2, 2, 10, 0.18, 0, String.valueOf(ana), 0);
        ReportTestData.line(ticket, "6", "TAPA", 1, 3, 3, 10, 0.27, 0, String.valueOf(ana), 0);
        screen.periodStart = "2035-07-08 00:00:00";
        screen.periodEnd = "2035-07-08 23:59:59";

        screen.loadData(false);

        assertEquals(2, screen.rowCount);
        // Column 5 holds the employee name, column 2 the article and column 3 the summed quantity.
        assertEquals("ANA 2035", informe_produccion_operarios01.rows[0][5]);
        assertEquals("CAÑA", informe_produccion_operarios01.rows[0][2]);
        assertEquals(3.0, Double.parseDouble(informe_produccion_operarios01.rows[0][3]), 0.001);
        // Amounts 4 + 2 + 3 = 9 across all three lines.
        assertEquals(9.0, screen.amountTotal, 0.001);
    }
}

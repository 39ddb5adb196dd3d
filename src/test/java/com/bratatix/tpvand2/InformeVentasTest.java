/*
 * Builds the sales-list activity with an empty intent, sets its period fields directly, and then
 * calls prepareReport followed by loadData. The tests check the row count, two cells of datos and
 * the running total. The local database is connected before the activity exists, and the seeded
 * rows are removed before the connection is closed.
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

/** The sales list (informes -> ventas) against this machine's MariaDB with the schema loaded into `tpv`. */
@RunWith(RobolectricTestRunner.class)
public class InformeVentasTest {
    private informe_ventas screen;

    @Before
    public void openReport() throws Exception {
        ReportTestData.connectToThisMachine();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informe_ventas.class);

        screen = Robolectric.buildActivity(informe_ventas.class, intent).setup().get();
    }

    @After
    public void disconnect() throws Exception {
        ReportTestData.removeRows();
        Database.closeConnection();
    }

    @Test
    public void twoClosedTicketsAreListedWithTheirTotal() throws Exception {
        ReportTestData.closedTicket("2034-01-02 09:15:00", 3.20, "A", "11");
        ReportTestData.closedTicket("2034-01-02 20:30:00", 6.80, "A", "12");
        // The bounds are full "yyyy-MM-dd HH:mm:ss" strings from the first to the last second of
        // the day, so both the morning ticket and the evening ticket fall inside.
        screen.fechaDesde = "2034-01-02 00:00:00";
        screen.fechaHasta = "2034-01-02 23:59:59";

        screen.prepareReport(false);
        screen.loadData(false);

        assertEquals(2, screen.numFilas);
        assertEquals("11", screen.datos[12][0]);
        assertEquals("02/01/2034 20:30", screen.datos[11][1]);
        // 10.00 is 3.20 + 6.80, the totals of the two tickets.
        assertEquals(10.00, screen.total, 0.001);
    }

    @Test
    public void aDayWithoutSalesGivesNoRows() {
        screen.fechaDesde = "2034-03-01 00:00:00";
        screen.fechaHasta = "2034-03-01 23:59:59";

        // This test declares no checked exception, so preparing and loading an empty day must
        // finish without throwing; it leaves numFilas at 0.
        screen.prepareReport(false);
        screen.loadData(false);

        assertEquals(0, screen.numFilas);
    }
}

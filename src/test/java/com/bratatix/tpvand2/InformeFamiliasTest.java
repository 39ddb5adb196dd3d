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

/** The sales by family report (informes -> familias) against this machine's MariaDB with the schema loaded into `tpv`. */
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
    public void aDayWithoutSalesGivesNoRows() {
        screen.fechaDesde = "2033-06-01 00:00:00";
        screen.fechaHasta = "2033-06-01 23:59:59";

        screen.loadReport(false);

        assertEquals(0, screen.rowCount);
    }
}

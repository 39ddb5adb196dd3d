/*
 * Writes a settings ini that points at the local database, loads it into TpvConfig, then opens the
 * sales-by-day report. It checks that runQuery groups a day's closed tickets into one row with
 * their sum and count. Tickets are inserted with a local PreparedStatement helper rather than
 * ReportTestData. Teardown deletes by closing time across the seeded day, then closes the
 * connection.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.model.TpvConfig;

import java.io.FileWriter;
import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sales by day report (informes -> "ventas por dia") against this machine's MariaDB
 * (127.0.0.1:3306, root, empty password) with the schema loaded into `tpv`.
 */
@RunWith(RobolectricTestRunner.class)
public class InformeVtasPeriodoTest {
    private informe_vtasperiodo screen;

    @Before
    public void openReport() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        // try-with-resources closes the writer, so the file is complete when TpvConfig.load reads
        // it on the next line; load also runs before the activity is built.
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informe_vtasperiodo.class);
        intent.putExtra("periodo", "dia");
        screen = Robolectric.buildActivity(informe_vtasperiodo.class, intent).setup().get();
    }

    @After
    public void disconnect() throws Exception {
        // Cleanup matches tickets by FECHA_FIN over the whole seeded day rather than by id; the
        // empty-period test seeds nothing, so it needs no cleanup of its own.
        Database.getConnection().createStatement().executeUpdate("DELETE FROM p1011997 WHERE FECHA_FIN BETWEEN '2031-03-04 00:00:00' AND '2031-03-04 23:59:59'");
        Database.closeConnection();
    }

    /**
     * Inserts a ticket that sets only its closing and invoice times, its total, ENLAZADO 'S' and
     * BORRADO '0'; the remaining columns are left to the table's defaults.
     */
    private void closedTicket(String closedAt, double total) throws Exception {
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO p1011997 (FECHA_FIN, FECHA_FAC, TOTAL, ENLAZADO, BORRADO) VALUES (?, ?, ?, 'S', '0')");
        st.setString(1, closedAt);
        st.setString(2, closedAt);
        st.setDouble(3, total);
        st.executeUpdate();
    }

    @Test
    public void twoClosedTicketsOfADayMakeOneRowWithTheirTotal() throws Exception {
        closedTicket("2031-03-04 12:10:00", 10.50);
        closedTicket("2031-03-04 21:45:00", 4.25);
        screen.fechaDesde = "2031-03-04 00:00:00";
        screen.fechaHasta = "2031-03-04 23:59:59";

        screen.runQuery(false);

        assertEquals(1, informe_vtasperiodo.resultRows.length);
        assertEquals("04/03/2031", informe_vtasperiodo.resultRows[0][1]);
        // "14.75" is 10.50 + 4.25 written with two decimals, and "2" is the number of tickets
        // folded into the row.
        assertEquals("14.75", informe_vtasperiodo.resultRows[0][2]);
        assertEquals("2", informe_vtasperiodo.resultRows[0][3]);
        assertEquals(14.75, screen.totalAmount, 0.001);
    }

    @Test
    public void aPeriodWithoutSalesGivesNoRows() {
        screen.fechaDesde = "2031-05-01 00:00:00";
        screen.fechaHasta = "2031-05-01 23:59:59";

        screen.runQuery(false);

        assertEquals(0, informe_vtasperiodo.resultRows.length);
        // With no rows, resultRows is an empty array rather than null, and totalCount reads 0.
        assertEquals(0, screen.totalCount.intValue());
    }
}

/*
 * Exercises the operation-log report against a live database. Setup connects and builds the
 * activity through its full lifecycle. Each test writes the period bounds straight into the
 * screen's fields, calls loadData, and reads the row count and string cells it produced. One test
 * inserts a single log row and checks its formatted columns; the other picks a day with nothing
 * logged.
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

/** The operation log report (informes -> actuaciones) against this machine's MariaDB with the schema loaded into `tpv`. */
@RunWith(RobolectricTestRunner.class)
public class InformeActuacionesTest {
    private informe_actuaciones screen;

    @Before
    public void openReport() throws Exception {
        ReportTestData.connectToThisMachine();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informe_actuaciones.class);

        screen = Robolectric.buildActivity(informe_actuaciones.class, intent).setup().get();
    }

    @After
    public void disconnect() throws Exception {
        // Matches the exact timestamp and type the insert used. It runs after both tests and
        // matches nothing after the empty-day test.
        Database.getConnection().createStatement().executeUpdate("DELETE FROM logos WHERE fecha = '2036-09-10 11:12:13' AND tipo = 'BORRLIN'");
        Database.closeConnection();
    }

    @Test
    public void loggedOperationsOfThePeriodAreListed() throws Exception {
        java.sql.PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO logos (fecha, tipo, nombre, OBSERVACI2, IMPORTE, id_doc) VALUES (?, ?, ?, ?, ?, ?)");
        st.setString(1, "2036-09-10 11:12:13");
        st.setString(2, "BORRLIN");
        st.setString(3, "BORRADO DE LINEA");
        st.setString(4, "CAFE");
        st.setDouble(5, 1.20);
        st.setInt(6, 44);
        st.executeUpdate();
        // The bounds span the whole inserted day, so the row logged at 11:12:13 falls inside.
        screen.fechaHoraDesde = "2036-09-10 00:00:00";
        screen.fechaHoraHasta = "2036-09-10 23:59:59";

        screen.loadData();

        assertEquals(1, screen.rowCount);
        assertEquals("BORRLIN", screen.rows[0][1]);
        assertEquals("BORRADO DE LINEA", screen.rows[0][2]);
        // The 1.20 amount comes back as text with two decimals.
        assertEquals("1.20", screen.rows[0][3]);
        // Column 8 holds the timestamp reordered from 2036-09-10 11:12:13 into day/month/year
        // form.
        assertEquals("10/09/2036 11:12:13", screen.rows[0][8]);
        assertEquals("44", screen.rows[0][9]);
    }

    @Test
    public void aPeriodWithoutOperationsGivesNoRows() {
        screen.fechaHoraDesde = "2036-11-01 00:00:00";
        screen.fechaHoraHasta = "2036-11-01 23:59:59";

        screen.loadData();

        assertEquals(0, screen.rowCount);
    }
}

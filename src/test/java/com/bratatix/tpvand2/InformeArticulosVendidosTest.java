/*
 * Checks the articles-sold report. Each test seeds closed tickets with lines through
 * ReportTestData, sets the period fields and the static sort order, then reads the static Clis
 * table and ImpTotal. The first test goes through the launch button and waits on the main looper
 * for the list to fill; the other two call lanzarQuery directly. The ticket numbers kept in first
 * and second let teardown delete the lines and then the headers of whatever a test created.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.bratatix.winex_pda3.R;

import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Articles sold (informes -> ventas articulos): quantities and amounts of an article summed over the period's tickets. */
@RunWith(RobolectricTestRunner.class)
public class InformeArticulosVendidosTest {
    private informe_articulos_vendidos screen;
    private int first;
    private int second;

    @Before
    public void openReport() throws Exception {
        ReportTestData.connectToThisMachine();
        screen = Robolectric.buildActivity(informe_articulos_vendidos.class).setup().get();
    }

    @After
    public void removeRowsAndDisconnect() throws Exception {
        Statement st = Database.getConnection().createStatement();
        // In p2011997 N_PARTE is compared as quoted text, in p1011997 as a number. A test that
        // creates no second ticket leaves that field at its default 0.
        st.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE IN ('" + first + "', '" + second + "')");
        st.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE IN (" + first + ", " + second + ")");
        Database.closeConnection();
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void anArticleSoldInTwoTicketsIsSummed() throws Exception {
        // Article 701 sells 2 here and 1 in the second ticket, so the report should add them to
        // quantity 3 and amount 2.4 + 1.2 = 3.6. With article 702's 1.2, the period total is 4.8.
        first = ReportTestData.closedTicket("2035-04-05 10:00:00", 3.6, "A", "21");
        ReportTestData.line(first, "701", "CAFE SOLO", 2, 1.2, 2.4, 10, 0.22, 0, "0", 0);
        ReportTestData.line(first, "702", "AGUA", 1, 1.2, 1.2, 10, 0.11, 0, "0", 0);
        second = ReportTestData.closedTicket("2035-04-05 18:00:00", 1.2, "A", "22");
        ReportTestData.line(second, "701", "CAFE SOLO", 1, 1.2, 1.2, 10, 0.11, 0, "0", 0);
        screen.fechadesde = "2035-04-05 00:00:00";
        screen.fechahasta = "2035-04-05 23:59:59";
        informe_articulos_vendidos.Orden = "CANTIDAD";

        // The click starts the query, and its result reaches the list only after the looper runs.
        screen.findViewById(R.id.BT_LANZAR).performClick();
        ListView list = screen.findViewById(R.id.list_cuentas);
        // Sleeps 20 and drains the main looper up to 100 times, stopping as soon as two children
        // show.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // both rows show in the list on the tablet
        assertEquals(2, list.getChildCount());
        assertEquals("", screen.sError);
        assertEquals(2, informe_articulos_vendidos.Clis.length);
        // Ordered by quantity, the test expects CAFE SOLO, with 3 sold, at row 0 ahead of AGUA
        // with 1.
        assertEquals("CAFE SOLO", informe_articulos_vendidos.Clis[0][2]);
        // The quantity may use a comma as decimal separator, so it is normalized before parsing.
        assertEquals(3, Double.parseDouble(informe_articulos_vendidos.Clis[0][3].replace(",", ".")), 0.001);
        // 2.4 + 1.2 + 1.2 = 4.8 across both tickets.
        assertEquals(4.8, screen.ImpTotal, 0.001);
    }

    @Test
    public void twoArticlesWithTheSameNameStayApartByFamily() throws Exception {
        // Both lines are named CAFE but carry article codes 701 and 702. The report must keep them
        // as two rows, with ImpTotal 2.4 + 1.2 = 3.6.
        first = ReportTestData.closedTicket("2035-04-06 10:00:00", 3.6, "A", "23");
        ReportTestData.line(first, "701", "CAFE", 2, 1.2, 2.4, 10, 0.22, 0, "0", 0);
        ReportTestData.line(first, "702", "CAFE", 1, 1.2, 1.2, 10, 0.11, 0, "0", 0);
        screen.fechadesde = "2035-04-06 00:00:00";
        screen.fechahasta = "2035-04-06 23:59:59";
        informe_articulos_vendidos.Orden = "FAMILIA";

        // The assertions read Clis right after this call returns, so with false the query fills it
        // before returning.
        screen.lanzarQuery(false);

        assertEquals(2, informe_articulos_vendidos.Clis.length);
        assertEquals(3.6, screen.ImpTotal, 0.001);
    }

    @Test
    public void aPeriodWithoutSalesGivesNoRows() {
        screen.fechadesde = "2035-06-01 00:00:00";
        screen.fechahasta = "2035-06-01 23:59:59";

        screen.lanzarQuery(false);

        // An empty period gives a zero-length Clis array, since .length is read without a null
        // check.
        assertEquals(0, informe_articulos_vendidos.Clis.length);
    }
}

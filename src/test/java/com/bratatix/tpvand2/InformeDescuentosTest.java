/*
 * Runs the discounts report against seeded tickets. Setup opens the activity. Each test sets the
 * from and to bounds, then either clicks the launch button and waits for the list or calls
 * loadData(false) directly. It then reads the static rows table, the screen's sums and its
 * message. Teardown calls ReportTestData.removeRows and then closes the connection.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.bratatix.winex_pda3.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The discounts report (informes -> descuentos) against this machine's MariaDB with the schema loaded into `tpv`. */
@RunWith(RobolectricTestRunner.class)
public class InformeDescuentosTest {
    private informe_descuentos screen;

    @Before
    public void openReport() throws Exception {
        ReportTestData.connectToThisMachine();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informe_descuentos.class);

        screen = Robolectric.buildActivity(informe_descuentos.class, intent).setup().get();
    }

    @After
    public void disconnect() throws Exception {
        ReportTestData.removeRows();
        Database.closeConnection();
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void aDiscountedLineShowsItsDiscountAmount() throws Exception {
        int ticket = ReportTestData.closedTicket("2037-03-03 12:00:00", 21, "A", "9");
        // MENU is 2 × 10 = 20 before discount and 18 after, so its discount is 2. AGUA carries no
        // discount, and only one row is expected.
        ReportTestData.line(ticket, "1", "MENU", 2, 10, 18, 10, 1.64, 0, "0", 10);
        ReportTestData.line(ticket, "2", "AGUA", 1, 3, 3, 10, 0.27, 0, "0", 0);
        screen.fromDateTime = "2037-03-03 00:00:00";
        screen.toDateTime = "2037-03-03 23:59:59";

        screen.findViewById(R.id.BT_LANZAR).performClick();
        ListView list = screen.findViewById(R.id.list_cuentas);
        // Repeats sleep-and-drain rounds, up to 100, until the list shows its one line.
        for (int i = 0; i < 100 && list.getChildCount() < 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // the line shows in the list on the tablet
        assertEquals(1, list.getChildCount());
        assertEquals(1, screen.rowCount);
        // Column 8 holds the article name; column 15 holds the discount amount with two decimals.
        assertEquals("MENU", informe_descuentos.rows[0][8]);
        assertEquals("2.00", informe_descuentos.rows[0][15]);
        // The sums cover the discounted line only: base 20, discount 2, total 18. AGUA's 3 is left
        // out.
        assertEquals(20.0, screen.sumBase, 0.001);
        assertEquals(2.0, screen.sumDiscount, 0.001);
        assertEquals(18.0, screen.sumTotal, 0.001);
    }

    @Test
    public void aPeriodWithoutDiscountsGivesNoRows() {
        screen.fromDateTime = "2037-05-01 00:00:00";
        screen.toDateTime = "2037-05-01 23:59:59";

        screen.loadData(false);

        assertEquals(0, screen.rowCount);
        // With no discounted lines, the screen sets this message as well as a zero row count.
        assertEquals("NO HAY DESCUENTOS EN EL PERIODO", screen.message);
    }
}

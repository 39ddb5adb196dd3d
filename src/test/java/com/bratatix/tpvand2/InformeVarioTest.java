/*
 * Opens the variable-report screen for the sales-by-payment-method definition and checks the
 * header row and the per-method rows that loadData builds from two closed tickets. Setup connects
 * through ReportTestData before the activity is built. Teardown removes the seeded rows while the
 * shared Database connection is still open, and only then closes it.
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

/** A variable report (informes -> informes varios -> ventas por forma de cobro) against this machine's MariaDB with the schema loaded into `tpv`. */
@RunWith(RobolectricTestRunner.class)
public class InformeVarioTest {
    private informe_vario screen;

    @Before
    public void openReport() throws Exception {
        ReportTestData.connectToThisMachine();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informe_vario.class);
        // The "informe" extra selects which report definition the screen runs, and "tituloinforme"
        // is its caption.
        intent.putExtra("informe", "VTAS_FORMACOBRO");
        intent.putExtra("tituloinforme", "VENTAS POR FORMA DE COBRO");
        screen = Robolectric.buildActivity(informe_vario.class, intent).setup().get();
    }

    @After
    public void disconnect() throws Exception {
        ReportTestData.removeRows();
        Database.closeConnection();
    }

    @Test
    public void theDefinitionsQueryGivesAHeaderAndOneRowAPaymentMethod() throws Exception {
        ReportTestData.closedTicket("2038-08-08 10:00:00", 5, "A", "1");
        ReportTestData.closedTicket("2038-08-08 11:00:00", 7, "A", "2");
        ((android.widget.TextView) screen.findViewById(com.bratatix.winex_pda3.R.id.Edit1)).setText("08/08/2038");
        ((android.widget.TextView) screen.findViewById(com.bratatix.winex_pda3.R.id.Edit2)).setText("08/08/2038");

        screen.loadData();

        // The header counts as a row, so the expected length of 2 is one header plus the single
        // EFECTIVO row.
        assertEquals(2, screen.data.length);
        assertEquals("FORMA DE COBRO", screen.data[0][0]);
        assertEquals("EFECTIVO", screen.data[1][0]);
        assertEquals("2", screen.data[1][1]);
        // 12.0 is 5 + 7, the two tickets' totals summed into the one row whose ticket count is
        // "2".
        assertEquals(12.0, Double.parseDouble(screen.data[1][2]), 0.001);
    }
}

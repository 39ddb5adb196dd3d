/*
 * Checks the cash-closing screen's way to an earlier closing. setUp inserts one closing numbered
 * 77 and keeps its generated ID. The test opens the list from the closing screen, picks that row
 * and passes the list's result back by hand. tearDown deletes the row by that ID and closes the
 * shared database connection.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Previous closings (cierre de caja -> anteriores): the closing picked in the list is shown read-only in the cash closing. */
@RunWith(RobolectricTestRunner.class)
public class CierresAnterioresTest {
    /**
     * Generated ID of the closing row setUp inserts; tearDown deletes exactly that row, and the
     * test expects the closing screen to end up holding this ID.
     */
    private int closing;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings();
        Statement st = Database.getConnection().createStatement();
        // RETURN_GENERATED_KEYS is what lets the next lines read the new row's ID; without it
        // getGeneratedKeys would have no key to return.
        st.executeUpdate("INSERT INTO cierres (NUMERO, FECHA, FECHA_INT, IMPORTE, CAJA, CAMBIO, CONTADO, PAGOS, COBROS, PUESTO) VALUES (77, '2036-02-03 22:00:00', NOW(), 30, 30, 40, 70, 0, 0, 1)",
                Statement.RETURN_GENERATED_KEYS);
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        closing = keys.getInt(1);
    }

    @After
    public void tearDown() throws Exception {
        Database.getConnection().createStatement().executeUpdate("DELETE FROM cierres WHERE ID = " + closing);
        Database.closeConnection();
    }

    @Test
    public void thePickedClosingIsShownReadOnly() {
        v5_cierrecaja cashClosing = Robolectric.buildActivity(v5_cierrecaja.class).setup().get();
        cashClosing.findViewById(R.id.BT_ANTERIORES).performClick();
        ShadowActivity.IntentForResult request = shadowOf(cashClosing).getNextStartedActivityForResult();
        cierresanteriores list = Robolectric.buildActivity(cierresanteriores.class, request.intent).setup().get();
        // Narrows the list to the inserted closing's day, so the list shows a single row as long
        // as no other closing falls on that day.
        list.fdesde = "2036-02-03";
        list.cargarlista();
        assertEquals(1, (int) list.rowcount);

        ((ListView) list.findViewById(R.id.list_cuentas)).performItemClick(null, 0, 0);
        Intent result = shadowOf(list).getResultIntent();
        // Robolectric does not deliver activity results by itself, so the list's result intent is
        // handed to the closing screen here.
        shadowOf(cashClosing).receiveResult(request.intent, Activity.RESULT_OK, result);

        assertEquals(closing, cashClosing.closingId);
        assertEquals("CIERRE 77", ((TextView) cashClosing.findViewById(R.id.TV_NUMERO)).getText().toString());
        // Read-only shows up as the counted-amount field being disabled.
        assertFalse(cashClosing.importeContadoText.isEnabled());
    }
}

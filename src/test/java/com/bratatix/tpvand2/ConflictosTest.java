/*
 * Checks the conflicts screen, reached from the back office through closed tickets. setUp inserts
 * one q1011997 account with one q2011997 line and keeps its generated id. The tests find that id
 * in the static cuentaRows table, open its lines and delete it. They also check that an account
 * with no end date does not keep the others out of the list. tearDown removes any rows left and
 * closes the connection.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.bratatix.tpvand2.activities.BackofficeActivity;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Accounts in conflict from the PDAs (conflictos, "Buscar cuentas especiales" of the closed
 * tickets): listed with their lines, and one deleted with its lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConflictosTest {
    /**
     * Generated id of the q1011997 row, used as its line's q1_id and to find it in the list.
     */
    private int account;

    @Before
    public void setUp() throws Exception {
        ReportTestData.connectToThisMachine();
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO q1011997 (N_PARTE, SERIE, NUMERO, FECHA_FIN, TOTAL, OBSERVACI2) VALUES (8801, 'Q', '12', '2032-02-03 12:00:00', 4.4, 'CONFLICTO PRUEBA')",
                Statement.RETURN_GENERATED_KEYS);
        st.executeUpdate();
        // The auto-increment id, not N_PARTE 8801, identifies the account in the list and in
        // tearDown.
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        account = keys.getInt(1);
        // One line of 2 × 2.2 = 4.4, matching the account's TOTAL.
        Database.getConnection().createStatement().executeUpdate(
                "INSERT INTO q2011997 (q1_id, NUM, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE) VALUES (" + account + ", 1, 'CERVEZA', 2, 2.2, 4.4)");
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        // Lines are deleted before the account; if the test already deleted both, these statements
        // affect no rows.
        st.executeUpdate("DELETE FROM q2011997 WHERE q1_id = " + account);
        st.executeUpdate("DELETE FROM q1011997 WHERE id = " + account);
        Database.closeConnection();
    }

    private static boolean exists(String sql) throws Exception {
        return Database.getConnection().createStatement().executeQuery(sql).next();
    }

    /** Back office, closed tickets, then its conflicts button. */
    private static conflictos openFromBackoffice() {
        // Each screen is built from the intent the previous button started: back office, then
        // closed tickets, then the conflicts search.
        BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        backoffice.findViewById(R.id.recuperarCuentasCobradasButton).performClick();
        ticketscerrados closed = Robolectric.buildActivity(ticketscerrados.class, shadowOf(backoffice).getNextStartedActivity()).setup().get();
        closed.findViewById(R.id.Button_buscar_cuentas).performClick();
        return Robolectric.buildActivity(conflictos.class, shadowOf(closed).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anAccountIsListedWithItsLinesAndDeleted() throws Exception {
        conflictos screen = openFromBackoffice();
        int row = -1;
        // cuentaRows is a static table filled when the screen loads, with the id in column 1; if
        // several rows match, the last one wins.
        for (int i = 0; i < conflictos.cuentaRows.length; i++) {
            if (String.valueOf(account).equals(conflictos.cuentaRows[i][1])) row = i;
        }
        assertTrue(row >= 0);
        // Column 12 joins SERIE and NUMERO with a slash, so 'Q' and '12' give "Q/12".
        assertEquals("Q/12", conflictos.cuentaRows[row][12]);

        ((ListView) screen.findViewById(R.id.list_cuentas)).performItemClick(null, row, row);
        // Clicking the row loads its lines into lineas, with the description in column 1.
        assertEquals(1, screen.lineas.length);
        assertEquals("CERVEZA", screen.lineas[0][1]);
        screen.findViewById(R.id.Button_anular).performClick();

        // After Button_anular, the account and its line must both be gone from the database.
        assertFalse(exists("SELECT 1 FROM q1011997 WHERE id = " + account));
        assertFalse(exists("SELECT 1 FROM q2011997 WHERE q1_id = " + account));
    }

    @Test
    public void anAccountWithNoEndDateDoesNotHideTheOthers() throws Exception {
        Statement st = Database.getConnection().createStatement();
        // A second account with no FECHA_FIN; the listing must still include the first one.
        st.executeUpdate("INSERT INTO q1011997 (N_PARTE, SERIE, NUMERO, TOTAL, OBSERVACI2) VALUES (8802, 'Q', '13', 1.5, 'SIN FECHA PRUEBA')");
        try {
            conflictos screen = openFromBackoffice();

            int row = -1;
            // The bound is the adapter's count, the rows the list actually shows.
            for (int i = 0; i < ((ListView) screen.findViewById(R.id.list_cuentas)).getAdapter().getCount(); i++) {
                if (String.valueOf(account).equals(conflictos.cuentaRows[i][1])) row = i;
            }
            assertTrue(row >= 0);
            assertEquals("Q/12", conflictos.cuentaRows[row][12]);
        } finally {
            // Removed by N_PARTE because its generated id was never read.
            st.executeUpdate("DELETE FROM q1011997 WHERE N_PARTE = 8802");
        }
    }
}

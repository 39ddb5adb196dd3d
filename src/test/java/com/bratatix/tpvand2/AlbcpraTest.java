/*
 * Exercises the purchase-entry screen albcpra against the database that Database connects to.
 * setUp inserts a warehouse for the configured sales point, a family and one article, and tearDown
 * deletes them along with the entry headers and lines the tests post. openEntries reaches the
 * screen through the back office and picks the test family, addThree adds a line of 3 through the
 * keypad, and post numbers the entry and posts it. The tests then query x1011997 and x2011997 for
 * the posted flag, the line count and the total.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import app.model.Warehouse;

import com.bratatix.tpvand2.activities.BackofficeActivity;
import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A stock entry (back office -> compras, albcpra): an article's quantity typed on the keypad, then posted. */
@RunWith(RobolectricTestRunner.class)
public class AlbcpraTest {
    /**
     * Ids of the rows inserted in setUp, used by the screen lookups and by tearDown to delete
     * exactly these rows.
     */
    private int warehouse;
    private int family;
    private int article;

    /**
     * Returns the first generated key, so the table needs an auto-increment id; the key is what
     * ties later rows and lookups to this row.
     */
    private static int insert(String sql) throws Exception {
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        return keys.getInt(1);
    }

    @Before
    public void setUp() throws Exception {
        // Settings are pointed and loaded before any insert, because the warehouse row takes the
        // sales point that loadSettings provides.
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings();
        warehouse = insert("INSERT INTO almacenes (nombre, id_puntoventa) VALUES ('ALMACEN PRUEBA', " + pendientes.getPuntoVenta() + ")");
        Warehouse.cache = null; // the warehouse list is cached across screens
        // The article is inserted with a price of 2, the figure the reopened-entry test multiplies
        // by 3.
        family = insert("INSERT INTO fa011997 (NOMBRE, CODIGO, tipo_fam, SUB, OCULTA) VALUES ('FAMILIA PRUEBA', '9901', '2', 0, 0)");
        article = insert("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, COSTE, PRE_VENT, TIPO) VALUES ('HARINA PRUEBA', " + family + ", 1.5, 2, '2')");
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        // Entry lines go before their headers and the article before its family and warehouse, so
        // no row is removed ahead of a row that points to it; CODART holds the article id as text.
        st.executeUpdate("DELETE FROM x2011997 WHERE CODART = '" + article + "'");
        st.executeUpdate("DELETE FROM x1011997 WHERE N_FACTURA IN ('ALB-PRUEBA-1', 'ALB-PRUEBA-2')");
        st.executeUpdate("DELETE FROM at011997 WHERE ID = " + article);
        st.executeUpdate("DELETE FROM fa011997 WHERE ID = " + family);
        st.executeUpdate("DELETE FROM almacenes WHERE ID = " + warehouse);
        // Closing the connection makes the next test open a fresh one.
        Database.closeConnection();
    }

    private static void tap(GridView grid, int position) {
        // The cell view is made from the adapter and clicked directly, so the tap needs no
        // laid-out grid; idling then runs what the click posted.
        grid.getAdapter().getView(position, null, grid).performClick();
        ShadowLooper.idleMainLooper();
    }

    private albcpra openEntries() {
        BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        backoffice.findViewById(R.id.comprasButton).performClick();
        // The compras button starts albcpra, and the screen is built from that recorded intent.
        albcpra screen = Robolectric.buildActivity(albcpra.class, shadowOf(backoffice).getNextStartedActivity()).setup().get();
        int f = 0;
        while (!String.valueOf(family).equals(screen.familyRows[f][0])) f++;
        tap(screen.familyGrid, f);
        // After the family tap, the first article row must be the test article, which addThree
        // then taps at position 0.
        assertEquals(String.valueOf(article), screen.articleRows[0][0]);
        return screen;
    }

    /** Taps the article and 3 on the keypad: a line of 3. */
    private static void addThree(albcpra screen) {
        tap(screen.articleGrid, 0);
        Dialog keypad = ShadowDialog.getLatestDialog();
        keypad.findViewById(R.id.Button03).performClick();
        keypad.findViewById(R.id.ButtonOK).performClick();
    }

    private static void post(albcpra screen, String number) {
        ((EditText) screen.findViewById(R.id.ET_N_FACTURA)).setText(number);
        screen.findViewById(R.id.Button_ticket).performClick();
    }

    @Test
    public void aQuantityOfAnArticleIsPostedAsAnEntry() throws Exception {
        albcpra screen = openEntries();
        addThree(screen);
        post(screen, "ALB-PRUEBA-1");

        ResultSet rs = Database.getConnection().createStatement().executeQuery(
                "SELECT x1.ENLAZADO, x2.CANTIDAD FROM x1011997 x1 JOIN x2011997 x2 ON x2.IDCAB = x1.ID WHERE x1.N_FACTURA = 'ALB-PRUEBA-1' AND x2.CODART = '" + article + "'");
        assertTrue(rs.next());
        assertEquals("S", rs.getString(1));
        assertEquals(3, rs.getDouble(2), 0.001);
    }

    @Test
    public void theNextEntryKeepsEachLine() throws Exception {
        albcpra screen = openEntries();
        addThree(screen);
        post(screen, "ALB-PRUEBA-1");
        // Two separate lines of 3 are added; the count of 2 below shows they stay as two lines
        // instead of merging into one.
        addThree(screen);
        addThree(screen);
        post(screen, "ALB-PRUEBA-2");

        ResultSet rs = Database.getConnection().createStatement().executeQuery(
                "SELECT COUNT(*) FROM x1011997 x1 JOIN x2011997 x2 ON x2.IDCAB = x1.ID WHERE x1.N_FACTURA = 'ALB-PRUEBA-2'");
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
    }

    @Test
    public void aReopenedEntryIsPostedWithItsLinesTotal() throws Exception {
        albcpra screen = openEntries();
        addThree(screen);
        ((EditText) screen.findViewById(R.id.ET_N_FACTURA)).setText("ALB-PRUEBA-1");
        // saveInvoice stores the entry without posting it, and its id is read from the static
        // currentInvoiceId before clearForm empties the screen; openInvoice then reloads the entry
        // by that id.
        screen.saveInvoice();
        String id = albcpra.currentInvoiceId;
        screen.clearForm();
        screen.openInvoice(id);
        post(screen, "ALB-PRUEBA-1");

        ResultSet rs = Database.getConnection().createStatement().executeQuery(
                "SELECT TOTAL FROM x1011997 WHERE ID = " + id);
        assertTrue(rs.next());
        assertEquals(6, rs.getDouble(1), 0.001); // 3 at the article's price of 2
    }
}

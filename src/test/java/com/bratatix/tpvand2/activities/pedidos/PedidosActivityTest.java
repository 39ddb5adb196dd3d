/*
 * Exercises PedidosActivity, reached through the back office's pedidos button and the "Pedido a
 * central" choice. setUp inserts a point of sale, renumbers it to ID 0 and builds Menu so the
 * program picks it up as the central. It then adds a local and a central warehouse, a family, an
 * article in it and one active default unit link for the article. Tests tap the first article in
 * the grid, work with the UnitOfMeasureFragment this opens and save with BT_PENDIENTE, then look
 * for the line in y2011997. tearDown removes order lines and headers and the seeded rows, resets
 * pendientes.idCentral and closes the connection.
 */
package com.bratatix.tpvand2.activities.pedidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;


import app.model.TpvConfig;
import app.model.Warehouse;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.activities.BackofficeActivity;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import java.io.FileWriter;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import payment.UnitOfMeasureFragment;

/**
 * Orders to the central (back office -> pedidos -> a central): an article's line stored with the
 * order; without a CENTRAL point of sale the screen refuses and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidosActivityTest {
    private int warehouse;
    /**
     * Holds 0 once setUp has moved the central point of sale to that ID.
     */
    private int central;
    private int centralWarehouse;
    private int family;
    private int article;

    /**
     * Runs one INSERT and returns its first generated key, which becomes the ID field of each
     * seeded row.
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
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        // The central is point of sale 0: the program's start (Menu) finds it with the station's settings.
        central = insert("INSERT INTO puntoventa (nombre) VALUES ('CENTRAL PRUEBA')");
        // Auto-increment gives some new ID; the row is renumbered to 0 and the field follows, so
        // the cleanup deletes ID 0.
        Database.executeUpdate("UPDATE puntoventa SET id = 0 WHERE id = " + central);
        central = 0;
        // Runs after the renumbering, so the program's start sees point of sale 0.
        Robolectric.buildActivity(com.bratatix.tpvand2.Menu.class).setup();
        // This terminal's point of sale: the seeded PUNTO DE VENTA 1 (an earlier loadSettings without a station leaves -1).
        pendientes.puntoVenta = "1";
        warehouse = insert("INSERT INTO almacenes (nombre, id_puntoventa) VALUES ('ALMACEN PRUEBA', " + pendientes.getPuntoVenta() + ")");
        // The central's own warehouse, attached to point of sale 0.
        centralWarehouse = insert("INSERT INTO almacenes (nombre, id_puntoventa) VALUES ('ALMACEN CENTRAL', " + central + ")");
        Warehouse.cache = null;
        family = insert("INSERT INTO fa011997 (NOMBRE, CODIGO, tipo_fam, SUB, OCULTA) VALUES ('FAMILIA PEDIDO', '0', '2', 0, 0)");
        article = insert("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, COSTE, PRE_VENT, TIPO) VALUES ('LECHE PRUEBA', " + family + ", 1, 1.5, '2')");
        // The article's only unit link is active, default and has factor 1; the saving tests
        // expect quantity 1 on the stored line.
        insert("INSERT INTO articulo_unidad_medida (id_articulo, id_unidad_medida, activa, es_default, factor_conversion) VALUES (" + article + ", 1000, 1, 1, 1)");
    }

    @After
    public void tearDown() throws Exception {
        // A static that a test or the program's start may have changed; it is reset to -1 here
        // whatever the test left in it.
        pendientes.idCentral = -1;
        Statement st = Database.getConnection().createStatement();
        // Order lines go first; headers are matched when either almacen or almacen_origen is the
        // local warehouse.
        st.executeUpdate("DELETE FROM y2011997 WHERE codart = '" + article + "'");
        st.executeUpdate("DELETE FROM y1011997 WHERE almacen = " + warehouse + " OR almacen_origen = " + warehouse);
        st.executeUpdate("DELETE FROM articulo_unidad_medida WHERE id_articulo = " + article);
        st.executeUpdate("DELETE FROM at011997 WHERE ID = " + article);
        st.executeUpdate("DELETE FROM fa011997 WHERE ID = " + family);
        st.executeUpdate("DELETE FROM almacenes WHERE ID IN (" + warehouse + ", " + centralWarehouse + ")");
        st.executeUpdate("DELETE FROM puntoventa WHERE ID = " + central);
        Database.closeConnection();
    }

    private static Intent openFromBackoffice() {
        BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        backoffice.findViewById(R.id.pedidosButton).performClick();
        // The pedidos button opens a dialog; idling lets it show before the latest dialog is
        // looked up.
        ShadowLooper.idleMainLooper();
        TextView aCentral = ShadowDialog.getLatestDialog().findViewById(R.id.pedidosACentralButton);
        assertEquals("Pedido a central", aCentral.getText().toString());
        aCentral.performClick();
        ShadowLooper.idleMainLooper();
        // Returns the intent that the "Pedido a central" choice started, so that each test builds
        // PedidosActivity from it.
        return shadowOf(backoffice).getNextStartedActivity();
    }

    private static void tapFirstArticle(PedidosActivity screen) {
        GridView articles = screen.findViewById(R.id.LinearLay_art);
        // Clicks a view built by the adapter for the first cell, then idles so that the unit
        // dialog fragment gets attached.
        articles.getAdapter().getView(0, null, articles).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the unit dialog's default unit, saves the order and checks its one line. */
    private void savedInItsDefaultUnit(PedidosActivity screen) throws Exception {
        // The unit dialog is found by its class name used as the tag; null here would mean no
        // dialog was opened.
        Fragment editor = screen.getFragmentManager().findFragmentByTag(UnitOfMeasureFragment.class.getName());
        editor.getView().findViewById(R.id.unidadMedidaDefaultButton).performClick();
        screen.findViewById(R.id.BT_PENDIENTE).performClick();

        ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT cantidad FROM y2011997 WHERE codart = '" + article + "'");
        assertTrue(rs.next());
        // One press of the default unit with factor 1 gives quantity 1 on the stored line.
        assertEquals(1, rs.getDouble(1), 0.001);
    }

    @Test
    public void anArticleLineIsStoredWithTheOrder() throws Exception {
        PedidosActivity screen = Robolectric.buildActivity(PedidosActivity.class, openFromBackoffice()).setup().get();
        // With the central at ID 0, the screen stays open.
        assertFalse(screen.isFinishing());

        tapFirstArticle(screen);
        savedInItsDefaultUnit(screen);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void anArticleWhoseUnitsAreAllInactiveIsOrderedInItsFirstUnit() throws Exception {
        // Every unit link of the article is made inactive; the dialog is still expected to offer a
        // default button and save the same one-unit line.
        Database.executeUpdate("UPDATE articulo_unidad_medida SET activa = 0 WHERE id_articulo = " + article);
        PedidosActivity screen = Robolectric.buildActivity(PedidosActivity.class, openFromBackoffice()).setup().get();

        tapFirstArticle(screen);
        savedInItsDefaultUnit(screen);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void anArticleWhoseUnitCannotBeReadShowsTheErrorAndNoUnitDialog() throws Exception {
        // a unit this terminal's units table does not hold (e.g. not yet received from the central)
        Database.executeUpdate("UPDATE articulo_unidad_medida SET id_unidad_medida = 999999 WHERE id_articulo = " + article);
        PedidosActivity screen = Robolectric.buildActivity(PedidosActivity.class, openFromBackoffice()).setup().get();

        tapFirstArticle(screen);

        // The failure is expected as a toast with the exception's text, and no unit dialog
        // fragment is attached.
        assertEquals("java.lang.IllegalArgumentException: null", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getFragmentManager().findFragmentByTag(UnitOfMeasureFragment.class.getName()));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void theUnitDialogRebuiltByTheSystemClosesAndTheArticleCanBeTappedAgain() throws Exception {
        ActivityController<PedidosActivity> controller = Robolectric.buildActivity(PedidosActivity.class, openFromBackoffice()).setup();
        tapFirstArticle(controller.get());

        // e.g. the tablet is turned: the system rebuilds the screen and its open dialog
        controller.recreate();
        // Idling lets the rebuilt screen settle; the restored unit dialog is expected to be gone,
        // so the article can be tapped again.
        ShadowLooper.idleMainLooper();

        PedidosActivity screen = controller.get();
        assertNull(screen.getFragmentManager().findFragmentByTag(UnitOfMeasureFragment.class.getName()));
        tapFirstArticle(screen);
        Fragment editor = screen.getFragmentManager().findFragmentByTag(UnitOfMeasureFragment.class.getName());
        // The reopened dialog's default button shows the unit's name, "UNIDADES".
        assertEquals("UNIDADES", ((TextView) editor.getView().findViewById(R.id.unidadMedidaDefaultButton)).getText().toString());
    }

    @Test
    public void withoutACentralTheScreenCloses() {
        // Set before openFromBackoffice runs, so the screen built from its intent finds no central
        // and finishes.
        pendientes.idCentral = -1;
        PedidosActivity screen = Robolectric.buildActivity(PedidosActivity.class, openFromBackoffice()).setup().get();

        assertTrue(screen.isFinishing());
    }
}

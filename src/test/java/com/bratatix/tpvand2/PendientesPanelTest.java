/*
 * Robolectric tests that drive the pending panel of the pendientes activity against the live
 * database and check both its widgets and the stored rows. setUp adds an operator tied to this
 * station, and each test then inserts the accounts, lines, avisos or buttons it needs before
 * opening the screen through MenuTest.enterSalesScreen. The read and update helpers run
 * one-parameter SQL for the checks and the cleanup. tearDown deletes every row keyed on the
 * operator id or the aviso sender and resets the static fields of pendientes, because those fields
 * outlive the activity and would otherwise carry into the next test.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.migration.ParameterStore;

import com.bratatix.tpvand2.components.NumberSpinner;
import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pending panel of the sales screen, reached from Menu ("Entrar") with an operator logged
 * in: the open accounts of this sales point, their selection and the sending of the held ones,
 * and the avisos for this station.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class PendientesPanelTest {
    /**
     * Generated key of the test operator; accounts, lines and print rows are tied to it, and
     * tearDown deletes them by it.
     */
    private String employeeId;
    /**
     * Stays null until a test opens the sales screen, and tearDown only runs the lifecycle calls
     * when it is set.
     */
    private ActivityController<pendientes> sales;
    private pendientes screen;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // currentUser is static, so it is written back to the same "-1" that tearDown leaves,
        // whatever an earlier test did.
        pendientes.currentUser = "-1";
        ParameterStore.refresh();
        // PUESTOS gets this station's id, which ties the operator to the station the screen runs
        // on.
        employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('CAMARERO PANEL', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        pendientes.loadSettings();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is paused, stopped and destroyed in lifecycle order before its rows are
        // deleted.
        if (sales != null) sales.pause().stop().destroy();
        // Print rows go first, because the subquery finds them only while their accounts in
        // p1011997 still exist; lines and accounts follow.
        update("DELETE FROM impresion WHERE id_doc IN (SELECT N_PARTE FROM p1011997 WHERE CODAGENTE = ?)", employeeId);
        update("DELETE FROM p2011997 WHERE OPERARIO = ?", employeeId);
        update("DELETE FROM p1011997 WHERE CODAGENTE = ?", employeeId);
        // Avisos are not tied to the operator, so they are found by their fixed sender instead.
        update("DELETE FROM avisos WHERE DE = ?", "COCINA DE PRUEBA");
        update("DELETE FROM cl011997 WHERE ID = ?", employeeId);
        pendientes.currentUser = "-1";
        pendientes.buttonEditMode = false;
        pendientes.editMode = false;
        // Clears the static current account, so the next test starts with no account open.
        pendientes.resetCurrentAccount();
        // Closed last, after every delete above has used the connection.
        Database.closeConnection();
    }

    /** Menu, "Entrar", and the operator logs in on the sales screen. */
    private void openSalesScreen() {
        sales = MenuTest.enterSalesScreen(employeeId);
        screen = sales.get();
    }

    /** An open account of this sales point, opened by the test's operator. */
    private String account(String state, double total) {
        // The SQL is built by concatenation from test values: account("J", 3) stores ESTADO 'J'
        // and TOTAL 3.0 and returns the generated N_PARTE as the account id.
        return Database.insertRecord("INSERT INTO p1011997 (ENLAZADO, BORRADO, PUNTOVENTA, CODAGENTE, ESTADO, TOTAL) VALUES ('N', 0, "
                + pendientes.getPuntoVenta() + ", " + employeeId + ", '" + state + "', " + total + ")");
    }

    /** The row of account id as the pending panel shows it. */
    private String shownRow(String id) {
        // Each row is rendered afresh with getView(i, null, list), so rows that are not laid out
        // count too. The "[X] " tick is stripped, and the id must be followed by a space, so id 12
        // does not match row "123 …".
        ListView list = (ListView) pendientes.pendientesList;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String text = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
            if (text.replace("[X] ", "").startsWith(id + " ")) return text;
        }
        return null;
    }

    /**
     * Matches on column 0 of the static accountRows array, which the code takes to run parallel to
     * the adapter; returns -1 when no row has the id.
     */
    private int rowOf(String id) {
        ListView list = (ListView) pendientes.pendientesList;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pendientes.accountRows[i][0].equals(id)) return i;
        }
        return -1;
    }

    @Test
    public void picksAnAccountFromThePanelAndHidesThePanel() throws Exception {
        String id = account("", 12.5);
        openSalesScreen();
        // The row text is the failure message; the total is shown with a decimal comma, so 12.5
        // appears as "12,50".
        assertTrue(shownRow(id), shownRow(id).endsWith("12,50"));

        ListView list = (ListView) pendientes.pendientesList;
        int row = rowOf(id);
        // Passes the row as both position and id, as a tap on the list would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Runs the work the click posted, so the checks below see its result.
        ShadowLooper.idleMainLooper();
        assertEquals(id, pendientes.currentTicket);
        assertEquals("CUENTA " + id, pendientes.tableLabel.getText().toString());
        // Picking the account stores MARCADO 1 on its row.
        assertEquals("1", read("SELECT MARCADO FROM p1011997 WHERE N_PARTE = ?", id));

        // OCULTAR folds the panel away; its tab brings it back
        screen.findViewById(R.id.BT_PTE_OCULTAR).performClick();
        // The panel is the list's parent view, which OCULTAR sets to GONE.
        assertEquals(View.GONE, ((View) list.getParent()).getVisibility());
        screen.findViewById(R.id.BT_PENDIENTES).performClick();
        assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
        // Once the panel is back, its tab button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.BT_PENDIENTES).getVisibility());
    }

    @Test
    public void selectsAllAndSendsTheHeldOrdersToTheKitchen() throws Exception {
        // The held account has ESTADO 'J', which the panel shows as "EN ESPERA"; the other account
        // has an empty state.
        String held = account("J", 3);
        String other = account("", 4);
        // VEZIMP 3 on the held account's line; sending is expected to set it back to 0.
        update("INSERT INTO p2011997 (N_PARTE, OPERARIO, DESCRIP, CANTIDAD, VEZIMP) VALUES (" + held + ", ?, 'CAFE', 1, 3)", employeeId);
        openSalesScreen();
        assertTrue(shownRow(held), shownRow(held).endsWith("EN ESPERA"));

        screen.findViewById(R.id.BT_PTE_TODAS).performClick();
        assertTrue(shownRow(held).startsWith("[X] "));
        assertTrue(shownRow(other).startsWith("[X] "));

        screen.findViewById(R.id.BT_PTE_ENVIAR).performClick();
        // the held account goes to the kitchen: no longer held, its line to print again, a print order
        assertEquals("", read("SELECT ESTADO FROM p1011997 WHERE N_PARTE = ?", held));
        assertEquals("0", read("SELECT VEZIMP FROM p2011997 WHERE N_PARTE = ?", held));
        // Only the held account gets a print order (tipo 1), even though both accounts were
        // selected.
        assertEquals("1", read("SELECT tipo FROM impresion WHERE id_doc = ?", held));
        assertEquals(null, read("SELECT tipo FROM impresion WHERE id_doc = ?", other));
        assertFalse(shownRow(held).contains("EN ESPERA"));
        // After sending, no row keeps its tick.
        assertFalse(shownRow(held).startsWith("[X] "));
        assertFalse(shownRow(other).startsWith("[X] "));
    }

    @Test
    public void showsTheAvisoForThisStationAndDeletesIt() throws Exception {
        // The second aviso's A differs only by a leading X, so only an exact match on the terminal
        // number leaves it out of the button.
        update("INSERT INTO avisos (DE, TEXTO, A) VALUES (?, 'MESA 7 LISTA', '" + pendientes.terminalNumber + "')", "COCINA DE PRUEBA");
        update("INSERT INTO avisos (DE, TEXTO, A) VALUES (?, 'OTRA CAJA', 'X" + pendientes.terminalNumber + "')", "COCINA DE PRUEBA");
        openSalesScreen();
        TextView avisos = screen.findViewById(R.id.BT_AVISOS);
        assertEquals("COCINA DE PRUEBA: MESA 7 LISTA", avisos.getText().toString());

        avisos.performClick();
        // A tap deletes the shown aviso's row, and the button falls back to "AVISOS".
        assertEquals(null, read("SELECT id FROM avisos WHERE DE = ? AND TEXTO = 'MESA 7 LISTA'", "COCINA DE PRUEBA"));
        assertEquals("AVISOS", avisos.getText().toString());
        // the aviso of another station stays
        assertEquals("OTRA CAJA", read("SELECT TEXTO FROM avisos WHERE DE = ?", "COCINA DE PRUEBA"));
    }

    /** MENÚ, MÁS OPCIONES and its button editing (the menu's action 52): the screen's edit mode. */
    private void enterEditMode() {
        // Each step idles the looper, because the options grid and the edit bar appear through
        // posted work.
        screen.findViewById(R.id.BT_MENU).performClick();
        screen.findViewById(R.id.BT_MAS_OPCIONES).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.BT_EDICION_BOTONES_FUNCION).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.BT_EDICION_TAMANOS).getVisibility());
    }

    @Test
    public void theLayoutSettingsShowTheStoredSizesAndTakeNewOnes() throws Exception {
        // gridHeight is static, and saving the panel writes into it, so the old value is put back
        // in finally.
        double gridHeight = ScreenMetrics.gridHeight;
        try {
            openSalesScreen();
            enterEditMode();
            screen.findViewById(R.id.BT_EDICION_TAMANOS).performClick();
            assertEquals(View.VISIBLE, screen.layoutSettingsPanel.getVisibility());
            NumberSpinner account = screen.findViewById(R.id.spAltoPanelCuenta);
            // The spinners open on the stored sizes as ScreenMetrics.getValue reports them.
            assertEquals(ScreenMetrics.getValue(ScreenMetrics.panelHeight), account.getValue());
            NumberSpinner text = screen.findViewById(R.id.spTamanoTextosApp);
            assertEquals(ScreenMetrics.getValue(ScreenMetrics.baseFontSize), text.getValue());

            NumberSpinner combinations = screen.findViewById(R.id.spAltoPanelCombinados);
            // The value goes in as text; saving is expected to turn it into 0.25, compared within
            // 0.0001.
            combinations.setValue("0.25");
            screen.findViewById(R.id.BT_AJUSTES_GUARDAR).performClick();
            assertEquals(0.25, ScreenMetrics.gridHeight, 0.0001);
            screen.findViewById(R.id.BT_AJUSTES_CERRAR).performClick();
            assertEquals(View.GONE, screen.layoutSettingsPanel.getVisibility());
        } finally {
            ScreenMetrics.gridHeight = gridHeight;
        }
    }

    @Test
    public void inButtonEditModeATapConfiguresTheButton() throws Exception {
        // A botones row named after the BT_CUENTAS view and marked main; tearDown does not cover
        // botones, so it is deleted in finally.
        String buttonId = Database.insertRecord("INSERT INTO botones (NOMBRE, TEXTO, principal) VALUES ('BT_CUENTAS', 'CUENTAS', " + app.model.PosButton.mainValue + ")");
        try {
            openSalesScreen();
            screen.findViewById(R.id.BT_CUENTAS).performClick();
            ShadowLooper.idleMainLooper();
            // Outside edit mode the tap does its usual work and opens no ButtonConfigDialog.
            assertFalse(ShadowDialog.getLatestDialog() instanceof ButtonConfigDialog);

            enterEditMode();
            screen.findViewById(R.id.BT_CUENTAS).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ButtonConfigDialog);
            ShadowDialog.getLatestDialog().dismiss();

            // SALIR leaves edit mode: its bar goes
            screen.findViewById(R.id.BT_EDICION_SALIR).performClick();
            // buttonEditMode is static; SALIR clears it and hides the edit bar.
            assertFalse(pendientes.buttonEditMode);
            assertEquals(View.GONE, screen.editPanel.getVisibility());
        } finally {
            update("DELETE FROM botones WHERE id = ?", buttonId);
        }
    }

    /**
     * Binds exactly one string parameter, so every statement passed to it has a single "?".
     */
    private static void update(String sql, String value) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(sql)) {
            st.setString(1, value);
            st.executeUpdate();
        }
    }

    /**
     * Returns the first column of the first row, or null when there is no row, so tests assert
     * null for "no such row".
     */
    private static String read(String sql, String value) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(sql)) {
            st.setString(1, value);
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }
}

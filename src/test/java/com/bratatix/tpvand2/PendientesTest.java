/*
 * Robolectric tests of the pendientes sales activity, from a logged-in operator through selling,
 * keypad entry, tariffs, kitchen orders, pre-tickets, payment and reports, run against the live
 * database and a LoopbackEscPosPrinter on a local port. setUp inserts the fixture rows, clears the
 * static caches that would keep stale tax and printer data, builds the activity and taps the
 * operator in the login dialog. Tests then press views by their shown text through click, find and
 * clickItem, and check both the screen and the stored rows. tearDown destroys the activity and
 * waits for its background prints before deleting rows in dependency order. It also restores the
 * station's VAT default and the static fields of pendientes.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import app.migration.ParameterStore;
import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

import devices.LoopbackEscPosPrinter;

import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sales screen behind the licence gate, with an operator logged in, a family of two articles,
 * a cash payment method and a network printer (a loopback stand-in) of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class PendientesTest {
    /**
     * Generated key of the test operator; accounts, lines, payments and print rows are deleted
     * through it.
     */
    private String employeeId;
    private String familyId;
    private String cashId;
    private String invitationId;
    private String printerId;
    private String codesId;
    private String zoneId;
    private String tableId;
    /**
     * The two generated VAT ids joined with ", ", ready for the IN list in tearDown, for example
     * "31, 32".
     */
    private String taxIds;
    /**
     * The station's IVADEFECTO before the test. null is taken to mean the station row was missing:
     * setUp then creates the row and tearDown deletes it; otherwise tearDown writes the old value
     * back.
     */
    private String stationTax;
    private LoopbackEscPosPrinter printer;
    private org.robolectric.android.controller.ActivityController<pendientes> controller;
    private pendientes screen;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings(); // this terminal's station, as Menu loads it before the sales screen
        employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('CAMARERO DE PRUEBA', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        familyId = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('CAFES DE PRUEBA')");
        // coffee has its own VAT type; beer has none, so it takes the station's default
        taxIds = Database.insertRecord("INSERT INTO ivas (CODIGO, TIPO) VALUES ('PT10', 10)") + ", " + Database.insertRecord("INSERT INTO ivas (CODIGO, TIPO) VALUES ('PT21', 21)");
        // The tax cache is cleared after the new VAT rows exist, so they are read again.
        app.model.TaxRate.cache = null;
        // The station id is turned into a string for the one-parameter read helper.
        stationTax = read("SELECT IVADEFECTO FROM puestos WHERE ID = ?", String.valueOf(ParameterStore.getPuestoId()));
        if (stationTax == null) Database.executeUpdate("INSERT INTO puestos (ID, NOMBRE) VALUES (" + ParameterStore.getPuestoId() + ", 'CAJA PRUEBA')");
        // PT21 becomes the station default, so CERVEZA, which has no TIVA, is taxed at 21 while
        // CAFE SOLO keeps PT10.
        Database.executeUpdate("UPDATE puestos SET IVADEFECTO = 'PT21' WHERE ID = " + ParameterStore.getPuestoId());
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT, TIVA) VALUES ('CAFE SOLO', " + familyId + ", 1.2, 'PT10')");
        String beerId = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT) VALUES ('CERVEZA', " + familyId + ", 2.5)");
        // The barcode that barcodeOnTheKeypadAddsItsArticle types on the keypad.
        Database.insertRecord("INSERT INTO art_barras (ID_ART, CODBARRAS) VALUES (" + beerId + ", '84123')");
        // The tests press the two payment methods by their NOMBRE on the payment dialog.
        cashId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA) VALUES ('T', 'EFECTIVO DE PRUEBA', '90', '0', 1)");
        invitationId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA) VALUES ('V', 'INVITACION DE PRUEBA', '91', '2', 1)");
        // The zone and table that tableMapOpensAnAccountOnTheTable picks on the map.
        zoneId = Database.insertRecord("INSERT INTO zonas (NOMBRE, tipo, TARIFA) VALUES ('SALON DE PRUEBA', 1, '1')");
        // placed on the plan as the floor-plan designer stores it
        tableId = Database.insertRecord("INSERT INTO mesas (NOMBRE, SALA, NUMERO, ANCHO, ALTO, IZQ, ARR) VALUES ('MESA 7', " + zoneId + ", 7, '60', '60', '100', '80')");
        printer = new LoopbackEscPosPrinter(0);
        codesId = Database.insertRecord("INSERT INTO codescape (ANCHO) VALUES ('42')");
        printerId = Database.insertRecord("INSERT INTO impresoras (NOMBRE, ID_ESC) VALUES ('127.0.0.1:" + printer.getPort() + "', " + codesId + ")");
        // The printer codes are cleared here because the codescape row above is new.
        app.model.Codescape.cache = null; // the printer codes are read once per process
        // Points the ticket printer parameter at the new printer row; tearDown sets it back to "".
        AppParamDefinitions.ticketPrinterNumber.setValue(printerId);
        pendientes.currentUser = "-1";
        // setup() runs the activity through create, start and resume, and the idle lets the
        // operator dialog show.
        controller = Robolectric.buildActivity(pendientes.class).setup();
        screen = controller.get();
        ShadowLooper.idleMainLooper();
        // the waiter logs in on the operator dialog the screen opens
        GridView operators = ShadowDialog.getLatestDialog().findViewById(R.id.LinearLay_comb);
        // Relies on the operator inserted above being in the static employees array, whose index
        // the code takes as the grid position.
        int position = 0;
        while (!pendientes.employees[position][0].equals(employeeId)) position++;
        operators.getAdapter().getView(position, null, operators).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        // Destroyed first, so the kitchen print worker ends, and then waited for before any row it
        // might read is deleted.
        controller.destroy();
        awaitBackgroundWork();
        AppParamDefinitions.ticketPrinterNumber.setValue("");
        // kitchenPrintsTheOrderOnThePrinter enables the print server; it is switched off here for
        // the next test.
        AppParamDefinitions.printServerActive.setEditable(false);
        // lastSelected is static and would otherwise carry a line position into the next test.
        pendientes.lastSelected = 0;
        printer.close();
        // Payments and print rows go before the accounts, because the subquery needs the accounts
        // to find them.
        delete("DELETE FROM cobros_p1 WHERE N_PARTE IN (SELECT N_PARTE FROM p1011997 WHERE CODAGENTE = ?)", employeeId);
        delete("DELETE FROM impresion WHERE camarero = ?", employeeId);
        delete("DELETE FROM p2011997 WHERE OPERARIO = ?", employeeId);
        delete("DELETE FROM p1011997 WHERE CODAGENTE = ?", employeeId);
        // Accounts opened on the test table are also removed by their table id.
        delete("DELETE FROM p1011997 WHERE ID_SINTOMA = ?", tableId);
        delete("DELETE FROM mesas WHERE ID = ?", tableId);
        delete("DELETE FROM zonas WHERE ID = ?", zoneId);
        // Barcode rows go before their articles, because the subquery reaches them through the
        // family's articles.
        delete("DELETE FROM art_barras WHERE ID_ART IN (SELECT ID FROM at011997 WHERE FAMILIA = ?)", familyId);
        delete("DELETE FROM at011997 WHERE FAMILIA = ?", familyId);
        delete("DELETE FROM fa011997 WHERE ID = ?", familyId);
        delete("DELETE FROM fcobros WHERE ID = ?", cashId);
        delete("DELETE FROM fcobros WHERE ID = ?", invitationId);
        delete("DELETE FROM impresoras WHERE ID = ?", printerId);
        delete("DELETE FROM codescape WHERE ID = ?", codesId);
        delete("DELETE FROM cl011997 WHERE ID = ?", employeeId);
        // taxIds is already a comma list, so it is concatenated into the IN clause.
        Database.executeUpdate("DELETE FROM ivas WHERE ID IN (" + taxIds + ")");
        if (stationTax == null) delete("DELETE FROM puestos WHERE ID = ?", String.valueOf(ParameterStore.getPuestoId()));
        else Database.executeUpdate("UPDATE puestos SET IVADEFECTO = '" + stationTax + "' WHERE ID = " + ParameterStore.getPuestoId());
        app.model.TaxRate.cache = null;
        pendientes.currentUser = "-1";
        pendientes.ticketSeries = "";
        // Clears the static current account, so the next test starts with none open.
        pendientes.resetCurrentAccount();
        Database.closeConnection();
    }

    /**
     * Waits for the work the screen left on other threads: the prints queued on AsyncTask's pool
     * and the kitchen print worker (it ends with the screen), so that none of it runs on into the
     * next test (its dialogs, its printer codes) after this test's rows are gone.
     */
    private void awaitBackgroundWork() throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, until AsyncTask's pool has no active task
        // and an empty queue.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 200 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) Thread.sleep(50);
        // Null when the screen started no kitchen worker; otherwise waits up to 10 s for it.
        if (screen.kitchenPrintThread != null) screen.kitchenPrintThread.join(10000);
    }

    private static void delete(String sql, String id) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(sql)) {
            st.setString(1, id);
            st.executeUpdate();
        }
    }

    private static String read(String sql, String id) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(sql)) {
            st.setString(1, id);
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Clicks the view under root that shows text (buttons of lists and grids included). */
    static void click(View root, String text) {
        // Fails with an AssertionError naming the text when no view shows it, then runs the work
        // the click posted.
        View view = find(root, text);
        if (view == null) throw new AssertionError("no button " + text);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view shows whole inside its window (on the screen), where a user can tap it. */
    static void assertOnScreen(View view) {
        // A visible rect equal to the view's full size means nothing is clipped: a 200×48 button
        // half out of the window gives a 200×24 rect and fails.
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("not whole on the screen: " + view, view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight());
    }

    static View find(View view, String text) {
        // Depth-first, first match wins, and the text must match exactly with equals.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // List rows are rendered afresh through the adapter, so rows that are not laid out can
        // match too.
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View found = find(list.getAdapter().getView(i, null, list), text);
                if (found != null) return found;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View root() {
        // Only the activity's window; dialogs have windows of their own, so tests pass a dialog's
        // decor view instead.
        return screen.getWindow().getDecorView();
    }

    /** The lines of the account as the screen shows them: "quantity description amount". */
    private String shownLines() {
        // Renders each row through the adapter and joins its three fields with spaces, each row
        // ending in "\n", for example "1,00x1,20€ CAFE SOLO 1,20€".
        AbsListView list = pendientes.linesList;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            text.append(((TextView) row.findViewById(R.id.CANTIDAD)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.DESCRIP)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.IMPORTE)).getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * Opens the family and sells one of each article, 1.20 + 2.50, for an account of 3.70.
     */
    private void sell() {
        click(root(), "CAFES DE PRUEBA");
        click(root(), "CAFE SOLO");
        click(root(), "CERVEZA");
    }

    @Test
    public void articleButtonsAddLinesToACounterAccount() throws Exception {
        sell();
        String ticket = pendientes.currentTicket;
        // The screen formats with decimal commas, while the database gives TOTAL 3.7 unpadded.
        assertEquals("1,00x1,20\u20ac CAFE SOLO 1,20\u20ac\n1,00x2,50\u20ac CERVEZA 2,50\u20ac\n", shownLines());
        assertEquals("3,70", pendientes.totalLabel.getText().toString());
        assertEquals("2", read("SELECT COUNT(*) FROM p2011997 WHERE N_PARTE = ? AND BORRADO = 0", ticket));
        assertEquals("3.7", read("SELECT TOTAL FROM p1011997 WHERE N_PARTE = ?", ticket));
        StartTest.show(screen, "venta.png");
    }

    /** A tap on a line's checkbox ticks the line, and the list, re-drawn, keeps the tick. */
    @Test
    public void aTickedLineStaysTickedWhenTheListRedraws() throws Exception {
        click(root(), "CAFES DE PRUEBA");
        click(root(), "CAFE SOLO");
        AbsListView list = pendientes.linesList;
        // getChildAt(0) is the attached first row, read again after the redraw to check that the
        // tick survives.
        list.getChildAt(0).findViewById(R.id.CheckBox01).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.CheckBox01)).isChecked());
        assertTrue(pendientes.orderLines.get(0).selected);
    }

    @Test
    public void barcodeOnTheKeypadAddsItsArticle() throws Exception {
        // The digits are typed and COD then looks up barcode 84123, which belongs to CERVEZA.
        for (String key : new String[] {"8", "4", "1", "2", "3", "COD"}) click(root(), key);
        assertEquals("1,00x2,50\u20ac CERVEZA 2,50\u20ac\n", shownLines());
        assertEquals("2.5", read("SELECT TOTAL FROM p1011997 WHERE N_PARTE = ?", pendientes.currentTicket));
    }

    @Test
    public void parkedAccountReopensFromThePendingList() throws Exception {
        sell();
        String ticket = pendientes.currentTicket;
        // CERRAR parks the account: the lines leave the screen and MARCADO goes back to 0.
        click(root(), "CERRAR");
        assertEquals("", shownLines());
        assertEquals("0", read("SELECT MARCADO FROM p1011997 WHERE N_PARTE = ?", ticket));
        // The pending row reads id, two spaces, 0, two spaces, then the total.
        clickItem(pendientes.pendientesList, ticket + "  0  3,70");
        assertEquals(ticket, pendientes.currentTicket);
        assertEquals("1,00x1,20\u20ac CAFE SOLO 1,20\u20ac\n1,00x2,50\u20ac CERVEZA 2,50\u20ac\n", shownLines());
    }

    @Test
    public void accountOpenAtAnotherDeviceStaysClosedHere() throws Exception {
        // MARCADO 1 with another MATRICULA marks the account as open on another device.
        String other = Database.insertRecord("INSERT INTO p1011997 (PUNTOVENTA, CODAGENTE, MARCADO, MATRICULA, TOTAL, BORRADO) VALUES ('"
                + pendientes.getPuntoVenta() + "', '" + employeeId + "', 1, 'OTRA-TABLET', 5, 0)");
        // Pausing and resuming reloads the pending list, so the inserted row appears.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        clickItem(pendientes.pendientesList, other + "  0  5,00");
        // currentTicket stays "0", the value it also has after a paid account closes, so no
        // account was opened.
        assertEquals("0", pendientes.currentTicket);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "La cuenta est\u00e1 abierta en otro puesto"));
    }

    @Test
    public void staffConsumptionShowsTheEmployeeAsTheCustomer() throws Exception {
        sell();
        click(root(), "CONSUMO PERSONAL");
        PersonalConsumDialog staff = (PersonalConsumDialog) ShadowDialog.getLatestDialog();
        GridView employees = staff.findViewById(R.id.LinearLay_comb);
        int position = 0;
        while (!staff.rows[position][0].equals(employeeId)) position++;
        employees.getAdapter().getView(position, null, employees).performClick();
        assertEquals(employeeId, pendientes.clientId);
        assertEquals("CAMARERO DE PRUEBA", pendientes.clienteLabel.getText().toString());
    }

    @Test
    public void tableMapOpensAnAccountOnTheTable() throws Exception {
        click(root(), "MESAS");
        // The map activity is built from the intent the screen started, and its result is handed
        // back with receiveResult.
        android.content.Intent map = shadowOf(screen).getNextStartedActivity();
        selecmesa tables = Robolectric.buildActivity(selecmesa.class, map).setup().get();
        ShadowLooper.idleMainLooper();
        clickItem(tables.findViewById(R.id.list_zonas), "SALON DE PRUEBA");
        assertNotNull(find(tables.findViewById(R.id.RelativeLayout01), "MESA 7"));
        clickItem(tables.findViewById(R.id.list_mesas), "MESA 7");
        // Waits up to 100 rounds of 50 ms for the map to finish after the table is picked.
        for (int i = 0; i < 100 && !tables.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        shadowOf(screen).receiveResult(map, android.app.Activity.RESULT_OK, null);
        click(root(), "CAFES DE PRUEBA");
        click(root(), "CAFE SOLO");
        // The first sale opens the account on the table (ID_SINTOMA) with the operator as
        // ID_DEFECTO.
        assertEquals(tableId, read("SELECT ID_SINTOMA FROM p1011997 WHERE N_PARTE = ?", pendientes.currentTicket));
        assertEquals(employeeId, read("SELECT ID_DEFECTO FROM p1011997 WHERE N_PARTE = ?", pendientes.currentTicket));
        assertEquals("1", read("SELECT COUNT(*) FROM p2011997 WHERE N_PARTE = ?", pendientes.currentTicket));
    }

    /** Clicks the row of the list that shows text, as a tap on the list. */
    static void clickItem(View view, String text) {
        AbsListView list = (AbsListView) view;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                // Clicks the first matching row, with i as both position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void keypadQuantityChangesTheSelectedLine() throws Exception {
        sell();
        // Typed 3 then X sets the quantity of the selected line, the CERVEZA just added: 3 × 2.50
        // = 7.50, and 1.20 + 7.50 = 8.70.
        click(root(), "3");
        click(root(), "X");
        assertEquals("1,00x1,20\u20ac CAFE SOLO 1,20\u20ac\n3,00x2,50\u20ac CERVEZA 7,50\u20ac\n", shownLines());
        assertEquals("8,70", pendientes.totalLabel.getText().toString());
        assertEquals("3", read("SELECT CANTIDAD FROM p2011997 WHERE N_PARTE = ? AND DESCRIP = 'CERVEZA'", pendientes.currentTicket));
    }

    @Test
    public void keypadQuantitySellsThatManyOfTheArticle() throws Exception {
        click(root(), "CAFES DE PRUEBA");
        // A quantity typed before the article is sold with it: 2.5 × 2.50 = 6.25.
        for (String key : new String[] {"2", ",", "5"}) click(root(), key);
        assertEquals("2,5", pendientes.keypadDisplay.getText().toString());
        click(root(), "CERVEZA");
        assertEquals("2,50x2,50\u20ac CERVEZA 6,25\u20ac\n", shownLines());
        assertEquals("2.5", read("SELECT CANTIDAD FROM p2011997 WHERE N_PARTE = ?", pendientes.currentTicket));
    }

    @Test
    public void keypadDiscountGoesOnTheSelectedLine() throws Exception {
        sell();
        click(root(), "DTO");
        // the discount is typed on the numpad it opens
        Dialog numpad = ShadowDialog.getLatestDialog();
        // The two keys typed give the 10 that the row stores as DESCUENTO; CERVEZA goes from 2.50
        // to 2.25, and 1.20 + 2.25 = 3.45.
        numpad.findViewById(R.id.Button01).performClick();
        numpad.findViewById(R.id.Button00).performClick();
        numpad.findViewById(R.id.ButtonOK).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1,00x1,20\u20ac CAFE SOLO 1,20\u20ac\n1,00x2,50\u20ac CERVEZA 2,25\u20ac\n", shownLines());
        assertEquals("3,45", pendientes.totalLabel.getText().toString());
        assertEquals("10 2.25", read("SELECT CONCAT(DESCUENTO, ' ', IMPORTE) FROM p2011997 WHERE N_PARTE = ? AND DESCRIP = 'CERVEZA'", pendientes.currentTicket));
    }

    @Test
    public void tariffPanelRepricesTheAccount() throws Exception {
        // Repricing on a tariff change is enabled only for this test and switched off in finally.
        AppParamDefinitions.changePricesOnTariffChange.setEditable(true);
        try {
            // Tariff 2 is one more than the base price: 2.20 and 3.50, total 5.7.
            Database.executeUpdate("UPDATE at011997 SET PRE_VENT2 = PRE_VENT + 1 WHERE FAMILIA = " + familyId);
            sell();
            click(root(), "TARIFA");
            click(root(), "TARIFA 2");
            assertEquals("TF2 TARIFA", ((TextView) pendientes.tarifaIndicator).getText().toString());
            // the keypad, hidden under the panel, is back
            assertEquals(View.VISIBLE, ((View) pendientes.keypadDisplay.getParent()).getVisibility());
            assertEquals("1,00x2,20\u20ac CAFE SOLO 2,20\u20ac\n1,00x3,50\u20ac CERVEZA 3,50\u20ac\n", shownLines());
            assertEquals("5.7", read("SELECT TOTAL FROM p1011997 WHERE N_PARTE = ?", pendientes.currentTicket));
        } finally {
            AppParamDefinitions.changePricesOnTariffChange.setEditable(false);
            // currentTarifa is static and set back to tariff 1 for the next test.
            pendientes.currentTarifa = "1";
        }
    }

    /** INVITACIÓN (menu) and DESECHO (keypad) charge nothing for the selected line; the paid invitation is in the invitations report. */
    @Test
    public void invitacionAndDesechoLeaveTheSelectedLineUncharged() throws Exception {
        sell();
        String ticket = pendientes.currentTicket;
        screen.findViewById(R.id.BT_MENU).performClick();
        screen.findViewById(R.id.BT_INVITACION).performClick();
        // In invitation mode the tap adds an invited CAFE SOLO charged at 0.
        click(screen.articleGrid, "CAFE SOLO");
        click(root(), "DESECHO");
        assertEquals("1,00x1,20\u20ac CAFE SOLO 1,20\u20ac\n1,00x2,50\u20ac CERVEZA 0,00\u20ac\n1,00x1,20\u20ac CAFE SOLO 0,00\u20ac\n", shownLines());
        assertEquals("1,20", pendientes.totalLabel.getText().toString());
        // Per line, in NUM order: REPAR, stored IMPORTE and VALORINVITADO; the uncharged lines
        // keep their price in VALORINVITADO, so the charged total is the 1.20 of the first line.
        assertEquals("0 1.2 0,1 0 2.5,2 0 1.2", read("SELECT GROUP_CONCAT(CONCAT(REPAR, ' ', IMPORTE, ' ', VALORINVITADO) ORDER BY NUM) FROM p2011997 WHERE N_PARTE = ?", ticket));

        click(root(), "COBRAR");
        // Paying the 1.20 closes the account before the report looks for it.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "EFECTIVO DE PRUEBA");
        informes menu = reportsMenu();
        menu.findViewById(R.id.BT_INF_INVITACIONES).performClick();
        informe_invitaciones report = Robolectric.buildActivity(informe_invitaciones.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.RB_TICKET).performClick();
        report.findViewById(R.id.BT_LANZAR).performClick();
        for (int i = 0; i < 100 && report.progressDialog.isShowing(); i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); } // the report's task runs on a thread of its own
        android.widget.ListView list = report.findViewById(R.id.list_cuentas);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("/" + read("SELECT NUMERO FROM p1011997 WHERE N_PARTE = ?", ticket), ((TextView) row.findViewById(R.id.NUMERO)).getText().toString());
        // The report writes decimals with a comma or a dot, so commas are turned into dots before
        // comparing.
        assertEquals("2.50", ((TextView) row.findViewById(R.id.BASE)).getText().toString().replace(',', '.'));
    }

    @Test
    public void notaKeepsATypedNoteOnTheAccount() throws Exception {
        sell();
        String ticket = pendientes.currentTicket;
        click(root(), "NOTA");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.ET_IDCODESCAPE)).setText("SIN HIELO");
        assertOnScreen(find(dialog, "Aceptar"));
        click(dialog, "Aceptar");
        // Gives the looper up to 100 rounds of 50 ms until the static textInputOpen flag clears.
        for (int i = 0; i < 100 && pendientes.textInputOpen; i++) ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("SIN HIELO", read("SELECT OBSERVACI2 FROM p1011997 WHERE N_PARTE = ?", ticket));
        assertTrue(pendientes.headerLabel.getText().toString(), pendientes.headerLabel.getText().toString().endsWith(" SIN HIELO"));
    }

    /** With SIV on, an account paid by invitation keeps the inviter picked on the payment dialog, and the invitations report lists it under that inviter. */
    @Test
    public void anAccountPaidByInvitationIsListedUnderItsInviter() throws Exception {
        // Enables the invitation payment flag; finally switches it off and deletes the inviter
        // row.
        AppParamDefinitions.invitationPaymentMethod.setEditable(true);
        String inviterId = Database.insertRecord("INSERT INTO invitables (NOMBRE) VALUES ('GERENCIA PRUEBA')");
        try {
            sell();
            String ticket = pendientes.currentTicket;
            click(root(), "COBRAR");
            View payment = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            click(payment, "INVITACION DE PRUEBA");
            // the method opens the inviter list; the operator picks one and the payment goes on
            android.widget.Spinner inviters = payment.findViewById(R.id.SP_INVITADOR);
            // Scans from the last item down and never takes position 0, so the assertion fails if
            // the inviter is not listed.
            int position = inviters.getCount() - 1;
            while (position > 0 && !"GERENCIA PRUEBA".equals(inviters.getItemAtPosition(position))) position--;
            assertTrue("no inviter to pick", position > 0);
            inviters.setSelection(position);
            ShadowLooper.idleMainLooper();
            // ENLAZADO 'S' and FORMACOBRO holding the inviter's name show the account paid by that
            // invitation.
            assertEquals("S GERENCIA PRUEBA", read("SELECT CONCAT(ENLAZADO, ' ', FORMACOBRO) FROM p1011997 WHERE N_PARTE = ?", ticket));

            informes menu = reportsMenu();
            menu.findViewById(R.id.BT_INF_INVITACIONES).performClick();
            informe_invitaciones report = Robolectric.buildActivity(informe_invitaciones.class, shadowOf(menu).getNextStartedActivity()).setup().get();
            android.widget.Spinner filter = report.findViewById(R.id.SP_INVITADOR);
            // Keeps the last matching entry; only one is expected.
            for (int i = 0; i < filter.getCount(); i++) if ("GERENCIA PRUEBA".equals(filter.getItemAtPosition(i))) filter.setSelection(i);
            report.findViewById(R.id.RB_TICKET).performClick();
            report.findViewById(R.id.BT_LANZAR).performClick();
            for (int i = 0; i < 100 && report.progressDialog.isShowing(); i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); } // the report's task runs on a thread of its own
            android.widget.ListView list = report.findViewById(R.id.list_cuentas);
            // With the filter on this inviter, only this ticket is listed.
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("/" + read("SELECT NUMERO FROM p1011997 WHERE N_PARTE = ?", ticket), ((TextView) row.findViewById(R.id.NUMERO)).getText().toString());
            assertEquals("GERENCIA PRUEBA 3.70", ((TextView) row.findViewById(R.id.AUTORIZADO)).getText() + " " + ((TextView) row.findViewById(R.id.BASE)).getText().toString().replace(',', '.'));
        } finally {
            AppParamDefinitions.invitationPaymentMethod.setEditable(false);
            delete("DELETE FROM invitables WHERE ID = ?", inviterId);
        }
    }

    /** The tariff chosen on the tariff panel stays with the account: reopened, it sells at that tariff. */
    @Test
    public void aReopenedAccountKeepsItsTariff() throws Exception {
        try {
            // Tariff 3 is two more than the base price, so a new CERVEZA costs 4.50 while the
            // lines already sold keep 1.20 and 2.50.
            Database.executeUpdate("UPDATE at011997 SET PRE_VENT3 = PRE_VENT + 2 WHERE FAMILIA = " + familyId);
            sell();
            String ticket = pendientes.currentTicket;
            click(root(), "TARIFA");
            click(root(), "TARIFA 3");
            click(root(), "CERRAR");
            assertEquals("3", read("SELECT TARIFA FROM p1011997 WHERE N_PARTE = ?", ticket));
            clickItem(pendientes.pendientesList, ticket + "  0  3,70");
            click(screen.articleGrid, "CERVEZA");
            assertEquals("1,00x1,20\u20ac CAFE SOLO 1,20\u20ac\n1,00x2,50\u20ac CERVEZA 2,50\u20ac\n1,00x4,50\u20ac CERVEZA 4,50\u20ac\n", shownLines());
        } finally {
            pendientes.currentTarifa = "1";
        }
    }

    @Test
    public void clearOnAnEmptyKeypadRemovesTheLastLine() throws Exception {
        sell();
        // C on an empty keypad marks the last line BORRADO 1 rather than deleting it, and the
        // total drops to 1.20.
        click(root(), "C");
        assertEquals("1,00x1,20\u20ac CAFE SOLO 1,20\u20ac\n", shownLines());
        assertEquals("1,20", pendientes.totalLabel.getText().toString());
        assertEquals("1", read("SELECT BORRADO FROM p2011997 WHERE N_PARTE = ? AND DESCRIP = 'CERVEZA'", pendientes.currentTicket));
        assertEquals("1.2", read("SELECT TOTAL FROM p1011997 WHERE N_PARTE = ?", pendientes.currentTicket));
    }

    @Test
    public void kitchenPrintsTheOrderOnThePrinter() throws Exception {
        // The print server setting is on before the activity is rebuilt, so the new screen starts
        // with it.
        AppParamDefinitions.printServerActive.setEditable(true);
        controller.destroy();
        controller = Robolectric.buildActivity(pendientes.class).setup();
        screen = controller.get();
        // The static course names hold 15 entries; SEGUNDOS sits at index 2, the ORDENPLATO both
        // lines are expected to get.
        pendientes.courseNames = new String[] {"ENTRANTES", "PRIMEROS", "SEGUNDOS", "POSTRES", "CAFES", "COPAS",
                "", "", "", "", "", "", "", "", ""};
        // the kitchen dialog: a course for the lines to come, then "Marchar" sends them
        click(root(), "COCINA");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SEGUNDOS");
        sell();
        String ticket = pendientes.currentTicket;
        // HAVING COUNT(*) = 2 returns "2" only when both lines carry course 2; otherwise no row,
        // and the read gives null.
        assertEquals("2", read("SELECT MIN(ORDENPLATO) FROM p2011997 WHERE N_PARTE = ? AND ORDENPLATO = 2 HAVING COUNT(*) = 2", ticket));
        click(root(), "COCINA");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Marchar");
        assertTrue(printer.awaitJobs(1, 10000));
        String text = new String(printer.getReceived(), StandardCharsets.ISO_8859_1);
        assertTrue(text.contains("COMANDA"));
        assertTrue(text.contains("CAMARERO: " + employeeId));
        assertTrue(text.contains("1 x CAFE SOLO"));
        // Waits up to 100 rounds of 50 ms for the account's print rows to be used up, then expects
        // ESTADOIMP to sum to 2 over the two lines.
        for (int i = 0; i < 100 && !"0".equals(read("SELECT COUNT(*) FROM impresion WHERE id_doc = ?", ticket)); i++) Thread.sleep(50);
        assertEquals("2", read("SELECT SUM(ESTADOIMP) FROM p2011997 WHERE N_PARTE = ?", ticket));
    }

    @Test
    public void anArticleWithSizesAndColoursAsksForThem() throws Exception {
        // The shirt and its links are removed in finally, along with the flag; the shirt itself
        // belongs to the family, so tearDown deletes it.
        AppParamDefinitions.sizesColorsActive.setEditable(true);
        String sizeId = Database.insertRecord("INSERT INTO tallas (NOMBRE) VALUES ('XL PRUEBA')");
        String colourId = Database.insertRecord("INSERT INTO colores (NOMBRE) VALUES ('ROJO PRUEBA')");
        String shirtId = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT) VALUES ('CAMISETA', " + familyId + ", 9)");
        Database.insertRecord("INSERT INTO art_tallas (ID_ART, ID_TALLA) VALUES (" + shirtId + ", " + sizeId + ")");
        Database.insertRecord("INSERT INTO art_colores (ID_ART, ID_COLOR) VALUES (" + shirtId + ", " + colourId + ")");
        try {
            click(root(), "CAFES DE PRUEBA");
            click(root(), "CAMISETA");
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            clickItem(dialog.findViewById(R.id.list_tallasasignadas), "XL PRUEBA");
            clickItem(dialog.findViewById(R.id.list_coloresasignados), "ROJO PRUEBA");
            click(dialog, "Ok");
            // The line stores both ids, and its description is the article name followed by the
            // size and the colour.
            assertEquals(sizeId + " " + colourId + " CAMISETA XL PRUEBA ROJO PRUEBA", read("SELECT CONCAT(ID_TALLA, ' ', ID_COLOR, ' ', DESCRIP) FROM p2011997 WHERE N_PARTE = ?", pendientes.currentTicket));
        } finally {
            AppParamDefinitions.sizesColorsActive.setEditable(false);
            delete("DELETE FROM art_tallas WHERE ID_ART = ?", shirtId);
            delete("DELETE FROM art_colores WHERE ID_ART = ?", shirtId);
            delete("DELETE FROM tallas WHERE ID = ?", sizeId);
            delete("DELETE FROM colores WHERE ID = ?", colourId);
        }
    }

    @Test
    public void preTicketLocksTheLines() throws Exception {
        sell();
        String ticket = pendientes.currentTicket;
        click(root(), "TICKET");
        // The pre-ticket sets COMENZADO 1 and prints the total with a dot.
        assertEquals("1", read("SELECT COMENZADO FROM p1011997 WHERE N_PARTE = ?", ticket));
        assertTrue("no pre-ticket printed", printer.awaitJobs(1, 10000));
        String text = printer.getReceivedText(StandardCharsets.ISO_8859_1);
        assertTrue(text, text.contains("PRETICKET"));
        assertTrue(text, text.contains("CAFE SOLO"));
        assertTrue(text, text.contains("3.70"));
        // X on an empty keypad would make the selected line 0 units: refused, as every change
        click(root(), "X");
        boolean warned = false;
        // All shown dialogs are searched, since the warning need not be the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            warned |= find(dialog.getWindow().getDecorView(), "YA SE HA IMPRESO EL PRETICKET DE LA CUENTA") != null;
        }
        assertTrue(warned);
        // Both lines are still there and not deleted after the refused change.
        assertEquals("2", read("SELECT COUNT(*) FROM p2011997 WHERE N_PARTE = ? AND BORRADO = 0", ticket));
    }

    /** The account keeps the operator who opened it (ID_DEFECTO): the pre-ticket names them. */
    @Test
    public void preTicketNamesTheOperator() throws Exception {
        controller.destroy();
        // Rebuilt through MenuTest.enterSalesScreen, so the operator logs in through the menu.
        controller = MenuTest.enterSalesScreen(employeeId);
        screen = controller.get();
        sell();
        click(root(), "TICKET");
        assertTrue("no pre-ticket printed", printer.awaitJobs(1, 10000));
        String text = printer.getReceivedText(StandardCharsets.ISO_8859_1);
        assertTrue(text, text.contains("OPERARIO: CAMARERO DE PRUEBA"));
    }

    @Test
    public void cashPaymentWithChangeClosesTheAccount() throws Exception {
        sell();
        String ticket = pendientes.currentTicket;
        click(root(), "COBRAR");
        View payment = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 1 then 0 enters 10 delivered; the change is 10 − 3.70 = 6.30.
        click(payment, "1");
        click(payment, "0");
        assertEquals("6.30", ((TextView) payment.findViewById(R.id.TV_CAMBIO_MULTI)).getText().toString().replace(',', '.'));
        assertOnScreen(find(payment, "EFECTIVO DE PRUEBA"));
        click(payment, "EFECTIVO DE PRUEBA");
        assertEquals("S", read("SELECT ENLAZADO FROM p1011997 WHERE N_PARTE = ?", ticket));
        assertEquals("3.7 10 6.3", read("SELECT CONCAT(IMPORTE, ' ', ENTREGA, ' ', CAMBIO) FROM cobros_p1 WHERE N_PARTE = ?", ticket));
        // the ticket carries its VAT: 1.20 at 10% and 2.50 at 21%, both included
        assertEquals("PT10 10 0.11,PT21 21 0.43", read("SELECT GROUP_CONCAT(CONCAT(TIPO, ' ', IVA, ' ', IMPOIVA) ORDER BY NUM) FROM p2011997 WHERE N_PARTE = ?", ticket));
        assertEquals("0.54", read("SELECT IVA FROM p1011997 WHERE N_PARTE = ?", ticket));
        assertEquals("0", pendientes.currentTicket);
    }

    @Test
    public void paidTicketsAreNumberedOnInTheirSeries() throws Exception {
        // A series unique to this operator, seeded with a paid ticket numbered 9, so the next two
        // paid tickets are expected to take 10 and 11.
        pendientes.ticketSeries = "P" + employeeId;
        Database.insertRecord("INSERT INTO p1011997 (SERIE, NUMERO, FECHA_FIN, PUNTOVENTA, ENLAZADO, CODAGENTE) VALUES ('"
                + pendientes.ticketSeries + "', '9', NOW(), '" + pendientes.getPuntoVenta() + "', 'S', '" + employeeId + "')");
        String numbers = "";
        for (int i = 0; i < 2; i++) {
            sell();
            String ticket = pendientes.currentTicket;
            click(root(), "COBRAR");
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "EFECTIVO DE PRUEBA");
            numbers += read("SELECT NUMERO FROM p1011997 WHERE N_PARTE = ?", ticket) + " ";
        }
        assertEquals("10 11 ", numbers);
    }

    @Test
    public void partPaymentLeavesTheRestPending() throws Exception {
        sell();
        String ticket = pendientes.currentTicket;
        click(root(), "COBRAR");
        Dialog payment = ShadowDialog.getLatestDialog();
        // Paying 2 of 3.70 leaves 1.70 pending with the dialog still open.
        click(payment.getWindow().getDecorView(), "2");
        click(payment.getWindow().getDecorView(), "EFECTIVO DE PRUEBA");
        assertTrue(payment.isShowing());
        assertEquals("1.70", ((TextView) payment.findViewById(R.id.TV_PTE_MULTI)).getText().toString().replace(',', '.'));
        // IF maps any value but 'S', NULL included, to 'N'.
        assertEquals("N", read("SELECT IF(ENLAZADO = 'S', 'S', 'N') FROM p1011997 WHERE N_PARTE = ?", ticket));
        assertEquals("2", read("SELECT SUM(IMPORTE) FROM cobros_p1 WHERE N_PARTE = ?", ticket));
    }

    @Test
    public void salirLeavesTheAccountOpenAndUnpaid() throws Exception {
        sell();
        String ticket = pendientes.currentTicket;
        click(root(), "COBRAR");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Salir");
        assertEquals("N", read("SELECT IF(ENLAZADO = 'S', 'S', 'N') FROM p1011997 WHERE N_PARTE = ?", ticket));
        assertEquals("0", read("SELECT COUNT(*) FROM cobros_p1 WHERE N_PARTE = ?", ticket));
        assertEquals(ticket, pendientes.currentTicket);
        assertEquals("1,00x1,20\u20ac CAFE SOLO 1,20\u20ac\n1,00x2,50\u20ac CERVEZA 2,50\u20ac\n", shownLines());
        assertEquals("3,70", pendientes.totalLabel.getText().toString());
        // Waits 2 s and expects no print job.
        assertTrue("printed", !printer.awaitJobs(1, 2000));
    }

    /** The reports menu as a user of this build opens it: the back office's Informes (MÁS OPCIONES hides its INFORMES). */
    private informes reportsMenu() {
        // Its informes button must be shown before it is clicked; the started intent then builds
        // the informes activity.
        com.bratatix.tpvand2.activities.BackofficeActivity backoffice = Robolectric.buildActivity(com.bratatix.tpvand2.activities.BackofficeActivity.class).setup().get();
        View button = backoffice.findViewById(R.id.informesButton);
        assertTrue(button.isShown());
        button.performClick();
        return Robolectric.buildActivity(informes.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** The options grid of the sales screen's menu (MENÚ, MÁS OPCIONES). */
    private Dialog moreOptions() {
        screen.findViewById(R.id.BT_MENU).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.BT_MAS_OPCIONES).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chargingWithoutAnAccountOnlyWarns() throws Exception {
        click(root(), "COBRAR");
        Dialog warning = ShadowDialog.getLatestDialog();
        // With no account open, COBRAR shows only this alert.
        assertTrue(warning instanceof android.app.AlertDialog);
        assertNotNull(find(warning.getWindow().getDecorView(), "NO HAY NINGUNA CUENTA ABIERTA"));
    }
}

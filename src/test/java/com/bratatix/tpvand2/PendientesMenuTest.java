package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.migration.ParameterStore;
import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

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
 * The sales screen's menu, from Menu's "Entrar" with an operator logged in: MENÚ opens the menu
 * panel, whose MÁS OPCIONES opens the options grid (buscar) and whose
 * TRASPASO moves lines to another account (the screen's own lock does not stop it, another station's does) and CERRAR closes it;
 * back from the transfer the screen shows the account as it is left; the keypad code 100002 releases the accounts' locks; MESAS and
 * UNIR on the table map join two tables, and the joined account, opened, stores the total of its lines.
 * With the back office on (MODOBACKOFFICE) the screen opens it over itself: its buttons open the
 * catalogue, the reports (informes) and the cash closing; this build hides GESTIÓN and INFORMES of the grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class PendientesMenuTest {
    private String employeeId;
    private String zoneId = "0";
    private String customerId = "0";
    private int lastAccount;
    private ActivityController<pendientes> controller;
    private pendientes screen;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        ParameterStore.refresh();
        employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('OPERARIO MENU', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        pendientes.currentUser = "-1";
        lastAccount = count("SELECT COALESCE(MAX(N_PARTE), 0) FROM p1011997");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE > " + lastAccount);
        Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE > " + lastAccount);
        Database.executeUpdate("DELETE FROM mesas WHERE SALA = " + zoneId);
        Database.executeUpdate("DELETE FROM zonas WHERE ID = " + zoneId);
        Database.executeUpdate("DELETE FROM cl011997 WHERE ID IN (" + employeeId + ", " + customerId + ")");
        Database.executeUpdate("DELETE FROM accesos WHERE Usuario = '" + employeeId + "'");
        Database.executeUpdate("UPDATE puestos SET ACTIVOSPERMISOS = 0 WHERE ID = " + ParameterStore.getPuestoId());
        Database.executeUpdate("DELETE FROM botones");
        pendientes.buttonEditMode = false;
        pendientes.editMode = false;
        pendientes.accessControlEnabled = false;
        pendientes.currentUser = "-1";
        pendientes.searchText = "";
        AppParamDefinitions.yopidoKioskZone.setValue("");
        pendientes.resetCurrentAccount();
        app.model.Zone.cache = null; // the zones are read once per process
        Database.closeConnection();
    }

    /** Menu's "Entrar" opens the sales screen, where the operator logs in. */
    private void openSalesScreen() {
        controller = MenuTest.enterSalesScreen(employeeId);
        screen = controller.get();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps button id of on, which shows (a user taps only what shows): starter starts the screen named, whose intent it gives. */
    private static Intent tapShown(android.app.Activity on, int id, android.app.Activity starter, String screen) {
        View button = on.findViewById(id);
        assertTrue(on.getResources().getResourceEntryName(id), button.isShown() && button.getWidth() > 0);
        button.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(starter).getNextStartedActivity();
        assertEquals(screen, next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** An open account of this sales point, with a line of description line (when not null). */
    private String account(String table, String line) throws Exception {
        String id = Database.insertRecord("INSERT INTO p1011997 (FECHA_FAC, TOTAL, ENLAZADO, BORRADO, OBSERVACI2, PUNTOVENTA, ID_PUESTO, ID_SINTOMA, ID_SECCION) VALUES (NOW(), 2, 'N', '0', 'CUENTA MENU', "
                + pendientes.getPuntoVenta() + ", " + pendientes.getWorkstationId() + ", " + table + ", " + zoneId + ")");
        if (line != null) ReportTestData.line(Integer.parseInt(id), "1", line, 1, 2, 2, 10, 0.18, 0, "0", 0);
        return id;
    }

    private static int count(String sql) throws Exception {
        ResultSet rs = Database.getConnection().createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    /** With the back office on (MODOBACKOFFICE), the sales screen opens it; its own buttons (this build hides GESTIÓN and INFORMES of MÁS OPCIONES) open the catalogue, the reports and the cash closing. */
    @Test
    public void theBackOfficeOpensTheCatalogueReportsAndTheCashClosing() throws Exception {
        AppParamDefinitions.backofficeMode.setEditable(true).save();
        try {
            openSalesScreen();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(com.bratatix.tpvand2.activities.BackofficeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
            com.bratatix.tpvand2.activities.BackofficeActivity backoffice = Robolectric.buildActivity(com.bratatix.tpvand2.activities.BackofficeActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper();
            StartTest.show(backoffice, "backoffice.png");
            tapShown(backoffice, R.id.articulosButton, backoffice, articulos_lista.class.getName());
            // its INFORMES starts the reports menu from the sales screen below it
            Intent reports = tapShown(backoffice, R.id.informesButton, screen, informes.class.getName());
            informes menu = Robolectric.buildActivity(informes.class, reports).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse(menu.isFinishing());
            tapShown(menu, R.id.bt_vtasdias, menu, "com.bratatix.tpvand2.informe_vtasperiodo");
            tapShown(backoffice, R.id.cierreCajaButton, backoffice, v5_cierrecaja.class.getName());
        } finally {
            AppParamDefinitions.backofficeMode.setEditable(false).save();
        }
    }

    /** "Tickets cerrados" (CuentasCobradasClickListener, code 5) of MÁS OPCIONES opens the charged accounts. */
    @Test
    public void theOptionsOpenTheChargedAccounts() {
        openSalesScreen();
        tap(R.id.BT_MENU);
        tap(R.id.BT_MAS_OPCIONES);
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.BT_TICKETSCERRADOS);
        assertTrue(button.isShown());
        button.performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ticketscerrados.class.getName(), list.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(ticketscerrados.class, list).setup().get().isFinishing());
    }

    @Test
    public void theBackOfficeOverTheScreenListsTheCustomers() {
        openSalesScreen();
        com.bratatix.tpvand2.activities.BackofficeActivity backoffice = Robolectric.buildActivity(com.bratatix.tpvand2.activities.BackofficeActivity.class).setup().get();
        backoffice.findViewById(R.id.clientesButton).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals("N", list.getStringExtra("buscando"));
        assertFalse(Robolectric.buildActivity(clientes.class, list).setup().get().isFinishing());
    }

    @Test
    public void unirOnTheTableMapJoinsTheAccountsOfTwoTables() throws Exception {
        pendientes.loadSettings();
        app.model.Zone.cache = null;
        zoneId = Database.insertRecord("INSERT INTO zonas (NOMBRE, tipo, TARIFA) VALUES ('SALON MENU', 1, '1')");
        String first = Database.insertRecord("INSERT INTO mesas (NOMBRE, SALA, NUMERO, ANCHO, ALTO) VALUES ('MESA UNO', " + zoneId + ", 1, 60, 60)");
        String second = Database.insertRecord("INSERT INTO mesas (NOMBRE, SALA, NUMERO, ANCHO, ALTO) VALUES ('MESA DOS', " + zoneId + ", 2, 60, 60)");
        String firstAccount = account(first, "MENU CAFE");
        String secondAccount = account(second, "MENU TE");
        openSalesScreen();

        PendientesTest.click(screen.getWindow().getDecorView(), "MESAS");
        Intent mapIntent = shadowOf(screen).getNextStartedActivity();
        selecmesa map = Robolectric.buildActivity(selecmesa.class, mapIntent).setup().get();
        ShadowLooper.idleMainLooper();
        PendientesTest.clickItem(map.findViewById(R.id.list_zonas), "SALON MENU");
        map.findViewById(R.id.BT_UNIRMESA).performClick();
        tapTable(map, first);
        tapTable(map, second);

        assertEquals(1, count("SELECT COUNT(*) FROM p2011997 WHERE DESCRIP = 'MENU CAFE' AND N_PARTE = '" + secondAccount + "'"));
        assertEquals(0, count("SELECT COUNT(*) FROM p1011997 WHERE N_PARTE = " + firstAccount));
        assertEquals(1, count("SELECT COUNT(*) FROM mesas WHERE ID = " + first + " AND imagen_ocu = '" + second + "'"));
        assertFalse(pendientes.keepOpen);
        // the kept account holds the total (and VAT, net) of the lines joined into it before anyone opens it
        ResultSet row = Database.getConnection().createStatement().executeQuery("SELECT CONCAT(TOTAL, ' ', IVA, ' ', NETO) FROM p1011997 WHERE N_PARTE = " + secondAccount);
        assertTrue(row.next());
        assertEquals("4 0.36 3.64", row.getString(1));

        // the joined account opens on the sales screen with the lines of both tables
        tapTable(map, second);
        for (int i = 0; i < 100 && !map.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        shadowOf(screen).receiveResult(mapIntent, android.app.Activity.RESULT_OK, null);
        assertEquals("4,00", pendientes.totalLabel.getText().toString());
    }

    /** Under UNIR a second tap on the same table waits for the other table: its account keeps its header and lines. */
    @Test
    public void unirTappingOneTableTwiceKeepsItsAccount() throws Exception {
        pendientes.loadSettings();
        app.model.Zone.cache = null;
        zoneId = Database.insertRecord("INSERT INTO zonas (NOMBRE, tipo, TARIFA) VALUES ('SALON MENU', 1, '1')");
        String first = Database.insertRecord("INSERT INTO mesas (NOMBRE, SALA, NUMERO, ANCHO, ALTO) VALUES ('MESA UNO', " + zoneId + ", 1, 60, 60)");
        Database.insertRecord("INSERT INTO mesas (NOMBRE, SALA, NUMERO, ANCHO, ALTO) VALUES ('MESA DOS', " + zoneId + ", 2, 60, 60)");
        String firstAccount = account(first, "MENU CAFE");
        openSalesScreen();

        PendientesTest.click(screen.getWindow().getDecorView(), "MESAS");
        selecmesa map = Robolectric.buildActivity(selecmesa.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        PendientesTest.clickItem(map.findViewById(R.id.list_zonas), "SALON MENU");
        map.findViewById(R.id.BT_UNIRMESA).performClick();
        try {
            tapTable(map, first);
            tapTable(map, first);

            assertEquals(1, count("SELECT COUNT(*) FROM p1011997 WHERE N_PARTE = " + firstAccount));
            assertEquals(1, count("SELECT COUNT(*) FROM p2011997 WHERE DESCRIP = 'MENU CAFE' AND N_PARTE = '" + firstAccount + "'"));
            assertEquals(0, count("SELECT COUNT(*) FROM mesas WHERE ID = " + first + " AND imagen_pos = '" + first + "'"));
        } finally {
            pendientes.keepOpen = false;
        }
    }

    /** A tap on the image of table id on the floor map. */
    private static void tapTable(selecmesa map, String id) {
        ViewGroup floor = map.findViewById(R.id.RelativeLayout01);
        int index = 0;
        while (!map.mesaData[index][0].equals(id)) index++;
        int images = -1;
        for (int i = 0; i < floor.getChildCount(); i++) {
            if (floor.getChildAt(i) instanceof ImageView && ++images == index) {
                floor.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no table " + id);
    }

    /** With the station's permissions on, an operator without CAMBIARPVP cannot reprice a line sent to the kitchen. */
    @Test
    public void aSentLineKeepsItsPriceWithoutThePermission() throws Exception {
        Database.executeUpdate("INSERT INTO accesos (Usuario, Funcion, MODIFICAR) VALUES ('" + employeeId + "', 'ARTICULOS', '1')");
        Database.executeUpdate("UPDATE puestos SET ACTIVOSPERMISOS = 1 WHERE ID = " + ParameterStore.getPuestoId());
        String id = account("0", "MENU FILETE");
        Database.executeUpdate("UPDATE p2011997 SET ESTADOIMP = 1 WHERE N_PARTE = " + id);
        openSalesScreen();
        int row = 0;
        while (!pendientes.accountRows[row][0].equals(id)) row++;
        ((ListView) pendientes.pendientesList).performItemClick(null, row, row);

        ListView lines = (ListView) pendientes.linesList;
        lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getAdapter().getView(0, null, lines), 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.ET_I3).isEnabled());
    }

    /** The sales screen opens account origin (two lines), MENÚ, TRASPASO: the transfer screen, with MENU TOSTADA moved to the destination. */
    private traspasos_cuentas transferToast(String origin) throws Exception {
        ReportTestData.line(Integer.parseInt(origin), "2", "MENU ZUMO", 1, 2, 2, 10, 0.18, 0, "0", 0);
        openSalesScreen();
        ListView pending = (ListView) pendientes.pendientesList;
        int row = 0;
        while (!pendientes.accountRows[row][0].equals(origin)) row++;
        pending.performItemClick(null, row, row);
        assertEquals(origin, pendientes.currentTicket);

        tap(R.id.BT_MENU);
        tap(R.id.BT_TRASPASO);
        traspasos_cuentas transfer = Robolectric.buildActivity(traspasos_cuentas.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        int toast = transfer.lineasOrigen.get(0).description.equals("MENU TOSTADA") ? 0 : 1;
        ((ListView) transfer.findViewById(R.id.list_cuenta_origen)).performItemClick(null, toast, toast);
        transfer.findViewById(R.id.BT_ADD_ONE).performClick();
        return transfer;
    }

    /** Taps button id of the transfer screen and waits for its work (run under a progress dialog). */
    private static void tapAndWait(traspasos_cuentas transfer, int id) throws Exception {
        transfer.findViewById(id).performClick();
        for (int i = 0; i < 100 && !transfer.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void traspasoMovesALineToANewAccount() throws Exception {
        String origin = account("0", "MENU TOSTADA");
        traspasos_cuentas transfer = transferToast(origin);
        // the table picker, hidden, leaves nothing of itself over the transfer screen
        assertFalse(transfer.findViewById(R.id.showListCheck).isShown());
        tapAndWait(transfer, R.id.BT_TRASPASAR_Y_CERRAR);

        int destination = transfer.cuentaDestino.value;
        assertTrue(destination > 0 && !origin.equals(String.valueOf(destination)));
        assertEquals(1, count("SELECT COUNT(*) FROM p2011997 WHERE DESCRIP = 'MENU TOSTADA' AND N_PARTE = '" + destination + "'"));
        assertEquals(1, count("SELECT COUNT(*) FROM p2011997 WHERE DESCRIP = 'MENU ZUMO' AND N_PARTE = '" + origin + "'"));
    }

    /** Back from TRASPASAR Y CERRAR the sales screen shows the origin account as the transfer left it, and COBRAR charges that. */
    @Test
    public void afterTraspasoTheScreenShowsAndChargesWhatIsLeft() throws Exception {
        String origin = account("0", "MENU TOSTADA");
        traspasos_cuentas transfer = transferToast(origin);
        tapAndWait(transfer, R.id.BT_TRASPASAR_Y_CERRAR);
        shadowOf(screen).receiveResult(transfer.getIntent(), shadowOf(transfer).getResultCode(), shadowOf(transfer).getResultIntent());

        assertEquals(1, pendientes.orderLines.size());
        assertEquals("2,00", pendientes.totalLabel.getText().toString());
        PendientesTest.click(screen.getWindow().getDecorView(), "COBRAR");
        assertEquals("2.00", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TV_COBRAR)).getText().toString().replace(',', '.'));
    }

    /** CERRAR of the transfer screen saves the move and closes the screen. */
    @Test
    public void cerrarOfTheTransferSavesAndCloses() throws Exception {
        String origin = account("0", "MENU TOSTADA");
        traspasos_cuentas transfer = transferToast(origin);
        tapAndWait(transfer, R.id.BT_CERRAR);

        assertTrue(transfer.isFinishing());
        assertEquals(1, count("SELECT COUNT(*) FROM p2011997 WHERE DESCRIP = 'MENU TOSTADA' AND N_PARTE = '" + transfer.cuentaDestino.value + "'"));
    }

    /** With "bloquear cuentas al abrirse" (BQCAB) on, an account another station opened meanwhile is not transferred. */
    @Test
    public void traspasoLeavesAnAccountOpenedElsewhereMeanwhile() throws Exception {
        boolean lock = AppParamDefinitions.lockAccountsOnOpen.isEnabled();
        AppParamDefinitions.lockAccountsOnOpen.setEditable(true).save();
        try {
            String origin = account("0", "MENU TOSTADA");
            traspasos_cuentas transfer = transferToast(origin);
            Database.executeUpdate("UPDATE p1011997 SET MARCADO = 1, MATRICULA = 'OTRA-TABLET' WHERE N_PARTE = " + origin);
            tapAndWait(transfer, R.id.BT_TRASPASAR_Y_CERRAR);

            assertEquals(2, count("SELECT COUNT(*) FROM p2011997 WHERE N_PARTE = '" + origin + "'"));
        } finally {
            AppParamDefinitions.lockAccountsOnOpen.setEditable(lock).save();
        }
    }

    /** The keypad's code 100002 (COD) releases the accounts left marked as open, so they open here again. */
    @Test
    public void code100002ReleasesTheAccountLocks() throws Exception {
        String other = account("0", null);
        Database.executeUpdate("UPDATE p1011997 SET MARCADO = 1, MATRICULA = 'OTRA-TABLET' WHERE N_PARTE = " + other);
        openSalesScreen();
        ViewGroup keypad = (ViewGroup) pendientes.keypadDisplay.getParent();
        for (String key : new String[] {"1", "0", "0", "0", "0", "2", "COD"}) {
            for (int i = 1; i < keypad.getChildCount(); i++) {
                if (PendientesTest.find(keypad.getChildAt(i), key) != null) PendientesTest.click(keypad.getChildAt(i), key);
            }
        }

        assertEquals(0, count("SELECT MARCADO FROM p1011997 WHERE N_PARTE = " + other));
        int row = 0;
        while (!pendientes.accountRows[row][0].equals(other)) row++;
        ((ListView) pendientes.pendientesList).performItemClick(null, row, row);
        assertEquals(other, pendientes.currentTicket);
    }

    @Test
    public void buscarOfTheOptionsShowsTheOpenAccountsThatHoldTheText() throws Exception {
        pendientes.loadSettings();
        String terrace = account("0", null);
        Database.executeUpdate("UPDATE p1011997 SET OBSERVACI2 = 'TERRAZA JUAN' WHERE N_PARTE = " + terrace);
        account("0", null);
        openSalesScreen();
        tap(R.id.BT_MENU);
        tap(R.id.BT_MAS_OPCIONES);
        ShadowDialog.getLatestDialog().findViewById(R.id.BT_BUSCAR).performClick();
        ShadowLooper.idleMainLooper();
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search instanceof BuscarAbiertasDialog);
        ((EditText) search.findViewById(R.id.ET_IDCODESCAPE)).setText("terraza");
        search.findViewById(R.id.Button01).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, pendientes.accountRows.length);
        assertEquals(terrace, pendientes.accountRows[0][0]);
        assertEquals(1, ((ListView) pendientes.pendientesList).getAdapter().getCount());
    }

    /** On a fresh botones table, Aspecto pantalla of MÁS OPCIONES and a tap on DCTO TOTAL open its dialog; the text saved there shows on the button. */
    @Test
    public void aspectoPantallaSetsTheTextOfDctoTotal() throws Exception {
        Database.executeUpdate("DELETE FROM botones");
        openSalesScreen();
        tap(R.id.BT_MENU);
        tap(R.id.BT_MAS_OPCIONES);
        View edit = ShadowDialog.getLatestDialog().findViewById(R.id.BT_EDICION_BOTONES_FUNCION);
        assertTrue(edit.isShown());
        edit.performClick();
        ShadowLooper.idleMainLooper();
        tap(R.id.BT_DCTO_TOTAL);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof ButtonConfigDialog);
        ((EditText) settings.findViewById(R.id.ET_TEXTO)).setText("REBAJA");
        settings.findViewById(R.id.Button01).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(settings.isShowing());
        assertEquals("REBAJA", ((android.widget.TextView) screen.findViewById(R.id.BT_DCTO_TOTAL)).getText().toString());
    }

    /** With an aspect group active (GRUPO_PARAMETROS_ASPECTO), DCTO TOTAL set twice from Aspecto pantalla keeps one row, and the text saved last shows on the button. */
    @Test
    public void aspectoPantallaUnderAnAspectGroupKeepsOneRowOfDctoTotal() throws Exception {
        Database.executeUpdate("DELETE FROM botones");
        String group = Database.insertRecord("INSERT INTO grupos_parametros (tipo, nombre, ptosventa) VALUES ('ASPECTO', 'GRUPO MENU', '" + ParameterStore.getPuntoVentaId() + "')");
        AppParamDefinitions.appearanceParamsGroup.setIntParsed(Integer.parseInt(group)).save();
        try {
            openSalesScreen();
            tap(R.id.BT_MENU);
            tap(R.id.BT_MAS_OPCIONES);
            ShadowDialog.getLatestDialog().findViewById(R.id.BT_EDICION_BOTONES_FUNCION).performClick();
            ShadowLooper.idleMainLooper();
            for (String text : new String[] {"REBAJA", "DESCUENTO"}) {
                tap(R.id.BT_DCTO_TOTAL);
                Dialog settings = ShadowDialog.getLatestDialog();
                assertTrue(settings instanceof ButtonConfigDialog);
                ((EditText) settings.findViewById(R.id.ET_TEXTO)).setText(text);
                settings.findViewById(R.id.Button01).performClick();
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, count("SELECT COUNT(*) FROM botones WHERE NOMBRE = 'BT_DCTO_TOTAL'"));
            assertEquals("DESCUENTO", ((android.widget.TextView) screen.findViewById(R.id.BT_DCTO_TOTAL)).getText().toString());
        } finally {
            AppParamDefinitions.appearanceParamsGroup.setIntParsed(0).save();
            Database.executeUpdate("DELETE FROM grupos_parametros WHERE id = " + group);
        }
    }

    /** In button editing (Aspecto pantalla) the bottom row lies clear of the edit bar and a tap where DCTO TOTAL is drawn opens its dialog; the bar's SALIR gives the screen its whole height back and the header shown before (the title and the operator). */
    @Test
    public void buttonEditingKeepsTheBottomRowClearOfTheBarAndSalirRestoresTheScreen() {
        openSalesScreen();
        String title = screen.getTitle().toString();
        assertEquals("OPERARIO MENU", pendientes.operatorNameLabel.getText().toString());
        tap(R.id.BT_MENU);
        tap(R.id.BT_MAS_OPCIONES);
        ShadowDialog.getLatestDialog().findViewById(R.id.BT_EDICION_BOTONES_FUNCION).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("EDICIÓN DE BOTONES", screen.getTitle().toString());
        Rect bar = new Rect(), button = new Rect();
        assertTrue(screen.editPanel.isShown() && screen.editPanel.getGlobalVisibleRect(bar));
        for (View row : new View[] {screen.findViewById(R.id.BT_DCTO_TOTAL), screen.findViewById(R.id.BT_NUEVA_EN_MESA), screen.findViewById(R.id.BT_ABRIR_CAJON), screen.findViewById(R.id.BT_TARIFA), pendientes.tariffGlobalButton}) {
            PendientesTest.assertOnScreen(row);
            row.getGlobalVisibleRect(button);
            assertFalse(((android.widget.TextView) row).getText() + " under the bar", Rect.intersects(bar, button));
        }
        screen.findViewById(R.id.BT_DCTO_TOTAL).getGlobalVisibleRect(button);
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, button.exactCenterX(), button.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, button.exactCenterX(), button.exactCenterY(), 0));
        ShadowLooper.idleMainLooper();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof ButtonConfigDialog);
        settings.findViewById(R.id.Button01).performClick();
        ShadowLooper.idleMainLooper();

        tap(R.id.BT_EDICION_SALIR);
        assertEquals(((View) screen.mainLayout.getParent()).getHeight(), screen.mainLayout.getHeight() - screen.mainLayout.getPaddingBottom());
        assertEquals(title, screen.getTitle().toString());
        assertTrue(pendientes.operatorNameLabel.isShown());
        assertEquals("OPERARIO MENU", pendientes.operatorNameLabel.getText().toString());
    }

    @Test
    public void clienteTakesTheCustomerOfAKioskOrderAndGivesItsLocator() throws Exception {
        pendientes.loadSettings();
        zoneId = Database.insertRecord("INSERT INTO zonas (NOMBRE, tipo, TARIFA) VALUES ('RECOGIDA MENU', 1, '1')");
        AppParamDefinitions.yopidoKioskZone.setValue(zoneId);
        customerId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TELEFONO, TIPO) VALUES ('ANA RECOGE', '600111222', 'CLIENTE')");
        openSalesScreen();
        tap(R.id.BT_MENU);
        screen.getWindow().getDecorView().findViewWithTag("BT_CLIENTE").performClick();
        ShadowLooper.idleMainLooper();
        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order instanceof ConceptoDialog);
        String account = pendientes.currentTicket;
        order.findViewById(R.id.BT_CLTE).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals("S", search.getStringExtra("buscando"));
        shadowOf(screen).receiveResult(search, android.app.Activity.RESULT_OK, new Intent().putExtra("result", customerId));
        assertEquals("ANA RECOGE", ((EditText) order.findViewById(R.id.NOMBRE_CLIENTE)).getText().toString());
        ((EditText) order.findViewById(R.id.ET_OBSERVACI2)).setText("SIN CEBOLLA");
        order.findViewById(R.id.BT_OK).performClick();
        for (int i = 0; i < 50 && order.isShowing(); i++) ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);

        ResultSet row = Database.getConnection().createStatement().executeQuery(
                "SELECT PROVEEDOR, TELEFONO, OBSERVACI2, ID_SECCION, LOCALIZADOR, CODCLIENTE FROM p1011997 WHERE N_PARTE = " + account);
        assertTrue(row.next());
        assertEquals("ANA RECOGE", row.getString(1));
        assertEquals("600111222", row.getString(2));
        assertEquals("SIN CEBOLLA", row.getString(3));
        assertEquals(zoneId, row.getString(4));
        assertEquals(6, row.getString(5).length());
        assertEquals(customerId, row.getString(6));
    }
}

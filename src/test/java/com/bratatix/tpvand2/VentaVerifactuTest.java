package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aeat.standin.AeatStandInServer;
import aeat.submission.AeatSubmitter;
import aeat.submission.Weltetor;

import android.widget.ListView;

import com.bratatix.tpvand2.pantallaincidenciasfacturas.PantallaIncidenciasFacturasActivity;
import com.bratatix.tpvand2.pantallaincidenciasfacturas.PantallaRectificacionMasivaActivity;
import com.bratatix.winex_pda3.R;

import invoicing.submission.FacturaItem;
import app.model.AppParamDefinitions;
import app.pago.RegistroEstadoSubida;
import app.pago.RegistroFacturacion;
import app.pos.TerminalSession;

import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Sales closed on the sales screen with VERI*FACTU switched on (test environment): each gets its
 * tax record chained to the one before, and the send step uploads them to the agency's stand-in.
 * Sending itself waits for the module licence (the send task), so the test sends as that task does;
 * a record the agency rejects is listed on the incidents screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VentaVerifactuTest {
    /**
     * The sales screen, built in setUp and destroyed in tearDown; sell closes payments through
     * controller.get().
     */
    private ActivityController<pendientes> controller;
    /**
     * Account ids (n_parte) of every sale and rectifying invoice made here; any new account must
     * be added, or tearDown leaves its rows and pendingRecords never sends it.
     */
    private final List<String> accounts = new ArrayList<>();
    /**
     * Replaced by a new instance when a test stops it and restarts; tearDown stops whichever is
     * current.
     */
    private AeatStandInServer server;
    private String realUrl;
    /**
     * The company's own tax id, put back in tearDown because setUp overwrites it with a fixed one.
     */
    private String taxId;
    private String taxRateId;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // The test articles point at this rate through TIVA = 'V9'; its id is kept to delete it
        // afterwards.
        taxRateId = Database.insertRecord("INSERT INTO ivas (CODIGO, DESCRIPCIO, TIPO, tipo_impuesto) VALUES ('V9', 'IVA 10 PRUEBA', '10', '01')");
        // The cache is cleared here and again in tearDown, bracketing the time the V9 row exists.
        app.model.TaxRate.cache = null;
        pendientes.currentUser = "1";
        controller = Robolectric.buildActivity(pendientes.class).setup();
        // terminalSession is read only after setup, once the activity has built it.
        TerminalSession session = pendientes.terminalSession;
        session.store.weltetorEnabled.setActivo(true);
        session.store.testEnvironment.setActivo(true);
        taxId = session.company.taxId;
        // Every test sells under this id; aFailedRecordLeavesLaterSalesCommitted swaps in an
        // invalid one for a single sale and restores this value.
        session.company.taxId = "B01234566";
        server = new AeatStandInServer();
        server.start(5000, false);
        // The real URL is saved before the swap so tearDown can put it back even after a test
        // restarts the server.
        realUrl = Weltetor.testSoapUrl;
        Weltetor.testSoapUrl = server.url();
    }

    @After
    public void tearDown() throws Exception {
        Weltetor.testSoapUrl = realUrl;
        if (server != null) server.stop();
        // Tax recording is switched off on the shared session so later test classes start without
        // it.
        pendientes.terminalSession.store.weltetorEnabled.setActivo(false);
        pendientes.terminalSession.company.taxId = taxId;
        // For each recorded account, deletes its rows in the four sales tables, the tax record
        // table first.
        for (String account : accounts) {
            Database.executeUpdate("DELETE FROM aeat_registros_facturacion WHERE n_parte = " + account);
            Database.executeUpdate("DELETE FROM cobros_p1 WHERE n_parte = " + account);
            Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + account);
            Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + account);
        }
        Database.executeUpdate("DELETE FROM ivas WHERE ID = " + taxRateId);
        // Every sell inserts its own article row, so all of them are removed by their shared
        // description.
        Database.executeUpdate("DELETE FROM at011997 WHERE DESCRIPCIO = 'MENU V9 PRUEBA'");
        app.model.TaxRate.cache = null;
        controller.destroy();
        Database.closeConnection();
    }

    /** A counter account with one article of that price at 10% VAT, paid in cash in full; returns its id. */
    private String sell(double amount) {
        // Each sale gets a fresh account, registered at once so it is cleaned up even if the
        // payment assertion fails.
        String account = pendientes.newAccount("0", "0");
        accounts.add(account);
        // A new article row per sale carries the price and the V9 rate; one unit of it is added to
        // the open account.
        pendientes.addArticleLine(Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, PRE_VENT, TIVA) VALUES ('MENU V9 PRUEBA', " + amount + ", 'V9')"), 1);
        // The amount goes in twice beside the screen's current total; the call returns true only
        // when the account is closed.
        assertTrue(controller.get().closePayment(null, "1", pendientes.currentTotal, amount, amount, "0", "N", "", false, false,
                Integer.parseInt(account), false, "", false, null));
        return account;
    }

    /** The records not sent yet of this sales point, of this test's own accounts. */
    private List<RegistroFacturacion> pendingRecords() throws Exception {
        TerminalSession session = pendientes.terminalSession;
        // Loads up to 1000 records still SIN_SUBIR for this sales point and environment.
        List<RegistroFacturacion> records = RegistroFacturacion.loadByEstado(Database.getConnection(), session.config.pointOfSale,
                session.deviceInfo.getEnvironment().id, 1000, RegistroEstadoSubida.SIN_SUBIR);
        // Keeps only this test's accounts, so records left by other tests in the same database are
        // not sent.
        records.removeIf(r -> !accounts.contains(String.valueOf(r.numeroParte)));
        return records;
    }

    /** Sends as the send task does (which waits for the module licence). */
    private void send(List<RegistroFacturacion> records) throws Exception {
        TerminalSession session = pendientes.terminalSession;
        // The tests read each record's state right after this returns, so the upload's outcome is
        // stored by then.
        AeatSubmitter.submitRegistros(records, session.deviceInfo.getEnvironment(), false, false, new OkHttpClient(), Database.getConnection(), session.company);
    }

    private ResultSet record(String account) throws Exception {
        // Only type 'A' records are read; a sale has one such row.
        ResultSet rs = Database.getConnection().createStatement().executeQuery(
                "SELECT orden_encadenamiento, huella, estado, xml FROM aeat_registros_facturacion WHERE tipo = 'A' AND n_parte = " + account);
        // Idles the main looper first so any alert the sale posted is shown and its text goes into
        // the failure message.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // On success the cursor is left on the row for the caller's getters.
        assertTrue("no tax record for sale " + account + (alert == null ? "" : ": " + org.robolectric.Shadows.shadowOf(alert).getMessage()), rs.next());
        return rs;
    }

    @Test
    public void aSaleGetsItsRecordChainedToThePreviousOneAndItIsSent() throws Exception {
        // Two sales in a row: 12.10 first, 5.50 second.
        ResultSet first = record(sell(12.10));
        ResultSet second = record(sell(5.50));
        // Chaining: the second record's order is exactly one past the first, e.g. 7 then 8.
        assertEquals(first.getInt("orden_encadenamiento") + 1, second.getInt("orden_encadenamiento"));
        String xml = new String(second.getBytes("xml"), StandardCharsets.UTF_8);
        // The second record's XML carries the first record's hash, and the two hashes differ.
        assertTrue(xml.contains("<Huella>" + first.getString("huella") + "</Huella>"));
        assertFalse(first.getString("huella").equals(second.getString("huella")));
        // 5.50 with 10% VAT included: base 5.00, VAT 0.50
        assertTrue(xml.contains("<CuotaRepercutida>0.50</CuotaRepercutida>"));
        assertTrue(xml.contains("<CuotaTotal>0.50</CuotaTotal>"));

        send(pendingRecords());
        // Every account of the test must be ACEPTADO after one upload.
        for (String account : accounts) assertEquals(RegistroEstadoSubida.ACEPTADO.code, record(account).getString("estado"));
    }

    /** A sale stored without its issuer NIF (the company's stands for it) still has the next sale's record chained to it. */
    @Test
    public void aSaleWithoutItsIssuerNifHasTheNextRecordChainedToIt() throws Exception {
        String first = sell(12.10);
        int order = record(first).getInt("orden_encadenamiento");
        // Blanks the issuer NIF stored on the first sale only after its record exists; the next
        // sale must still chain at order + 1.
        Database.executeUpdate("UPDATE p1011997 SET empresa_nif = '' WHERE n_parte = " + first);
        assertEquals(order + 1, record(sell(5.50)).getInt("orden_encadenamiento"));
    }

    /** A sale whose record cannot be made (a wrong company NIF) leaves the connection committing: the next sale's record reaches other connections. */
    @Test
    public void aFailedRecordLeavesLaterSalesCommitted() throws Exception {
        // An invalid tax id makes the first sale's record fail; the valid id is restored before
        // the second sale.
        pendientes.terminalSession.company.taxId = "1234";
        sell(12.10);
        pendientes.terminalSession.company.taxId = "B01234566";
        String second = sell(5.50);
        // A separate connection only sees committed rows, so a count of 1 proves the second sale's
        // record was committed.
        try (java.sql.Connection other = Database.createConnection()) {
            ResultSet rs = other.createStatement().executeQuery("SELECT COUNT(*) FROM aeat_registros_facturacion WHERE tipo = 'A' AND n_parte = " + second);
            rs.next();
            assertEquals(1, rs.getInt(1));
        }
    }

    @Test
    public void aRejectedRecordIsListedOnTheIncidentsScreen() throws Exception {
        sell(12.10);
        String second = sell(5.50);
        // Only the second goes: the agency does not hold the record it is chained to.
        List<RegistroFacturacion> pending = pendingRecords();
        // Drops the first sale so only the second is uploaded, without its predecessor.
        pending.removeIf(r -> !second.equals(String.valueOf(r.numeroParte)));
        send(pending);
        assertEquals(RegistroEstadoSubida.RECHAZADO.code, record(second).getString("estado"));

        // The incidents screen is built after the rejection so its list is loaded with it.
        PantallaIncidenciasFacturasActivity screen = Robolectric.buildActivity(PantallaIncidenciasFacturasActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        FacturaItem shown = null;
        // Scans every list entry for the second sale's account; its upload state text must start
        // with "Rechazado".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            FacturaItem item = (FacturaItem) list.getAdapter().getItem(i);
            if (second.equals(String.valueOf(item.nParte))) shown = item;
        }
        assertTrue("the rejected sale is not listed", shown != null);
        assertTrue(shown.subido.startsWith("Rechazado"));

        // its filters: only the records of another amount
        screen.findViewById(R.id.filtrosButton).performClick();
        android.app.Dialog filters = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) filters.findViewById(R.id.importeExactoET)).setText("12,10");
        filters.findViewById(R.id.ButtonOK).performClick();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(second.equals(String.valueOf(((FacturaItem) list.getAdapter().getItem(i)).nParte)));
        }
    }

    /** The id of the invoice that rectifies (cancels) sale account, once it exists; kept for the clean-up. */
    private String rectifyingOf(String account) throws Exception {
        // Polls up to 200 times with 50 ms waits, about 10 s, for a sales row whose n_parte_orig
        // is the sale and which already has a tax record; returns null on timeout.
        for (int i = 0; i < 200; i++) {
            ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT N_PARTE FROM p1011997 WHERE n_parte_orig = " + account);
            if (rs.next() && record(rs.getString(1), false) != null) {
                // Registered for clean-up before returning.
                accounts.add(rs.getString(1));
                return rs.getString(1);
            }
            // The cancellation posts back to the main looper, so it is idled between tries.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Unlike record(String), returns null instead of failing when the row does not exist yet, and
     * does not idle the looper.
     */
    private ResultSet record(String account, boolean required) throws Exception {
        ResultSet rs = Database.getConnection().createStatement().executeQuery(
                "SELECT orden_encadenamiento, huella, estado, xml FROM aeat_registros_facturacion WHERE tipo = 'A' AND n_parte = " + account);
        return rs.next() ? rs : null;
    }

    /** The closed tickets screen (from the back office) with sale found and selected. */
    private ticketscerrados closedTicket(String sale) throws Exception {
        // Serie and numero of the sale, used below to filter the closed tickets list down to it.
        ResultSet row = Database.getConnection().createStatement().executeQuery("SELECT SERIE, NUMERO FROM p1011997 WHERE N_PARTE = " + sale);
        row.next();
        com.bratatix.tpvand2.activities.BackofficeActivity backoffice = Robolectric.buildActivity(com.bratatix.tpvand2.activities.BackofficeActivity.class).setup().get();
        // The back office button starts the closed tickets screen; that started intent is used to
        // build it.
        backoffice.findViewById(R.id.recuperarCuentasCobradasButton).performClick();
        ticketscerrados screen = Robolectric.buildActivity(ticketscerrados.class, org.robolectric.Shadows.shadowOf(backoffice).getNextStartedActivity()).setup().get();
        screen.invoiceFilter.serie = row.getString(1);
        screen.invoiceFilter.numero = row.getString(2);
        screen.reloadAccounts();
        ListView list = screen.findViewById(R.id.list_cuentas);
        // Clicks the row whose second column holds the sale's account; selectedSaleNumber must
        // then match it.
        for (int i = 0; i < screen.ticketCount; i++) {
            if (sale.equals(ticketscerrados.ticketRows[i][1])) list.performItemClick(null, i, i);
        }
        assertEquals(sale, screen.selectedSaleNumber);
        return screen;
    }

    /** Cancelling a closed ticket (behind the cancel gate: the dialog as it opens) gives the rectifying invoice its record, chained to the sale's. */
    @Test
    public void aCancelledTicketGetsItsRecordChainedToTheSale() throws Exception {
        String sale = sell(12.10);
        ResultSet saleRecord = record(sale);
        ticketscerrados screen = closedTicket(sale);
        // The dialog is built and shown directly, skipping the screen's cancel button and the
        // checks it runs first.
        AnularTicketDialog dialog = new AnularTicketDialog(screen, false, new TicketCancelHandler(screen));
        dialog.show();
        // Button1 confirms the cancellation, which runs in the background; rectifyingOf waits for
        // its result.
        dialog.findViewById(R.id.Button1).performClick();

        String rectifying = rectifyingOf(sale);
        assertTrue("the cancelling invoice has no record", rectifying != null);
        ResultSet cancelRecord = record(rectifying);
        // The rectifying record chains one after the sale's, carries its hash and is of invoice
        // type R5.
        assertEquals(saleRecord.getInt("orden_encadenamiento") + 1, cancelRecord.getInt("orden_encadenamiento"));
        String xml = new String(cancelRecord.getBytes("xml"), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<Huella>" + saleRecord.getString("huella") + "</Huella>"));
        assertTrue(xml.contains("<TipoFactura>R5</TipoFactura>"));
        send(pendingRecords());
        assertEquals(RegistroEstadoSubida.ACEPTADO.code, record(rectifying).getString("estado"));
    }

    /** Taps the entry titled title of the latest popup menu. */
    private static void chooseMenu(String title) {
        // Uses the latest popup menu, so the caller must have just tapped the button that opens
        // it.
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem found = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            // Matches the exact title; with duplicates the last one wins.
            if (title.equals(menu.getMenu().getItem(i).getTitle().toString())) found = menu.getMenu().getItem(i);
        }
        assertTrue("no menu entry " + title, found != null);
        // Calls the menu's listener directly, then idles the looper so the action's posted work
        // runs.
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(found);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** An upload cut off (the agency unreachable) is listed; its record file is shown and its upload retried from the screen's menu. */
    @Test
    public void theIncidentsScreenShowsAndRetriesAnInterruptedUpload() throws Exception {
        String sale = sell(12.10);
        // With the server stopped the upload cannot connect, leaving the record in
        // SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO.
        server.stop();
        send(pendingRecords());
        assertEquals(RegistroEstadoSubida.SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO.code, record(sale).getString("estado"));

        PantallaIncidenciasFacturasActivity screen = Robolectric.buildActivity(PantallaIncidenciasFacturasActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (sale.equals(String.valueOf(((FacturaItem) list.getAdapter().getItem(i)).nParte))) {
                ((android.widget.CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.selected)).setChecked(true);
            }
        }
        screen.findViewById(R.id.masButton).performClick();
        chooseMenu("Mostrar fichero registro");
        android.app.AlertDialog shown = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The record file shown must hold the same hash stored for the sale.
        assertTrue(org.robolectric.Shadows.shadowOf(shown).getMessage().toString().contains("<Huella>" + record(sale).getString("huella") + "</Huella>"));

        screen.findViewById(R.id.masButton).performClick();
        chooseMenu("Reintentar subida");
        // Retrying only puts the record back to SIN_SUBIR; the upload is then made by send.
        assertEquals(RegistroEstadoSubida.SIN_SUBIR.code, record(sale).getString("estado"));
        // A stopped server is replaced by a new one, and its URL is read again before sending.
        server = new AeatStandInServer();
        server.start(5000, false);
        Weltetor.testSoapUrl = server.url();
        send(pendingRecords());
        assertEquals(RegistroEstadoSubida.ACEPTADO.code, record(sale).getString("estado"));
    }

    /** Idles the main looper until check holds (background work posts back to it), at most 10 s. */
    private static boolean await(java.util.function.BooleanSupplier check) throws InterruptedException {
        // Polls up to 200 times with 50 ms waits, about 10 s; the final call checks once more so a
        // late success still counts.
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return check.getAsBoolean();
    }

    /** A sale picked on the incidents screen is rectified to another total: the preview lists it, applying it writes the rectifying and the corrected invoice, each with its chained record. */
    @Test
    public void aMassRectificationPreviewsAndRectifiesTheSale() throws Exception {
        String sale = sell(12.10);
        // Stopping the server before sending makes the sale an interrupted upload, so it is listed
        // as an incident.
        server.stop();
        send(pendingRecords());
        PantallaIncidenciasFacturasActivity incidents = Robolectric.buildActivity(PantallaIncidenciasFacturasActivity.class).setup().get();
        ListView list = incidents.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (sale.equals(String.valueOf(((FacturaItem) list.getAdapter().getItem(i)).nParte))) {
                ((android.widget.CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.selected)).setChecked(true);
            }
        }
        incidents.findViewById(R.id.rectificarButton).performClick();
        PantallaRectificacionMasivaActivity screen = Robolectric.buildActivity(PantallaRectificacionMasivaActivity.class,
                org.robolectric.Shadows.shadowOf(incidents).getNextStartedActivity()).setup().get();

        // Adds a rule that sets the total to 10.
        screen.findViewById(R.id.BT_ANADIR).performClick();
        android.app.Dialog rule = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) rule.findViewById(R.id.cambiarImporteTotalCheck)).setChecked(true);
        ((android.widget.EditText) rule.findViewById(R.id.nuevoImporteTotalEdit)).setText("10");
        rule.findViewById(R.id.ButtonOK).performClick();
        screen.findViewById(R.id.BT_SIGUIENTE).performClick();
        ListView preview = screen.findViewById(R.id.ventasList);
        // The preview is built in the background; waits until its group is visible and lists at
        // least one sale.
        assertTrue("no preview", await(() -> screen.findViewById(R.id.previsualizacionGroup).getVisibility() == android.view.View.VISIBLE && preview.getAdapter().getCount() > 0));

        // The second tap applies the rectification; the screen finishing marks the end.
        screen.findViewById(R.id.BT_SIGUIENTE).performClick();
        assertTrue("not rectified", await(screen::isFinishing));
        // Ordered by N_PARTE, the first new row is taken as the rectifying invoice and the second
        // as the corrected one.
        ResultSet rows = Database.getConnection().createStatement().executeQuery("SELECT N_PARTE, TOTAL FROM p1011997 WHERE n_parte_orig = " + sale + " ORDER BY N_PARTE");
        List<String> made = new ArrayList<>();
        while (rows.next()) made.add(rows.getString(1));
        accounts.addAll(made);
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Exactly two invoices must point at the sale; any alert's text is used as the failure
        // message.
        assertEquals(alert == null ? "" : String.valueOf(org.robolectric.Shadows.shadowOf(alert).getMessage()), 2, made.size());
        ResultSet corrected = Database.getConnection().createStatement().executeQuery("SELECT TOTAL FROM p1011997 WHERE N_PARTE = " + made.get(1));
        corrected.next();
        // The corrected invoice replaces 12.10 with 10.00.
        assertEquals(10.0, corrected.getDouble(1), 0.001);
        ResultSet saleRecord = record(sale);
        int order = saleRecord.getInt("orden_encadenamiento");
        // If the sale's order is n, the rectifying record takes n + 1 and the corrected one n + 2.
        assertEquals(order + 1, record(made.get(0)).getInt("orden_encadenamiento"));
        assertEquals(order + 2, record(made.get(1)).getInt("orden_encadenamiento"));
        String xml = new String(record(made.get(1)).getBytes("xml"), StandardCharsets.UTF_8);
        // The corrected record declares 10.00 as its total and lists the invoices it rectifies.
        assertTrue(xml, xml.contains("<ImporteTotal>10.00</ImporteTotal>") && xml.contains("<FacturasRectificadas>"));
    }

    /**
     * Before a ticket is cancelled its customer's NIF is checked: a wrong check character stops it;
     * with a right one the checks go on to the VERI*FACTU licence, which this device lacks.
     */
    @Test
    public void aCustomerWithAWrongNifCheckCharacterStopsTheCancellation() throws Exception {
        app.model.Company company = pendientes.terminalSession.company;
        String name = company.invoiceName;
        company.invoiceName = "EMPRESA PRUEBA";
        // Company invoice name and a customer with a CIF are set up so the NIF checks run; both
        // are undone in finally.
        String customer = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, NOM_FAC, TIPO, CIF, codarti, apellido1_fac, apellido2_fac, nom_sin_apellidos_fac) VALUES ('CLIENTE NIF PRUEBA', 'CLIENTE NIF PRUEBA', 'CLIENTE', 'B01234567', 0, '', '', '')");
        try {
            String sale = sell(12.10);
            Database.executeUpdate("UPDATE p1011997 SET CODCLIENTE = " + customer + " WHERE N_PARTE = " + sale);
            ticketscerrados screen = closedTicket(sale);
            // Turned back off in finally, like the other shared settings.
            AppParamDefinitions.beta2025Cancel.setEditable(true);
            // Clears earlier dialogs so the latest one below comes from this tap.
            org.robolectric.shadows.ShadowDialog.reset();
            screen.findViewById(R.id.Button_anular).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // The wrong CIF must produce a "NIF incorrecto" message and never open the cancel
            // dialog.
            assertTrue(latestMessage(), latestMessage().contains("NIF incorrecto"));
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AnularTicketDialog);

            // With this CIF the checks pass the NIF and stop at the missing VERI*FACTU licence
            // instead.
            Database.executeUpdate("UPDATE cl011997 SET CIF = 'B01234566' WHERE ID = " + customer);
            screen.findViewById(R.id.Button_anular).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertTrue(latestMessage(), latestMessage().contains("licencia de VERI*FACTU"));
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AnularTicketDialog);
        } finally {
            company.invoiceName = name;
            AppParamDefinitions.beta2025Cancel.setEditable(false);
            Database.executeUpdate("DELETE FROM cl011997 WHERE ID = " + customer);
        }
    }

    private static String latestMessage() {
        // Returns an empty string when no alert was shown, so contains checks fail with a readable
        // message.
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? "" : String.valueOf(org.robolectric.Shadows.shadowOf(alert).getMessage());
    }
}

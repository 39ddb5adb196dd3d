/*
 * Sets up a closed ticket Y/9321 with a cash charge, a test payment method Q9, a customer and an
 * operator, then opens ticketscerrados through the back office while the operator is logged in on
 * the sales screen. The tests pick the ticket through selectTicket and drive dialogs with choose,
 * which finds an entry by its text. Some tests first add a loopback ESC/POS printer, a
 * full-invoice series or a local SMTP server. Each of those steps keeps the old setting in a
 * field, and tearDown restores the setting or deletes the row only when that field is set. Results
 * are checked in the database, on the printer's received text or in the captured mail.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.migration.ParameterStore;
import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.activities.BackofficeActivity;
import com.bratatix.winex_pda3.R;

import devices.LoopbackEscPosPrinter;
import devices.LoopbackSmtpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Closed tickets (ticketscerrados): a ticket is found by its number; its payment method is
 * changed from the actions menu on the header and on its charges; cancelling opens the cancel
 * dialog only while BETA2025_ANULACION is on. A ticket is reprinted on the ticket printer and a
 * document mailed; the full invoice over it takes the customer chosen in the invoice panel and the
 * next number of its series, and the customer's invoices list and print it.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsCerradosTest {
    /**
     * Generated id of the ticket, read from the insert's generated keys.
     */
    private int ticket;
    private ticketscerrados screen;
    private String customer;
    /**
     * Id of the series row, set only by addSeries and deleted in tearDown when not null.
     */
    private String series;
    /**
     * Set only by useLoopbackPrinter; tearDown restores the printer setting and deletes its rows
     * only when it is not null.
     */
    private LoopbackEscPosPrinter printer;
    private String codesId;
    private String printerId;
    /**
     * ticketPrinterNumber as it was before useLoopbackPrinter, restored in tearDown.
     */
    private String ticketPrinter;
    /**
     * The station's seven SMTP columns as they were, in the order of the SELECT in the mail test;
     * restored in tearDown only when set.
     */
    private String[] smtp;
    private String employee;
    private ActivityController<pendientes> sales;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // Q9 is created before the settings are loaded and removed by its code at the end of
        // tearDown.
        Database.getConnection().createStatement().executeUpdate(
                "INSERT INTO fcobros (CODIGO, NOMBRE, ACTIVA, TIPO, usa_periferico) VALUES ('Q9', 'TARJETA PRUEBA', 1, 4, 0)");
        pendientes.loadSettings();
        // Closed ticket Y/9321 for 7.5 paid as EFECTIVO, with ID_CIERRE 0 and this station's point
        // of sale and workstation bound as parameters.
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO p1011997 (FECHA_FIN, FECHA_FAC, TOTAL, ENLAZADO, BORRADO, SERIE, NUMERO, FORMACOBRO, IDCOBRO, ID_CIERRE, PUNTOVENTA, ID_PUESTO)"
                + " VALUES (NOW(), NOW(), 7.5, 'S', '0', 'Y', '9321', 'EFECTIVO', 'C', 0, ?, ?)", Statement.RETURN_GENERATED_KEYS);
        st.setInt(1, pendientes.getPuntoVenta());
        st.setInt(2, pendientes.getWorkstationId());
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        ticket = keys.getInt(1);
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + ticket + ", 'MENU DEL DIA', 1, 7.50, 7.50, 0)");
        customer = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, NOM_FAC, CIF, EMAIL, TIPO) VALUES ('BAR PRUEBA', 'BAR PRUEBA SL', 'B12345678', 'cliente@bar.test', 'CLIENTE')");
        // The matching charge row with the same 7.5 and method C; tests check that changing the
        // method reaches both rows.
        st = Database.getConnection().prepareStatement("INSERT INTO cobros_p1 (N_PARTE, IDCOBRO, IMPORTE, fecha, id_cierre) VALUES (?, 'C', 7.5, NOW(), 0)");
        st.setInt(1, ticket);
        st.executeUpdate();
        // the operator logs in on the sales screen, over which the back office opens
        employee = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('OPERARIO TICKETS', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        // Reset before entering the sales screen, and again in tearDown.
        pendientes.currentUser = "-1";
        sales = MenuTest.enterSalesScreen(employee);
        BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        // The closed-tickets button starts ticketscerrados, and that started intent is used to
        // build the screen.
        backoffice.findViewById(R.id.recuperarCuentasCobradasButton).performClick();
        screen = Robolectric.buildActivity(ticketscerrados.class, shadowOf(backoffice).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Turns the cancel parameter back off, since one test switches it on.
        AppParamDefinitions.beta2025Cancel.setEditable(false);
        sales.destroy();
        pendientes.currentUser = "-1";
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("DELETE FROM cl011997 WHERE ID = " + employee);
        st.executeUpdate("DELETE FROM cobros_p1 WHERE N_PARTE = " + ticket);
        st.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + ticket);
        st.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + ticket);
        // The customer's invoices are deleted before the customer row itself.
        st.executeUpdate("DELETE FROM v1011997 WHERE CODCLIENTE = '" + customer + "'");
        st.executeUpdate("DELETE FROM cl011997 WHERE ID = " + customer);
        if (series != null) st.executeUpdate("DELETE FROM series WHERE ID = " + series);
        if (printer != null) {
            AppParamDefinitions.ticketPrinterNumber.setValue(ticketPrinter);
            printer.close();
            st.executeUpdate("DELETE FROM impresoras WHERE ID = " + printerId);
            st.executeUpdate("DELETE FROM codescape WHERE ID = " + codesId);
        }
        if (smtp != null) {
            // The parameters are set in the order of the SELECT that filled smtp, and the eighth
            // is the workstation id.
            PreparedStatement restore = Database.getConnection().prepareStatement("UPDATE puestos SET SMTP_SERVER = ?, SMTP_PORT = ?, SMTP_TIPO = ?, SMTP_USER = ?, MAILDESDE = ?, MAIL_DESTINATARIO = ?, TEXTO_MAIL_ASUNTO = ? WHERE ID = ?");
            for (int i = 0; i < 7; i++) restore.setString(i + 1, smtp[i]);
            restore.setInt(8, pendientes.getWorkstationId());
            restore.executeUpdate();
        }
        // Removed last, after the ticket and charge rows that could hold Q9.
        st.executeUpdate("DELETE FROM fcobros WHERE CODIGO = 'Q9'");
        Database.closeConnection();
    }

    /** Searches this test's ticket by series and number (the shared database holds others), taps its row; false when it is not listed. */
    private boolean selectTicket() {
        // The filter narrows the list to this ticket's series and number before reloading.
        screen.invoiceFilter.serie = "Y";
        screen.invoiceFilter.numero = "9321";
        screen.reloadAccounts();
        ListView list = screen.findViewById(R.id.list_cuentas);
        // Only the first ticketCount rows are read. Column 1 holds the ticket id as a string, and
        // the tap uses the row index as both position and id.
        for (int i = 0; i < screen.ticketCount; i++) {
            if (String.valueOf(ticket).equals(ticketscerrados.ticketRows[i][1])) {
                list.performItemClick(null, i, i);
                return true;
            }
        }
        return false;
    }

    /** Clicks the entry showing text in the latest dialog. */
    private static void choose(String text) {
        // Idles first so the dialog from the previous click is shown before it is searched.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View entry = find(dialog.getWindow().getDecorView(), text);
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // Depth first in child order, so the first view whose trimmed text equals the label wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String paymentOf(String table) throws Exception {
        // Reads IDCOBRO of the first row for this ticket; both p1011997 and cobros_p1 key their
        // rows by N_PARTE.
        ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT IDCOBRO FROM " + table + " WHERE N_PARTE = " + ticket);
        rs.next();
        return rs.getString(1);
    }

    /** On the 1024x768 tablet the list shows the ticket's row and MÁS lies within the screen. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void theTicketIsListedAndItsPaymentMethodChanged() throws Exception {
        assertTrue(selectTicket());
        // The tap makes the listed ticket the selected sale.
        assertEquals(String.valueOf(ticket), screen.selectedSaleNumber);

        ShadowLooper.idleMainLooper();
        View more = screen.findViewById(R.id.BT_MAS);
        // The list has laid out at least one row on this screen size.
        assertTrue(((ListView) screen.findViewById(R.id.list_cuentas)).getChildCount() > 0);
        PendientesTest.assertOnScreen(more);
        more.performClick();
        // Goes through MÁS, then ASIGNAR FORMA COBRO, then the test method's name.
        choose("ASIGNAR FORMA COBRO");
        choose("TARJETA PRUEBA");

        // Both the header and its charge now hold Q9.
        assertEquals("Q9", paymentOf("p1011997"));
        assertEquals("Q9", paymentOf("cobros_p1"));
        // the row shows the amount charged by each active payment method (TARJETA PRUEBA) under the header's columns
        ViewGroup methods = ((ListView) screen.findViewById(R.id.list_cuentas)).getChildAt(0).findViewById(R.id.formaCobroGroup);
        StringBuilder shown = new StringBuilder();
        // The row's method columns are joined with '|', so a charged 7.5 shows as 7.50| or, with a
        // decimal comma, 7,50|.
        for (int i = 0; i < methods.getChildCount(); i++) shown.append(((TextView) methods.getChildAt(i)).getText()).append('|');
        assertTrue(shown.toString(), shown.toString().contains("7.50|") || shown.toString().contains("7,50|"));
    }

    /** Filtros with today as the last date lists the tickets closed today. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void theDateFilterKeepsTheTicketsOfItsLastDay() {
        View filters = screen.findViewById(R.id.Button02);
        PendientesTest.assertOnScreen(filters);
        filters.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's fields take dd/MM/yyyy, and both ends of the range are today, the date the
        // ticket was closed.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        ((TextView) dialog.findViewById(R.id.serieET)).setText("Y");
        ((TextView) dialog.findViewById(R.id.numeroET)).setText("9321");
        ((TextView) dialog.findViewById(R.id.fechaDesdeEdit)).setText(today);
        ((TextView) dialog.findViewById(R.id.fechaHastaEdit)).setText(today);
        // The series and number typed above narrow the list to this ticket within the range.
        dialog.findViewById(R.id.ButtonOK).performClick();
        ShadowLooper.idleMainLooper();

        boolean listed = false;
        // Checks every listed row, because the shared database can hold other tickets from the
        // same day.
        for (int i = 0; i < screen.ticketCount; i++) listed |= String.valueOf(ticket).equals(ticketscerrados.ticketRows[i][1]);
        assertTrue(listed);
    }

    @Test
    public void cancellingOpensTheCancelDialogOnlyWhileTheParameterIsOn() {
        assertTrue(selectTicket());
        // Clears the latest dialog so one shown earlier cannot satisfy or fail the checks below.
        ShadowDialog.reset();

        screen.findViewById(R.id.Button_anular).performClick();
        ShadowLooper.idleMainLooper();
        // With the parameter off, the click opens no AnularTicketDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AnularTicketDialog);

        // Switched on in the same test, so the second click shows the dialog's opening turning on
        // with the parameter.
        AppParamDefinitions.beta2025Cancel.setEditable(true);
        screen.findViewById(R.id.Button_anular).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnularTicketDialog);
    }

    /** The station's ticket printer is the loopback ESC/POS printer (as ImpresionTicketTest sets it up). */
    private void useLoopbackPrinter() throws Exception {
        printer = new LoopbackEscPosPrinter(0);
        // The escape codes are stored as comma-separated numbers and the line width as 42.
        codesId = Database.insertRecord("INSERT INTO codescape (NOMBRE, INICIALIZAR, `1x1`, `2x1`, CADENACORTE, ANCHO) VALUES ('ESCPOS PRUEBA', '27,64', '27,33,0', '27,33,16', '29,86,0', '42')");
        printerId = Database.insertRecord("INSERT INTO impresoras (NOMBRE, ID_ESC) VALUES ('127.0.0.1:" + printer.getPort() + "', " + codesId + ")");
        // Clears the cached codes so the new row is read.
        app.model.Codescape.cache = null;
        // Kept for tearDown before the station's ticket printer is switched to the new one.
        ticketPrinter = AppParamDefinitions.ticketPrinterNumber.getValue();
        AppParamDefinitions.ticketPrinterNumber.setValue(printerId);
    }

    /** A full-invoice series of this year for this point of sale, last number 41. */
    private void addSeries() throws Exception {
        // With NUMERO at 41, the next full invoice in series FQ gets 42.
        series = Database.insertRecord("INSERT INTO series (ANIO, NUMERO, PUNTOVENTA, SERIE, TIPO) VALUES (YEAR(NOW()), '41', '" + pendientes.getPuntoVenta() + "', 'FQ', 'FRA')");
    }

    private String read(String sql) throws Exception {
        ResultSet rs = Database.getConnection().createStatement().executeQuery(sql);
        // The first column of the first row, or null when nothing matches.
        return rs.next() ? rs.getString(1) : null;
    }

    @Test
    public void theTicketIsReprintedOnTheTicketPrinter() throws Exception {
        useLoopbackPrinter();
        assertTrue(selectTicket());

        screen.findViewById(R.id.button_Imprimir).performClick();

        // Waits up to 20 s for one print job.
        assertTrue("nothing printed", printer.awaitJobs(1, 20000));
        String text = printer.getReceivedText(StandardCharsets.ISO_8859_1);
        // The reprint shows series and number joined by a slash, the line and its amount.
        assertTrue(text.contains("Y/9321"));
        assertTrue(text.contains("MENU DEL DIA"));
        assertTrue(text.contains("7.50"));
    }

    /**
     * The mail half of "FACT. SIMPL. POR MAIL" and "ENVIAR FACTURA COMPLETA A4 POR MAIL" (their PDF
     * half needs the platform's PDF writer, which Robolectric lacks): the station's SMTP settings,
     * its default recipient when the customer has no address, its subject and the attachment.
     */
    @Test
    public void aDocumentIsMailedThroughTheStationsMailServer() throws Exception {
        LoopbackSmtpServer mail = new LoopbackSmtpServer(0);
        try {
            // The current values are saved before any change, so tearDown can put them back even
            // if the send fails.
            smtp = new String[7];
            ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT SMTP_SERVER, SMTP_PORT, SMTP_TIPO, SMTP_USER, MAILDESDE, MAIL_DESTINATARIO, TEXTO_MAIL_ASUNTO FROM puestos WHERE ID = " + pendientes.getWorkstationId());
            assertTrue(rs.next());
            for (int i = 0; i < 7; i++) smtp[i] = rs.getString(i + 1);
            // Points the station's mail settings at the local SMTP server's port, with a sender, a
            // default recipient and a subject that the assertions below look for.
            Database.executeUpdate("UPDATE puestos SET SMTP_SERVER = '127.0.0.1', SMTP_PORT = '" + mail.getPort() + "', SMTP_TIPO = '10', SMTP_USER = '',"
                    + " MAILDESDE = 'tpv@bar.test', MAIL_DESTINATARIO = 'gestoria@bar.test', TEXTO_MAIL_ASUNTO = 'Su factura' WHERE ID = " + pendientes.getWorkstationId());
            File pdf = File.createTempFile("Factura_", ".pdf");
            // A small file with a PDF header stands for the document; only its name is checked, in
            // the message data.
            java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4 prueba".getBytes(StandardCharsets.ISO_8859_1));

            // An empty recipient, so the message goes to the station's default recipient.
            assertTrue(AppUtils.sendMail("", pdf));

            assertEquals(1, mail.getMessages().size());
            LoopbackSmtpServer.Message message = mail.getMessages().get(0);
            assertEquals("tpv@bar.test", message.from);
            assertEquals(Arrays.asList("gestoria@bar.test"), message.recipients);
            assertTrue(message.data.contains("Subject: Su factura"));
            assertTrue(message.data.contains(pdf.getName()));
            pdf.delete();
        } finally {
            mail.close();
        }
    }

    @Test
    public void theFullInvoiceTakesTheChosenCustomerAndTheNextNumberOfItsSeries() throws Exception {
        addSeries();
        assertTrue(selectTicket());
        screen.findViewById(R.id.BT_MAS).performClick();
        // The invoice panel opens after this choice.
        choose("CREAR FACTURA COMPLETA Y ASIGNAR CLIENTE");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LY_FACTURAR).getVisibility());

        screen.findViewById(R.id.BT_BUSCAR_CLIENTE).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(clientes.class.getName(), search.getComponent().getClassName());
        // Returns the customer's id under "result", as the search screen would.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("result", customer));
        // The panel shows the invoicing name NOM_FAC, not NOMBRE.
        assertEquals("BAR PRUEBA SL", ((TextView) screen.findViewById(R.id.TV_NOMBRE_CLIENTE)).getText().toString());
        ((android.widget.CheckBox) screen.findViewById(R.id.CHK_IMPRIMIR_AL_FACTURAR)).setChecked(false);
        ((android.widget.CheckBox) screen.findViewById(R.id.CHK_ENVIAR_AMAIL)).setChecked(false);
        screen.findViewById(R.id.BT_FACTURAR).performClick();

        // The ticket now carries the customer and the new invoice's id.
        String invoice = read("SELECT ID_FACTURA FROM p1011997 WHERE N_PARTE = " + ticket + " AND CODCLIENTE = '" + customer + "'");
        assertNotNull(invoice);
        // The expected string joins the series, the number (41 + 1 = 42) and the ticket's 7.5.
        assertEquals("FQ 42 7.5", read("SELECT CONCAT(SERIE, ' ', N_FACTURA, ' ', TOTAL + 0) FROM v1011997 WHERE ID = " + invoice + " AND CODCLIENTE = '" + customer + "'"));
        // The series row has moved its last number on to 42.
        assertEquals("42", read("SELECT NUMERO FROM series WHERE ID = " + series));
        // The panel closes after invoicing.
        assertEquals(View.GONE, screen.findViewById(R.id.LY_FACTURAR).getVisibility());
    }

    @Test
    public void theCustomersFullInvoicesListAndPrintIt() throws Exception {
        addSeries();
        useLoopbackPrinter();
        // Invoices the ticket to the customer directly, without the closed-tickets screen.
        AppUtils.assignClient(Arrays.asList(ticket), Integer.valueOf(customer), null, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cliente.class);
        intent.putExtra("id_cliente", customer);
        intent.putExtra("of", "2");
        // Opens the customer's form for this customer id; the full-invoices button starts
        // facturascompletas.
        cliente form = Robolectric.buildActivity(cliente.class, intent).setup().get();
        form.findViewById(R.id.BT_FACTURAS_COMPLETAS).performClick();
        facturascompletas invoices = Robolectric.buildActivity(facturascompletas.class, shadowOf(form).getNextStartedActivity()).setup().get();

        // One row, because the customer was created in this test's setUp.
        assertEquals(1, facturascompletas.cuentaRows.length);
        // Column 12 shows series and number as FQ/42.
        assertEquals("FQ/42", facturascompletas.cuentaRows[0][12]);
        ((ListView) invoices.findViewById(R.id.list_facturas)).performItemClick(null, 0, 0);
        // Tapping the invoice lists its linked tickets, with the ticket id in column 1.
        assertEquals(String.valueOf(ticket), facturascompletas.linkedRows[0][1]);
        invoices.findViewById(R.id.button_Imprimir).performClick();

        // Waits up to 20 s for the invoice print; the text must hold the number, the customer's
        // name and the ticket's line.
        assertTrue("nothing printed", printer.awaitJobs(1, 20000));
        String text = printer.getReceivedText(StandardCharsets.ISO_8859_1);
        assertTrue(text.contains("FQ/42"));
        assertTrue(text.contains("BAR PRUEBA"));
        assertTrue(text.contains("MENU DEL DIA"));
    }
}

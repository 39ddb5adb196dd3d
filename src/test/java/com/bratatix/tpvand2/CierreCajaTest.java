/*
 * Robolectric tests for the back-office cash closing screen, v5_cierrecaja, run against the live
 * database connection. setUp inserts an unclosed, linked cash ticket of 10 for this terminal's
 * point of sale and desk, and remembers the highest movimientos_cambio id. Each test opens the
 * screen through BackofficeActivity, and the close helper confirms the Z closing and pumps the
 * main looper until the screen stops processing. The closing id the screen reports is kept in
 * closing so that tearDown can remove that cierres row along with the test rows, and close the
 * connection.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.activities.BackofficeActivity;
import com.bratatix.winex_pda3.R;

import devices.LoopbackEscPosPrinter;

import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import payment.Dispatcher;

/**
 * The cash closing (back office -> cierre de caja): a linked ticket paid in cash shows in the
 * pre-closing, and the Z closing writes a cierres row (with the observations typed before it) and
 * stamps its id on the ticket; the cash noted in and out counts in the expected cash; the report
 * panel starts with the reports the IC_* settings print in X, and the Z prints its report by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CierreCajaTest {
    /**
     * Generated key of the ticket row setUp inserts, which is its N_PARTE; the cobros_p1 row and
     * tearDown's deletes use it.
     */
    private int ticket;
    /**
     * Id of the cierres row the test's closing wrote; JUnit builds a new instance for each test,
     * so it stays 0 in a test that never closes.
     */
    private int closing;
    /**
     * Highest movimientos_cambio id before the test; cleanups filter on id > it so rows that
     * existed before the test are left alone.
     */
    private int lastMovement;

    @Before
    public void setUp() throws Exception {
        // Settings must point at this machine before loadSettings, so that terminalSession carries
        // this terminal's point of sale and desk for the inserts below.
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings();
        // COALESCE yields 0 on an empty table, so later filters on id > 0 still match every new
        // row.
        ResultSet last = Database.getConnection().createStatement().executeQuery("SELECT COALESCE(MAX(id), 0) FROM movimientos_cambio");
        last.next();
        lastMovement = last.getInt(1);
        int pointOfSale = pendientes.terminalSession.config.pointOfSale;
        int desk = pendientes.terminalSession.posId;
        // Linked (ENLAZADO 'S'), not deleted, paid in EFECTIVO and with ID_CIERRE 0; the tests
        // expect its TOTAL of 10 as the pre-closing cash and in the cierres row.
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO p1011997 (FECHA_FIN, TOTAL, ENLAZADO, BORRADO, SERIE, NUMERO, FORMACOBRO, IDCOBRO, ID_CIERRE, PUNTOVENTA, ID_PUESTO)"
                + " VALUES (NOW(), 10, 'S', '0', 'Z', '901', 'EFECTIVO', 'C', 0, ?, ?)", Statement.RETURN_GENERATED_KEYS);
        st.setInt(1, pointOfSale);
        st.setInt(2, desk);
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        ticket = keys.getInt(1);
        // The matching cobro of 10, tied to the ticket by N_PARTE and IDCOBRO 'C', also still
        // without a closing.
        st = Database.getConnection().prepareStatement(
                "INSERT INTO cobros_p1 (N_PARTE, IDCOBRO, IMPORTE, fecha, id_cierre, puntoventa, id_puesto) VALUES (?, 'C', 10, NOW(), 0, ?, ?)");
        st.setInt(1, ticket);
        st.setInt(2, pointOfSale);
        st.setInt(3, desk);
        st.executeUpdate();
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("DELETE FROM cobros_p1 WHERE N_PARTE = " + ticket);
        st.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + ticket);
        // Only change movements added since setUp with this observation prefix are removed.
        st.executeUpdate("DELETE FROM movimientos_cambio WHERE observaciones LIKE 'CAMBIO SIGUIENTE DEL CIERRE %' AND id > " + lastMovement);
        st.executeUpdate("DELETE FROM cierres WHERE ID = " + closing);
        // Rows left by cashNotedInAndOutIsExpectedAndClosed: its cash notes, which stay until here
        // so its closing can count them, and its payment form.
        st.executeUpdate("DELETE FROM b4011997 WHERE concepto IN ('COBRO PRUEBA', 'PAGO PRUEBA')");
        st.executeUpdate("DELETE FROM fcobros WHERE NOMBRE = 'EFECTIVO CIERRE'");
        Database.closeConnection();
    }

    /**
     * Clicks the back office's cierre de caja button and starts v5_cierrecaja with the very intent
     * that click started, so the screen gets the same extras as in the app.
     */
    private static v5_cierrecaja openClosing() {
        BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        backoffice.findViewById(R.id.cierreCajaButton).performClick();
        Intent intent = shadowOf(backoffice).getNextStartedActivity();
        return Robolectric.buildActivity(v5_cierrecaja.class, intent).setup().get();
    }

    /** Types the count and closes (Z, yes); a count off the expected cash asks again instead. */
    private static void close(v5_cierrecaja screen, double counted) throws Exception {
        screen.importeContadoText.setText(String.valueOf(counted));
        screen.findViewById(R.id.BT_CIERRE).performClick();
        // The latest dialog after BT_CIERRE is the Z confirmation.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Waits at most 200 × 50 ms = 10 s while procesando is set, idling the looper each time so
        // results the closing posts to the main thread run; it returns after that even if still
        // processing.
        for (int i = 0; i < 200 && screen.procesando; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aZClosingWritesTheClosingAndStampsTheTicket() throws Exception {
        v5_cierrecaja screen = openClosing();

        // The 10 of setUp's ticket, shown with two decimals.
        assertEquals("10.00", ((TextView) screen.findViewById(R.id.TV_EFECTIVO)).getText().toString());
        // Counting exactly the expected cash, 10 plus the initial change parsed from its field,
        // avoids the second prompt; for example an initial change of 50.00 gives 60.
        double expected = 10 + v5_cierrecaja.parseImporte(screen.initialChangeField);
        // Observations typed here before closing must reach cierres.OBSERVACIONES.
        screen.findViewById(R.id.BT_OBSERVACIONES).performClick();
        Dialog observations = ShadowDialog.getLatestDialog();
        ((EditText) observations.findViewById(R.id.observacionesEdit)).setText("FALTA UN BILLETE DE 5");
        observations.findViewById(R.id.okButton).performClick();
        close(screen, expected);

        closing = screen.closingId;
        assertTrue(closing > 0);
        PreparedStatement st = Database.getConnection().prepareStatement("SELECT IMPORTE, CAJA, CONTADO, OBSERVACIONES FROM cierres WHERE ID = ?");
        st.setInt(1, closing);
        ResultSet rs = st.executeQuery();
        assertTrue(rs.next());
        assertEquals(10, rs.getDouble("IMPORTE"), 0.001);
        assertEquals(10, rs.getDouble("CAJA"), 0.001);
        assertEquals(expected, rs.getDouble("CONTADO"), 0.001);
        assertEquals("FALTA UN BILLETE DE 5", rs.getString("OBSERVACIONES"));
        // The ticket is stamped: its ID_CIERRE now equals the new closing's id.
        rs = Database.getConnection().createStatement().executeQuery("SELECT ID_CIERRE FROM p1011997 WHERE N_PARTE = " + ticket);
        rs.next();
        assertEquals(closing, rs.getInt(1));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void contadoCountsTheCashByCoinsAndNotes() throws Exception {
        v5_cierrecaja screen = openClosing();
        screen.findViewById(R.id.BT_CONTAR).performClick();
        ShadowLooper.idleMainLooper();
        Dialog count = ShadowDialog.getLatestDialog();
        View note = count.findViewById(R.id.euro1000Image);
        PendientesTest.assertOnScreen(note);
        // two notes of 10 and a coin of 50 cents
        note.performClick();
        note.performClick();
        count.findViewById(R.id.euro50Image).performClick();
        count.findViewById(R.id.okButton).performClick();
        // Two notes of 10 and 0.50 in coin: 10 + 10 + 0.50 = 20.50.
        assertEquals("20.50", screen.importeContadoText.getText().toString());
    }

    /** Taps a control that lies whole on the screen. */
    private static void tapShown(View view) {
        // Asserting first makes a control clipped off screen fail the test instead of being
        // clicked unseen.
        PendientesTest.assertOnScreen(view);
        view.performClick();
        // Runs whatever the click posted to the main thread before the next step.
        ShadowLooper.idleMainLooper();
    }

    /** The sales screen's MENÚ, MÁS OPCIONES: the options dialog. */
    private static Dialog moreOptions(pendientes sales) {
        sales.findViewById(R.id.BT_MENU).performClick();
        // The looper is idled between clicks so the menu's contents exist before MÁS OPCIONES is
        // clicked.
        ShadowLooper.idleMainLooper();
        sales.findViewById(R.id.BT_MAS_OPCIONES).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void cashNotedInAndOutIsExpectedAndClosed() throws Exception {
        // On the sales screen's MÁS OPCIONES, each amount typed on its dialog's keys: ANOTAR COBRO of 5 and ANOTAR PAGO
        // of 2 in cash; CAMBIO: 3 added and 1 taken out
        String employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('CAJERO CIERRE', 'EMPLEADO', '" + app.migration.ParameterStore.getPuestoId() + "')");
        // An active payment form whose button is tapped to record each note; tearDown deletes it
        // by name.
        Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA) VALUES ('T', 'EFECTIVO CIERRE', '90', '0', 1)");
        pendientes.currentUser = "-1";
        org.robolectric.android.controller.ActivityController<pendientes> sales = MenuTest.enterSalesScreen(employeeId);
        try {
            // Each row holds the option button, the concept text and the keypad key that types the
            // amount, 5 for the cobro and 2 for the pago.
            Object[][] notes = {{R.id.BT_ANOTCOBRO, "COBRO PRUEBA", R.id.calc5}, {R.id.BT_ANOTPAGO, "PAGO PRUEBA", R.id.calc2}};
            for (Object[] note : notes) {
                moreOptions(sales.get()).findViewById((Integer) note[0]).performClick(); // MÁS OPCIONES scrolls to it
                ShadowLooper.idleMainLooper();
                // The amount entry is the PaymentFragment's dialog, found by its class-name tag.
                View entry = ((payment.PaymentFragment) sales.get().getFragmentManager().findFragmentByTag(payment.PaymentFragment.class.getName())).getDialog().getWindow().getDecorView();
                ((TextView) entry.findViewById(R.id.conceptoEdit)).setText((String) note[1]);
                tapShown(entry.findViewById((Integer) note[2]));
                PendientesTest.assertOnScreen(entry.findViewById(R.id.cancelButton));
                // Tapping the payment form button records the note.
                tapShown(CobroTarjetaTest.findButton(entry, "EFECTIVO CIERRE"));
            }
            // Each pair holds the option and the amount key; the check below expects 3 stored for
            // the addition and -1 for the removal.
            for (int[] change : new int[][] {{R.id.BT_ANIADIRCAMBIO, R.id.Button03}, {R.id.BT_RETIRARCAMBIO, R.id.Button01}}) {
                tapShown(moreOptions(sales.get()).findViewById(R.id.BT_EFECTIVO));
                tapShown(ShadowDialog.getLatestDialog().findViewById(change[0]));
                Dialog amount = ShadowDialog.getLatestDialog();
                ((EditText) amount.findViewById(R.id.observacionesEdit)).setText("CAMBIO PRUEBA");
                tapShown(amount.findViewById(change[1]));
                tapShown(amount.findViewById(R.id.okButton));
            }
            // GROUP_CONCAT ordered by id returns the amounts in insertion order as one string.
            ResultSet moved = Database.query("SELECT GROUP_CONCAT(importe ORDER BY id) FROM movimientos_cambio WHERE observaciones = 'CAMBIO PRUEBA' AND id > " + lastMovement);
            moved.next();
            assertEquals("3,-1", moved.getString(1));
        } finally {
            // These cleanups happen before the closing below, so its expected cash leaves out the
            // 3 and the -1; the b4011997 notes stay, as the logos delete reads them and the
            // closing counts them.
            sales.destroy();
            pendientes.currentUser = "-1";
            Database.executeUpdate("DELETE FROM cl011997 WHERE ID = " + employeeId);
            Database.executeUpdate("DELETE FROM movimientos_cambio WHERE observaciones = 'CAMBIO PRUEBA' AND id > " + lastMovement);
            Database.executeUpdate("DELETE FROM cu011997 WHERE observaci IN ('COBRO PRUEBA', 'PAGO PRUEBA')");
            Database.executeUpdate("DELETE FROM logos WHERE tipo = 'MOVCAJA' AND OBSERVACI2 IN (SELECT CONCAT('APUNTE ', id) FROM b4011997 WHERE concepto IN ('COBRO PRUEBA', 'PAGO PRUEBA'))");
        }
        // The closing-report settings: sales by operator print in X (1), cobros y pagos in Z (2).
        app.model.ParameterValue operators = AppParamDefinitions.closeoutSalesByOperatorReport, collections = AppParamDefinitions.closeoutCollectionsReport;
        // Enabled state and values are saved so the finally block can restore both settings.
        boolean[] wereOn = {operators.isEnabled(), collections.isEnabled()};
        String[] values = {operators.getValue(), collections.getValue()};
        operators.setEditable(true).setValue("1");
        collections.setEditable(true).setValue("2");
        String ticketPrinter = AppParamDefinitions.ticketPrinterNumber.getValue();
        // A codescape row whose command strings are used as given, for the loopback printer.
        String codesId = Database.insertRecord("INSERT INTO codescape (NOMBRE, INICIALIZAR, `1x1`, `2x1`, CADENACORTE, ANCHO) VALUES ('ESCPOS CIERRE', '27,64', '27,33,0', '27,33,16', '29,86,0', '42')");
        // A loopback printer on port 0, its actual port read back with getPort; try-with-resources
        // closes it.
        try (LoopbackEscPosPrinter printer = new LoopbackEscPosPrinter(0)) {
            // The ticket printer becomes a new impresoras row whose NOMBRE is the loopback address
            // and port.
            AppParamDefinitions.ticketPrinterNumber.setValue(Database.insertRecord("INSERT INTO impresoras (NOMBRE, ID_ESC) VALUES ('127.0.0.1:" + printer.getPort() + "', " + codesId + ")"));
            app.model.Codescape.cache = null; // the printer codes are read once per process
            v5_cierrecaja screen = openClosing();
            // INFORMES on the pre-closing (X) starts with the X reports ticked
            screen.findViewById(R.id.BT_INFORMES).performClick();
            ShadowLooper.idleMainLooper();
            // The report panel is the Dispatcher fragment tagged informes_cierre.
            View panel = ((Dispatcher) screen.getFragmentManager().findFragmentByTag("informes_cierre")).getView();
            // Sales by operator, set to 1 (X), starts ticked; cobros y pagos, set to 2 (Z), does
            // not.
            assertTrue(((CheckBox) panel.findViewById(R.id.ventasOperarioCheck)).isChecked());
            assertFalse(((CheckBox) panel.findViewById(R.id.cobrosPagosCheck)).isChecked());
            panel.findViewById(R.id.cancelButton).performClick();
            ShadowLooper.idleMainLooper();
            // Expected cash is the ticket's 10 plus the noted cobro of 5, minus the pago of 2,
            // plus the initial change; with 50.00 of change that is 63.
            close(screen, 10 + 5 - 2 + v5_cierrecaja.parseImporte(screen.initialChangeField));

            closing = screen.closingId;
            assertTrue(closing > 0);
            ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT COBROS, PAGOS FROM cierres WHERE ID = " + closing);
            assertTrue(rs.next());
            assertEquals(5, rs.getDouble(1), 0.001);
            assertEquals(2, rs.getDouble(2), 0.001);
            // Both notes now carry the new closing's id.
            rs = Database.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM b4011997 WHERE concepto IN ('COBRO PRUEBA', 'PAGO PRUEBA') AND id_cierre = " + closing);
            rs.next();
            assertEquals(2, rs.getInt(1));

            // the Z closing prints its report by itself, with the cobros y pagos of IC_COBROS_PAGOS
            assertTrue("no closing report printed", printer.awaitJobs(1, 20000));
            String report = printer.getReceivedText(StandardCharsets.ISO_8859_1);
            // (?s) lets .* span lines; a line holding COBROS must end in " 5.00".
            assertTrue(report, report.matches("(?s).*COBROS[^\\n]* 5\\.00\\n.*"));
            assertTrue(report, report.matches("(?s).*PAGOS[^\\n]* 2\\.00\\n.*"));
        } finally {
            // The impresoras row is deleted through the setting's current value before that
            // setting is put back.
            Database.executeUpdate("DELETE FROM impresoras WHERE ID = " + AppParamDefinitions.ticketPrinterNumber.getValue());
            AppParamDefinitions.ticketPrinterNumber.setValue(ticketPrinter);
            Database.executeUpdate("DELETE FROM codescape WHERE ID = " + codesId);
            operators.setEditable(wereOn[0]).setValue(values[0]);
            collections.setEditable(wereOn[1]).setValue(values[1]);
        }
    }
}

package com.bratatix.tpvand2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.activities.BackofficeActivity;
import com.bratatix.winex_pda3.R;

import devices.LoopbackEscPosPrinter;

import payment.Dispatcher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ticket of a sale closed on the sales screen, printed on the station's ticket printer
 * (IMP_TICKETS): a network ESC/POS printer, here the loopback stand-in, with its printer codes,
 * or a serial one.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpresionTicketTest {
    private ActivityController<pendientes> controller;
    private LoopbackEscPosPrinter printer;
    private String codesId;
    private String printerId;
    private String account;
    private String ticketPrinter;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        pendientes.currentUser = "1";
        printer = new LoopbackEscPosPrinter(0);
        codesId = Database.insertRecord("INSERT INTO codescape (NOMBRE, INICIALIZAR, `1x1`, `2x1`, CADENACORTE, ANCHO) VALUES ('ESCPOS PRUEBA', '27,64', '27,33,0', '27,33,16', '29,86,0', '42')");
        printerId = Database.insertRecord("INSERT INTO impresoras (NOMBRE, ID_ESC) VALUES ('127.0.0.1:" + printer.getPort() + "', " + codesId + ")");
        app.model.Codescape.cache = null; // the printer codes are read once per process
        ticketPrinter = AppParamDefinitions.ticketPrinterNumber.getValue();
        AppParamDefinitions.ticketPrinterNumber.setValue(printerId);
        controller = Robolectric.buildActivity(pendientes.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        AppParamDefinitions.ticketPrinterNumber.setValue(ticketPrinter);
        printer.close();
        Database.executeUpdate("DELETE FROM impresoras WHERE ID = " + printerId);
        Database.executeUpdate("DELETE FROM codescape WHERE ID = " + codesId);
        if (account != null) {
            Database.executeUpdate("DELETE FROM cobros_p1 WHERE n_parte = " + account);
            Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + account);
            Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + account);
        }
        controller.destroy();
        Database.closeConnection();
    }

    /** A counter account with two coffees (2.80), paid in cash; its ticket goes to the printer. */
    private void sellTwoCoffees() {
        account = pendientes.newAccount("0", "0");
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + account + ", 'CAFE CON LECHE', 2, 1.40, 2.80, 0)");
        pendientes.openTicket(account);
        assertTrue(controller.get().closePayment(null, "1", pendientes.currentTotal, 2.80, 5.00, "0", "", "", false, false,
                Integer.parseInt(account), false, "", false, null));
    }

    @Test
    public void theTicketOfAPaidSaleReachesThePrinter() throws Exception {
        sellTwoCoffees();

        assertTrue("nothing printed", printer.awaitJobs(1, 20000));
        String text = printer.getReceivedText(StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("\u001b@"));
        assertTrue(text.contains("CAFE CON LECHE                  2.80"));
        assertTrue(text.contains("TOTAL"));
        assertTrue(text.endsWith("\u001dV\u0000"));
    }

    @Test
    public void theTicketReachesASerialPrinterThroughItsBackend() throws Exception {
        // a serial printer (type 2) on its device file; here a file of this machine
        File port = File.createTempFile("ttyS", null);
        try {
            PreparedStatement st = Database.prepare("UPDATE impresoras SET TIPO = '2', NOMBRE = ? WHERE ID = ?");
            st.setString(1, port.getPath());
            st.setString(2, printerId);
            st.executeUpdate();
            sellTwoCoffees();

            String text = "";
            for (int i = 0; i < 400 && !text.endsWith("\u001dV\u0000"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                text = new String(Files.readAllBytes(port.toPath()), StandardCharsets.ISO_8859_1);
            }
            assertTrue(text.startsWith("\u001b@"));
            assertTrue(text.contains("CAFE CON LECHE                  2.80"));
            assertTrue(text.endsWith("\u001dV\u0000"));
        } finally {
            port.delete();
        }
    }

    @Test
    public void aPrinterThatDoesNotAnswerShowsTheError() throws Exception {
        printer.close();
        sellTwoCoffees();

        AlertDialog error = null;
        for (int i = 0; i < 400 && error == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            error = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("no error shown", error);
        assertTrue(shadowOf(error).getMessage().toString().startsWith("No se ha podido imprimir"));
    }

    @Test
    public void theClosingReportReachesThePrinter() throws Exception {
        sellTwoCoffees();
        assertTrue(printer.awaitJobs(1, 20000));
        BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        backoffice.findViewById(R.id.cierreCajaButton).performClick();
        v5_cierrecaja screen = Robolectric.buildActivity(v5_cierrecaja.class, shadowOf(backoffice).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.BT_INFORMES).performClick();
        ShadowLooper.idleMainLooper();
        Dispatcher panel = (Dispatcher) screen.getFragmentManager().findFragmentByTag("informes_cierre");
        panel.getView().findViewById(R.id.printButton).performClick();

        assertTrue("no closing report printed", printer.awaitJobs(2, 20000));
        String text = printer.getReceivedText(StandardCharsets.ISO_8859_1);
        String report = text.substring(text.indexOf("CIERRE DE CAJA"));
        assertTrue(report.contains("EFECTIVO"));
        assertTrue(report.contains("2.80"));
    }
}

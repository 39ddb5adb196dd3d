/*
 * Builds a closed ticket of 7.5 paid 5 by card and 2.5 in cash, then refunds the card part from
 * the closed tickets screen. The card part is charged for real on an ArtemisTerminal listening on
 * a free loopback port and registered in datafonos. playUser runs blocking work on a background
 * thread while the main thread turns the looper, starts TransactionActivity, confirms alerts and
 * runs an optional step. charge uses it for the sale in setUp, and the test uses it to click the
 * card row and the refund button before checking res_dataf and cobros_p1. tearDown removes every
 * row it made and resets the licence and the beta2025Cancel setting.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.cardreader.LocalCardReader;
import app.model.AppParamDefinitions;

import artemis.ArtemisBackend;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.tpvand2.activities.BackofficeActivity;
import com.bratatix.winex_pda3.R;

import java.net.ServerSocket;
import java.sql.ResultSet;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.FutureTask;

import licensing.OnlineLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standins.dorrevex.ArtemisTerminal;
import synora.dorrevex.activities.TransactionActivity;

/**
 * The card refund of a closed ticket paid partly by card on this machine's card terminal (an
 * Artemis, its stand-in on a loopback port; the terminal licence in force, as after its check):
 * cancelling the ticket in ticketscerrados lists its charges, and refunding the card charge there
 * goes back through the terminal and is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class DevolucionTarjetaTest {
    private ArtemisTerminal terminal;
    private String terminalId;
    private String methodId;
    private String ticket;
    /**
     * Id of the cobros_p1 row for the 5.00 card charge, which the refund is made against.
     */
    private int cardCharge;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings();
        int port;
        // Port 0 asks the system for a free port; the socket is closed at once so the terminal can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        terminal = new ArtemisTerminal("127.0.0.1", port);
        terminal.start(5000, false);
        // clave_paso carries this session's closingKey so that loadTerminals picks up the new
        // terminal.
        terminalId = Database.insertRecord("INSERT INTO datafonos (nombre, orden, activo, clave_paso, backend_type, backend_host) VALUES ('ARTEMIS PRUEBA', 0, 1, '"
                + pendientes.terminalSession.config.closingKey + "', 'ARTEMIS', '127.0.0.1:" + port + "')");
        pendientes.terminalSession.loadTerminals(Database.getConnection());
        // after the program's own licence check has answered
        shadowOf(Looper.getMainLooper()).idle();
        // The valid licence is set only after the idle, so the answer let through there cannot
        // replace it; tearDown empties it again.
        OnlineLicense licence = new OnlineLicense();
        licence.valid = true;
        LicenseManager.dorrevexLicense = Optional.of(licence);
        methodId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA) VALUES ('K7', 'TARJETA PRUEBA', '97', '4', 1)");

        // A closed, linked ticket of 7.5 in series Y, number 9377, at this station's sale point
        // and workstation, so the closed tickets filter can find it.
        ticket = Database.insertRecord("INSERT INTO p1011997 (FECHA_FIN, FECHA_FAC, TOTAL, importecobrado, ENLAZADO, BORRADO, SERIE, NUMERO, IDCOBRO, ID_CIERRE, PUNTOVENTA, ID_PUESTO)"
                + " VALUES (NOW(), NOW(), 7.5, 7.5, 'S', '0', 'Y', '9377', 'K7', 0, " + pendientes.getPuntoVenta() + ", " + pendientes.getWorkstationId() + ")");
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + ticket + ", 'MENU', 1, 7.5, 7.5, 0)");
        // 5.00 charged on the terminal, the rest in cash
        Transaction sale = charge(500);
        // The sale is tied to the ticket, the terminal row and method K7 before it is written.
        sale.nParte = Integer.parseInt(ticket);
        sale.dorrevexId = Integer.parseInt(terminalId);
        sale.codigoFormaCobro = "K7";
        // toUpdateSql supplies the column assignments; the new res_dataf id links the card charge
        // through id_dataf.
        String saleRow = Database.insertRecord("INSERT INTO res_dataf SET " + sale.toUpdateSql());
        // 5 by card, dated a minute before the 2.5 cash charge; 5 + 2.5 = 7.5, the ticket total.
        cardCharge = Integer.parseInt(Database.insertRecord("INSERT INTO cobros_p1 (N_PARTE, IDCOBRO, IMPORTE, ENTREGA, fecha, id_cierre, id_dataf, id_orig) VALUES ("
                + ticket + ", 'K7', 5, 5, NOW() - INTERVAL 1 MINUTE, 0, " + saleRow + ", 0)"));
        Database.executeUpdate("INSERT INTO cobros_p1 (N_PARTE, IDCOBRO, IMPORTE, ENTREGA, fecha, id_cierre, id_orig) VALUES (" + ticket + ", 'C', 2.5, 2.5, NOW(), 0, 0)");
        // beta2025Cancel is made editable for the test and locked again in tearDown.
        AppParamDefinitions.beta2025Cancel.setEditable(true);
    }

    @After
    public void tearDown() throws Exception {
        AppParamDefinitions.beta2025Cancel.setEditable(false);
        LicenseManager.dorrevexLicense = Optional.empty();
        terminal.stop();
        Database.executeUpdate("DELETE FROM res_dataf WHERE n_parte = " + ticket);
        Database.executeUpdate("DELETE FROM cobros_p1 WHERE N_PARTE = " + ticket);
        Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + ticket);
        Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + ticket);
        Database.executeUpdate("DELETE FROM fcobros WHERE ID = " + methodId);
        Database.executeUpdate("DELETE FROM datafonos WHERE id = " + terminalId);
        // Reloading after deleting the terminal row keeps the shared session from listing it.
        pendientes.terminalSession.loadTerminals(Database.getConnection());
        Database.closeConnection();
    }

    /** Runs work on a background thread while this (main) thread plays the user's part; true once done. */
    private static boolean playUser(FutureTask<?> work, Runnable step) throws Exception {
        // The work runs off the main thread because it waits on the terminal while this thread
        // keeps the looper turning.
        new Thread(work).start();
        // 30-second limit; the method returns false if the work is still running by then.
        long end = System.currentTimeMillis() + 30000;
        while (!work.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A started TransactionActivity is built, as the system would start it; other started
            // activities are taken off the queue and dropped.
            if (started != null && TransactionActivity.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildActivity(TransactionActivity.class, started).setup();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Any showing alert is accepted with its positive button, as a user confirming each
            // prompt.
            if (dialog != null && dialog.isShowing()) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            if (step != null) step.run();
            Thread.sleep(20);
        }
        return work.isDone();
    }

    /** The earlier card charge of the ticket, made on the terminal. */
    private Transaction charge(long amount) throws Exception {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // The reader uses the first loaded terminal's backendHost, which setUp pointed at the
        // loopback terminal, with a bare Activity as its screen.
        LocalCardReader reader = new LocalCardReader(new ArtemisBackend(pendientes.terminalSession.terminals.get(0).backendHost), screen);
        // The amount is in hundredths, so 500 is the 5.00 charge; the reference is built from the
        // ticket number.
        FutureTask<List<Transaction>> payment = new FutureTask<>(() -> reader.collectWithoutGratuity(amount, reader.buildReference(Integer.parseInt(ticket), null)));
        assertTrue(playUser(payment, null));
        // The first transaction in the returned list is the sale.
        return payment.get().get(0);
    }

    private ResultSet row(String sql) throws Exception {
        // Fails the test when the query finds no row.
        ResultSet rs = Database.getConnection().createStatement().executeQuery(sql);
        assertTrue(rs.next());
        return rs;
    }

    @Test
    public void refundingTheCardChargeOfACancelledTicketGoesBackThroughTheTerminal() throws Exception {
        BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        backoffice.findViewById(R.id.recuperarCuentasCobradasButton).performClick();
        ticketscerrados screen = Robolectric.buildActivity(ticketscerrados.class, shadowOf(backoffice).getNextStartedActivity()).setup().get();
        // Filtering on series and number narrows the list down to this ticket.
        screen.invoiceFilter.serie = "Y";
        screen.invoiceFilter.numero = "9377";
        screen.reloadAccounts();
        ListView tickets = screen.findViewById(R.id.list_cuentas);
        for (int i = 0; i < screen.ticketCount; i++) {
            // Column 1 of ticketRows holds the ticket number; clicking its row selects it.
            if (ticket.equals(ticketscerrados.ticketRows[i][1])) tickets.performItemClick(null, i, i);
        }
        assertEquals(ticket, screen.selectedSaleNumber);

        screen.findViewById(R.id.Button_anular).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Button1 of the dialog that cancelling opens leads on to the charges list.
        ShadowDialog.getLatestDialog().findViewById(R.id.Button1).performClick();
        // the charges list opens; the card charge is chosen and refunded
        int cardRow = 0;
        // Walks the same rows as the charges list, counting until the card charge's id, to learn
        // its position in the list.
        ResultSet listed = Database.getConnection().createStatement().executeQuery(app.pos.ReceiptLinesQuery.build(Integer.parseInt(ticket)));
        while (listed.next() && listed.getInt("id") != cardCharge) cardRow++;
        final int position = cardRow;
        // An array so that the lambda can advance the step count.
        int[] step = {0};
        // Polls off the main thread until the card charge's id_orig reads "1", which marks the
        // refund as recorded.
        FutureTask<Boolean> refunded = new FutureTask<>(() -> {
            while (!row("SELECT id_orig FROM cobros_p1 WHERE id = " + cardCharge).getString(1).equals("1")) Thread.sleep(50);
            return true;
        });
        // step[0] is 0 for the row click and 1 for the refund button; after that the step does
        // nothing.
        assertTrue(playUser(refunded, () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            if (step[0] < 2 && latest instanceof CobrosSelector && latest.isShowing()) {
                // the row first, the button on a later turn, as a hand does (the list redraws between)
                if (step[0]++ == 0) ((ListView) latest.findViewById(R.id.list)).performItemClick(null, position, position);
                else latest.findViewById(R.id.refundButton).performClick();
            }
        }));

        ResultSet refund = row("SELECT amount, result FROM res_dataf WHERE n_parte = " + ticket + " AND type = 'REFUND_PREVIOUS_TRANSACTION'");
        // 500 hundredths, the whole 5.00 card charge; the cash part does not go through the
        // terminal.
        assertEquals(500, refund.getLong(1));
        assertEquals("SUCCESS", refund.getString(2));
        // The original sale row in res_dataf is marked refunded.
        assertEquals(1, row("SELECT refunded FROM res_dataf WHERE id = (SELECT id_dataf FROM cobros_p1 WHERE id = " + cardCharge + ")").getInt(1));
        // A new cobros_p1 row of -5 balances the card charge.
        assertEquals(-5, row("SELECT importe FROM cobros_p1 WHERE N_PARTE = " + ticket + " AND id_orig = 6").getDouble(1), 0.001);
    }
}

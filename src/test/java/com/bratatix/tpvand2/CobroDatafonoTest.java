/*
 * Runs a card charge of a sales-screen account through a payment terminal served by
 * ArtemisTerminal on a free loopback port. setUp starts that server, adds a card method that uses
 * the peripheral and a datafonos row aimed at the port, reloads the session's terminals, saves the
 * pinpad setting and makes it editable. payByCard builds the account, clicks the card button and
 * drives the main looper until the payment dialog is done, launching TransactionActivity and
 * accepting alerts along the way. tearDown undoes each step, restoring the saved pinpad flag,
 * dropping the held licence and deleting every row tied to the account.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.model.AppParamDefinitions;

import java.net.ServerSocket;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Optional;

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
 * A card payment of the sales screen's account through a configured terminal (a datafonos row,
 * backend Artemis, its stand-in on the loopback port the row names): the station has the pinpad
 * setting, the card method uses the peripheral, the charge runs on the TransactionActivity. The
 * terminal licence is held (as after the licence server's answer).
 */
@RunWith(RobolectricTestRunner.class)
public class CobroDatafonoTest {
    /**
     * Terminal name; tearDown also uses it as the key for deleting the datafonos row.
     */
    private static final String NAME = "ARTEMIS DE PRUEBA";
    private ArtemisTerminal terminal;
    private String methodId;
    private String account;
    /**
     * State of the pinpad setting before the test, restored in tearDown.
     */
    private boolean pinpad;
    /**
     * Message of the last alert accepted during the charge, progress dialogs excluded.
     */
    private String shown;
    private org.robolectric.android.controller.ActivityController<pendientes> screenController;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        int port;
        // Binding port 0 picks a free port; closing the socket releases it so the terminal server
        // can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        terminal = new ArtemisTerminal("127.0.0.1", port);
        terminal.start(5000, false);
        // Method code K is what the approved-charge test expects to find in cobros_p1.
        methodId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA, usa_periferico) VALUES ('K', 'TARJETA PRUEBA', '91', '4', 1, 1)");
        try (PreparedStatement insert = Database.getConnection().prepareStatement(
                "INSERT INTO datafonos (nombre, orden, activo, clave_paso, backend_type, backend_host) VALUES (?, 0, 1, ?, 'ARTEMIS', ?)")) {
            insert.setString(1, NAME);
            // clave_paso is taken from the opened terminal session's own closing key, and
            // backend_host is written as host:port.
            insert.setString(2, pendientes.openTerminalSession().config.closingKey);
            insert.setString(3, "127.0.0.1:" + port);
            insert.executeUpdate();
        }
        // Reloads the session's terminals so it sees the new row; tearDown reloads again after
        // deleting it.
        pendientes.terminalSession.loadTerminals(Database.getConnection());
        pinpad = AppParamDefinitions.cardReaderPinpad.isEnabled();
        AppParamDefinitions.cardReaderPinpad.setEditable(true);
        pendientes.currentUser = "1";
    }

    @After
    public void tearDown() throws Exception {
        if (screenController != null) screenController.destroy();
        terminal.stop();
        // The licence field is static, so it is reset here or the licence payByCard set would
        // carry into later tests.
        LicenseManager.dorrevexLicense = Optional.empty();
        AppParamDefinitions.cardReaderPinpad.setEditable(pinpad);
        Database.executeUpdate("DELETE FROM fcobros WHERE ID = " + methodId);
        try (PreparedStatement delete = Database.getConnection().prepareStatement("DELETE FROM datafonos WHERE nombre = ?")) {
            delete.setString(1, NAME);
            delete.executeUpdate();
        }
        pendientes.terminalSession.loadTerminals(Database.getConnection());
        // Only set once payByCard ran; deletes the payments, terminal results and lines before the
        // account header.
        if (account != null) {
            Database.executeUpdate("DELETE FROM cobros_p1 WHERE n_parte = " + account);
            Database.executeUpdate("DELETE FROM res_dataf WHERE n_parte = " + account);
            Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + account);
            Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + account);
        }
        Database.closeConnection();
    }

    /**
     * Depth-first search of the view tree for the first button whose text equals text; returns
     * null when there is none.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * An account with one line of amount, paid on the payment dialog's card button; the test
     * shows the transaction screen the charge starts and accepts the dialogs it leaves, until the
     * dialog is done with the charge.
     */
    private void payByCard(double amount) throws Exception {
        screenController = Robolectric.buildActivity(pendientes.class).setup();
        // the licence server's stand-in has answered (no licence): the terminal licence is held as
        // after a licence server's valid answer
        shadowOf(Looper.getMainLooper()).idle();
        OnlineLicense licence = new OnlineLicense();
        licence.valid = true;
        LicenseManager.dorrevexLicense = Optional.of(licence);
        // newAccount returns the account number that the line insert, openTicket and every later
        // query use.
        account = pendientes.newAccount("0", "0");
        // One line whose price and total are both amount, so the account's total equals amount.
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + account + ", 'MENU', 1, " + amount + ", " + amount + ", 0)");
        pendientes.openTicket(account);
        screenController.get().openPaymentScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button card = findButton(dialog.getWindow().getDecorView(), "TARJETA PRUEBA");
        assertNotNull(card);
        card.performClick();
        // The click starts the charge; paymentInProgress stays true until the dialog has finished
        // with it.
        assertTrue(MultiTicketPaymentDialog.paymentInProgress);

        Application context = RuntimeEnvironment.getApplication();
        // Polls for up to 30 seconds. Each pass runs pending main-thread work, builds the
        // transaction screen when the charge launches it, and accepts any showing alert that is
        // not a progress dialog, keeping its message.
        long end = System.currentTimeMillis() + 30000;
        while (MultiTicketPaymentDialog.paymentInProgress && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(context).getNextStartedActivity();
            // Only a launch carrying the launchedCorrectly extra is built; other starts are
            // skipped.
            if (started != null && TransactionActivity.class.getName().equals(started.getComponent().getClassName())
                    && started.getExtras() != null && started.getExtras().containsKey("launchedCorrectly")) {
                Robolectric.buildActivity(TransactionActivity.class, started).setup();
            }
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if (alert != null && alert.isShowing() && !(alert instanceof ProgressDialog)) {
                shown = String.valueOf(shadowOf(alert).getMessage());
                alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // The short sleep gives the terminal server and the charge's background work time
            // between passes.
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the charge did not finish within the 30 seconds.
        assertFalse(MultiTicketPaymentDialog.paymentInProgress);
    }

    /**
     * Appends the account number, so the given SQL must end where that number belongs.
     */
    private ResultSet rows(String sql) throws Exception {
        return Database.getConnection().createStatement().executeQuery(sql + account);
    }

    @Test
    public void anApprovedChargeOnTheTerminalClosesTheAccount() throws Exception {
        payByCard(12.5);

        ResultSet rs = rows("SELECT idcobro, importe FROM cobros_p1 WHERE n_parte = ");
        assertTrue(rs.next());
        assertEquals("K", rs.getString(1));
        assertEquals(12.5, rs.getDouble(2), 0.001);
        assertEquals("COBRADA", pendientes.getTicketStatus(account));
        rs = rows("SELECT amount, result, backend_type, backend_transaction_id FROM res_dataf WHERE n_parte = ");
        assertTrue(rs.next());
        // The terminal result stores the amount in cents: 12.5 becomes 1250.
        assertEquals(1250, rs.getLong(1));
        assertEquals("SUCCESS", rs.getString(2));
        assertEquals("ARTEMIS", rs.getString(3));
        assertEquals("1", rs.getString(4));
        // The terminal received exactly one confirmation.
        assertEquals(1, terminal.confirmations);
    }

    @Test
    public void aDeclinedChargeLeavesTheAccountOpen() throws Exception {
        // LIMIT plus 100 cents, divided by 100 back into whole units, so the amount is over the
        // terminal's limit and the charge is declined.
        payByCard((ArtemisTerminal.LIMIT + 100) / 100.0);

        assertEquals("Transacción rechazada:\n\n(116) DENEGADA", shown);
        assertFalse(rows("SELECT 1 FROM cobros_p1 WHERE n_parte = ").next());
        // The account stays open with no payment row, yet the declined attempt is still logged in
        // res_dataf as REJECTED.
        assertFalse("COBRADA".equals(pendientes.getTicketStatus(account)));
        ResultSet rs = rows("SELECT result FROM res_dataf WHERE n_parte = ");
        assertTrue(rs.next());
        assertEquals("REJECTED", rs.getString(1));
    }
}

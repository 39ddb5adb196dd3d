/*
 * Pays a sales-screen account by card through the payment dialog under Robolectric, with
 * CardReaderApp answering for the card-reader app. setUp adds card method 'K' using the peripheral
 * and points the terminal setting at a loopback address, keeping the old value for tearDown.
 * payByCard builds the account, clicks the method's button and hands control to answerCardReader.
 * That method keeps the main looper turning and answers each started service or ShimActivity
 * request until res_dataf holds the reader's answer. The tests then check approved, declined and
 * part-paid outcomes in cobros_p1, res_dataf and p1011997.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.model.AppParamDefinitions;

import fenmerex.android.activities.ShimActivity;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standins.sofydataf.CardReaderApp;

/**
 * A card payment of the sales screen's account from the payment dialog: the station has a card
 * terminal (DATAF_IP), the card method uses the peripheral, and the outside card-reader app
 * (its stand-in) answers the charge.
 */
@RunWith(RobolectricTestRunner.class)
public class CobroTarjetaTest {
    /**
     * One CardReaderApp answers every request of a test, both started services and ShimActivity
     * results.
     */
    private final CardReaderApp app = new CardReaderApp();
    private String methodId;
    private String account;
    private String terminalIp;
    private org.robolectric.android.controller.ActivityController<pendientes> screenController;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        methodId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA, usa_periferico) VALUES ('K', 'TARJETA PRUEBA', '91', '4', 1, 1)");
        terminalIp = AppParamDefinitions.cardTerminalIp.getValue();
        // A loopback address rather than "SUMUP", so the dialog takes the card-reader path that
        // answerCardReader serves.
        AppParamDefinitions.cardTerminalIp.setValue("127.0.0.1");
        pendientes.currentUser = "1";
    }

    @After
    public void tearDown() throws Exception {
        if (screenController != null) screenController.destroy();
        AppParamDefinitions.cardTerminalIp.setValue(terminalIp);
        Database.executeUpdate("DELETE FROM fcobros WHERE ID = " + methodId);
        if (account != null) {
            Database.executeUpdate("DELETE FROM cobros_p1 WHERE n_parte = " + account);
            Database.executeUpdate("DELETE FROM res_dataf WHERE n_parte = " + account);
            Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + account);
            Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + account);
        }
        Database.closeConnection();
    }

    /**
     * Depth-first search of a view tree for the first Button whose text equals text exactly,
     * returning null when none matches. It is package-private and static because CobroSumupTest
     * uses it too.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the card-reader app answer what the dialog starts, until the dialog has handled its answer (res_dataf). */
    private void answerCardReader() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // 20-second limit; if no res_dataf row appears by then, the method returns silently and
        // the assertions that follow fail instead.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling first lets the dialog's posted work start its service or activity before the
            // queues are polled.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(context).getNextStartedService();
            // Only services of the com.bratatix.sofydataf package are answered; other started
            // services are taken off the queue and ignored.
            if (started != null && started.getComponent() != null && "com.bratatix.sofydataf".equals(started.getComponent().getPackageName())) app.answer(started);
            started = shadowOf(context).getNextStartedActivity();
            // Building the ShimActivity lets the test capture the request it starts for a result
            // and hand back the result extras that app.result builds for it.
            if (started != null && ShimActivity.class.getName().equals(started.getComponent().getClassName())) {
                ShimActivity shim = Robolectric.buildActivity(ShimActivity.class, started).setup().get();
                Intent request = shadowOf(shim).getNextStartedActivityForResult().intent;
                shadowOf(shim).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtras(app.result(request)));
            }
            // A res_dataf row for the account means the dialog has stored the reader's answer,
            // approved or declined; one more idle lets it finish acting on it.
            if (rows("SELECT 1 FROM res_dataf WHERE n_parte = ").next()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            // A short sleep, since the answer may come back on another thread between turns.
            Thread.sleep(10);
        }
    }

    /** An account with one line of amount, paid on the payment dialog's card button. */
    private void payByCard(double amount) throws Exception {
        screenController = Robolectric.buildActivity(pendientes.class).setup();
        account = pendientes.newAccount("0", "0");
        // amount enters the SQL through Java's double-to-string conversion, so 2.5 becomes "2.5"
        // for both PRE_VENT and IMPORTE.
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + account + ", 'MENU', 1, " + amount + ", " + amount + ", 0)");
        pendientes.openTicket(account);
        screenController.get().openPaymentScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button card = findButton(dialog.getWindow().getDecorView(), "TARJETA PRUEBA");
        assertNotNull(card);
        card.performClick();
        answerCardReader();
    }

    private ResultSet rows(String sql) throws Exception {
        // sql must end where the account number belongs, as every caller's "n_parte = " does.
        return Database.getConnection().createStatement().executeQuery(sql + account);
    }

    @Test
    public void anApprovedCardPaymentClosesTheAccount() throws Exception {
        payByCard(2.5);

        ResultSet rs = rows("SELECT idcobro, importe FROM cobros_p1 WHERE n_parte = ");
        assertTrue(rs.next());
        assertEquals("K", rs.getString(1));
        assertEquals(2.5, rs.getDouble(2), 0.001);
        assertEquals("COBRADA", pendientes.getTicketStatus(account));
        rs = rows("SELECT amount, result FROM res_dataf WHERE n_parte = ");
        assertTrue(rs.next());
        // res_dataf keeps hundredths, so the 2.5 charged is stored as 250.
        assertEquals(250, rs.getLong(1));
        assertEquals("SUCCESS", rs.getString(2));
    }

    @Test
    public void aDeclinedCardPaymentLeavesTheAccountOpen() throws Exception {
        // Dividing by 100.0 turns hundredths into the decimal amount, so the line costs one whole
        // unit above CardReaderApp.LIMIT and the reader declines it. The declined answer is still
        // stored in res_dataf.
        payByCard((CardReaderApp.LIMIT + 100) / 100.0);

        assertFalse(rows("SELECT 1 FROM cobros_p1 WHERE n_parte = ").next());
        assertFalse("COBRADA".equals(pendientes.getTicketStatus(account)));
        assertTrue(rows("SELECT 1 FROM res_dataf WHERE n_parte = ").next());
    }

    @Test
    public void anAccountAlreadyPaidInFullIsClosedWithItsTotal() throws Exception {
        screenController = Robolectric.buildActivity(pendientes.class).setup();
        account = pendientes.newAccount("0", "0");
        // Two lines, 1 + 1.5 = 2.5 owed in all.
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + account + ", 'MENU', 1, 1, 1, 0), (" + account + ", 'CAFE', 1, 1.5, 1.5, 0)");
        pendientes.openTicket(account);
        // 1 of the 2,50 paid by card, then Salir
        screenController.get().openPaymentScreen();
        View payment = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The "1" key sets the amount before the card button, so only 1 of the 2.5 is charged.
        findButton(payment, "1").performClick();
        findButton(payment, "TARJETA PRUEBA").performClick();
        answerCardReader();
        findButton(payment, "Salir").performClick();
        // the CAFE line taken off with "-", so the 1 paid is the whole account; the payment screen again
        PendientesTest.clickItem(pendientes.linesList, "CAFE");
        // BT_MENOS_UNIDAD takes one unit off the selected CAFE line, leaving 1 owed, which the
        // earlier card payment already covers.
        screenController.get().getWindow().getDecorView().findViewWithTag("BT_MENOS_UNIDAD").performClick();
        screenController.get().openPaymentScreen();
        // The payment screen reopened with nothing left to pay is expected to close the account by
        // itself; idling lets that finish.
        shadowOf(Looper.getMainLooper()).idle();

        ResultSet rs = rows("SELECT ENLAZADO, TOTAL FROM p1011997 WHERE N_PARTE = ");
        assertTrue(rs.next());
        assertEquals("S", rs.getString(1));
        // TOTAL is the reduced 1, not the 2.5 first owed.
        assertEquals(1, rs.getDouble(2), 0.001);
    }
}

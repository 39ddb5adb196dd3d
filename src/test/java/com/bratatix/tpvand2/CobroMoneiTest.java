/*
 * Checks MONEI payments against a local MoneiServer whose URL replaces MoneiPayments.apiUrl for
 * each test. setUp adds method M, turns MONEI on and names M and the test key in the settings;
 * tearDown restores the URL and settings and deletes the method and the account's rows. The first
 * test goes through the sales screen's payment dialog and pays the payment once MoneiDialog is
 * showing. The second calls MoneiPayments directly and checks that syncing an already paid payment
 * twice still reports success.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;

import app.migration.MoneiPayments;
import app.migration.PaymentStatus;
import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.dialogs.MoneiDialog;

import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import remote.MoneiServer;

/**
 * A payment by MONEI (MONEI_ACTIVO, MONEI_FORMA_COBRO naming the card method): the payment dialog
 * creates the payment on the MONEI API (its stand-in), shows its QR code in MoneiDialog and polls
 * it; once the customer has paid, the account closes with the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class CobroMoneiTest {
    private MoneiServer monei;
    private String methodId;
    private String account;
    /**
     * URL in force before the test, put back in tearDown.
     */
    private String apiUrl = MoneiPayments.apiUrl;
    private org.robolectric.android.controller.ActivityController<pendientes> screenController;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // Port 0 lets the server pick a free port; getUrl reports where it listens.
        monei = new MoneiServer(0, "pk_standin");
        MoneiPayments.apiUrl = monei.getUrl();
        methodId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA, usa_periferico) VALUES ('M', 'MONEI PRUEBA', '92', '4', 1, 0)");
        AppParamDefinitions.moneiActive.setEditable(true);
        // Names method M, inserted above, as the one that MONEI payments are recorded under.
        AppParamDefinitions.moneiPaymentMethod.setValue("M");
        AppParamDefinitions.moneiApiKey.setValue("pk_standin");
        pendientes.currentUser = "1";
    }

    @After
    public void tearDown() throws Exception {
        if (screenController != null) screenController.destroy();
        monei.stop();
        MoneiPayments.apiUrl = apiUrl;
        AppParamDefinitions.moneiActive.setEditable(false);
        AppParamDefinitions.moneiPaymentMethod.setValue("");
        AppParamDefinitions.moneiApiKey.setValue("");
        Database.executeUpdate("DELETE FROM fcobros WHERE ID = " + methodId);
        if (account != null) {
            // monei_payments is keyed by cuenta_id, while the other tables use n_parte.
            Database.executeUpdate("DELETE FROM monei_payments WHERE cuenta_id = " + account);
            Database.executeUpdate("DELETE FROM cobros_p1 WHERE n_parte = " + account);
            Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + account);
            Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + account);
        }
        Database.closeConnection();
    }

    private ResultSet rows(String sql) throws Exception {
        return Database.getConnection().createStatement().executeQuery(sql + account);
    }

    @Test
    public void aPaidMoneiPaymentClosesTheAccount() throws Exception {
        screenController = Robolectric.buildActivity(pendientes.class).setup();
        account = pendientes.newAccount("0", "0");
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + account + ", 'MENU', 1, 12.5, 12.5, 0)");
        pendientes.openTicket(account);
        screenController.get().openPaymentScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = CobroTarjetaTest.findButton(dialog.getWindow().getDecorView(), "MONEI PRUEBA");
        assertNotNull(button);
        button.performClick();

        // Polls for up to 20 seconds until a payment row exists. Each pass runs main-thread work
        // and, the first time MoneiDialog is showing, pays the server's first payment, the one the
        // dialog created.
        long end = System.currentTimeMillis() + 20000;
        boolean paid = false;
        while (!rows("SELECT 1 FROM cobros_p1 WHERE n_parte = ").next() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!paid && ShadowDialog.getLatestDialog() instanceof MoneiDialog && ShadowDialog.getLatestDialog().isShowing()) {
                monei.pay(monei.getPaymentIds()[0]);
                paid = true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ResultSet rs = rows("SELECT idcobro, importe FROM cobros_p1 WHERE n_parte = ");
        assertTrue(rs.next());
        assertEquals("M", rs.getString(1));
        assertEquals(12.5, rs.getDouble(2), 0.001);
        assertEquals("COBRADA", pendientes.getTicketStatus(account));
        rs = rows("SELECT estado, entrega FROM monei_payments WHERE cuenta_id = ");
        assertTrue(rs.next());
        // A paid payment is stored with estado '2', and entrega holds the 12.5 paid.
        assertEquals("2", rs.getString(1));
        assertEquals(12.5, rs.getDouble(2), 0.001);
    }

    @Test
    public void aPaymentAlreadyRecordedAsPaidIsStillReportedPaid() throws Exception {
        // The number the payment below is created for, kept so that tearDown removes its rows.
        account = "987654";
        MoneiPayments.initClient();
        String id = MoneiPayments.createPayment(Database.getConnection(), 987654, 12.5);
        monei.pay(id);
        // Called twice: the second call finds the payment already recorded as paid and must still
        // return SUCCESS.
        assertEquals(PaymentStatus.SUCCESS, MoneiPayments.syncPaymentStatus(Database.getConnection(), id));
        assertEquals(PaymentStatus.SUCCESS, MoneiPayments.syncPaymentStatus(Database.getConnection(), id));
    }
}

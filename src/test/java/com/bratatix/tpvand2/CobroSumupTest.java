/*
 * Drives a card payment whose terminal setting is "SUMUP" end to end under Robolectric. setUp adds
 * a card method 'K' that uses the peripheral and swaps in the terminal setting. The test opens an
 * account with one 12.5 line and clicks the method's button. It answers the started pay intent
 * with SumupApp, feeds that answer to SumupResultActivity, and then checks cobros_p1 and the
 * ticket status. tearDown restores the saved setting and removes the rows the test made.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import app.model.AppParamDefinitions;

import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standins.sumup.SumupApp;

/**
 * A card payment through the SumUp app (DATAF_IP "SUMUP"): the payment dialog starts the app's
 * pay intent, the app (its stand-in) answers on sofymansumupresult://result, and
 * SumupResultActivity hands the answer back to the dialog, which records the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class CobroSumupTest {
    private String methodId;
    private String account;
    private String terminalIp;
    private org.robolectric.android.controller.ActivityController<pendientes> screenController;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        methodId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA, usa_periferico) VALUES ('K', 'TARJETA PRUEBA', '91', '4', 1, 1)");
        // The setting's earlier value is kept so tearDown can restore it, since every test that
        // reads this parameter shares it.
        terminalIp = AppParamDefinitions.cardTerminalIp.getValue();
        AppParamDefinitions.cardTerminalIp.setValue("SUMUP");
        pendientes.currentUser = "1";
    }

    @After
    public void tearDown() throws Exception {
        if (screenController != null) screenController.destroy();
        // resultListener is static, so clearing it keeps a listener tied to this test's destroyed
        // dialog from catching a later test's answer.
        SumupResultActivity.resultListener = null;
        AppParamDefinitions.cardTerminalIp.setValue(terminalIp);
        Database.executeUpdate("DELETE FROM fcobros WHERE ID = " + methodId);
        if (account != null) {
            // Payments and lines are deleted before the account row in p1011997. account stays
            // null if the test failed before creating one, and then only the method row is
            // removed.
            Database.executeUpdate("DELETE FROM cobros_p1 WHERE n_parte = " + account);
            Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + account);
            Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + account);
        }
        Database.closeConnection();
    }

    @Test
    public void aSuccessfulSumUpPaymentClosesTheAccount() throws Exception {
        screenController = Robolectric.buildActivity(pendientes.class).setup();
        // newAccount returns the account number as text, which is concatenated straight into the
        // SQL below and in tearDown.
        account = pendientes.newAccount("0", "0");
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + account + ", 'MENU', 1, 12.5, 12.5, 0)");
        pendientes.openTicket(account);
        screenController.get().openPaymentScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button card = CobroTarjetaTest.findButton(dialog.getWindow().getDecorView(), "TARJETA PRUEBA");
        assertNotNull(card);
        card.performClick();

        // getNextStartedActivity takes the started pay intent off Robolectric's queue, so it can
        // be read only once.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("sumupmerchant", pay.getData().getScheme());
        Intent answer = new SumupApp().answer(pay);
        // Confirms the manifest declares an activity for the answer's sofymansumupresult URI;
        // without one, the app's answer could never reach the program.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0) != null);
        Robolectric.buildActivity(SumupResultActivity.class, answer).setup();
        // Runs what SumupResultActivity posted to the main looper, so the dialog records the
        // payment before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT idcobro, importe FROM cobros_p1 WHERE n_parte = " + account);
        assertTrue(rs.next());
        assertEquals("K", rs.getString(1));
        // The recorded amount is the whole 12.5 line, so one payment covers the account and it
        // reads COBRADA.
        assertEquals(12.5, rs.getDouble(2), 0.001);
        assertEquals("COBRADA", pendientes.getTicketStatus(account));
    }
}

/*
 * Follows an "ANOTAR COBRO" charge through the automatic cash drawer. setUp inserts a payment
 * method that uses the peripheral, sets the drawer type parameter to 1 and logs in user 1. The
 * test opens the free-entry dialog in charge mode, fills concept and amounts, presses the method's
 * button, checks the intent sent to the drawer app, then replies OK through the intent's
 * ResultReceiver. The noted charge is read from b4011997 and its cash movement from logos;
 * tearDown deletes both, the ledger entry and the method, and restores the drawer type.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.Button;

import app.backup.PaymentHelper;
import app.model.AppParamDefinitions;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import payment.PaymentFragment;
import payment.PaymentMode;

/**
 * A charge noted on "ANOTAR COBRO" with the automatic cash drawer (TIPO_CAJON_AUT, a drawer method
 * using the peripheral): the drawer app com.bratatix.cajonaut is asked to take the amount, and once
 * it answers that it did, the charge is noted (b4011997, the debt ledger cu011997, the cash
 * movement in logos).
 */
@RunWith(RobolectricTestRunner.class)
public class CajonAutomaticoTest {
    /**
     * Concept written on the charge, used to find and delete everything it produced.
     */
    private static final String CONCEPT = "COBRO CAJON PRUEBA";
    /**
     * Key of the inserted payment method, checked against the charge's id_fcobro.
     */
    private String methodId;
    /**
     * Drawer type before the test, put back in tearDown.
     */
    private String drawerType;
    private org.robolectric.android.controller.ActivityController<pendientes> screenController;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // usa_periferico 1 makes the method go through the drawer; its NOMBRE is the button text
        // found below.
        methodId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA, usa_periferico) VALUES ('C', 'CAJON PRUEBA', '93', '3', 1, 1)");
        drawerType = AppParamDefinitions.autoDrawerType.getValue();
        AppParamDefinitions.autoDrawerType.setValue("1");
        pendientes.currentUser = "1";
    }

    @After
    public void tearDown() throws Exception {
        if (screenController != null) screenController.destroy();
        AppParamDefinitions.autoDrawerType.setValue(drawerType);
        Database.executeUpdate("DELETE FROM fcobros WHERE ID = " + methodId);
        // cu011997 entries carry the concept in observaci.
        try (PreparedStatement delete = Database.getConnection().prepareStatement("DELETE FROM cu011997 WHERE observaci = ?")) {
            delete.setString(1, CONCEPT);
            delete.executeUpdate();
        }
        // Must run before the b4011997 delete, since the subquery finds movements through the
        // charge ids, as 'APUNTE ' plus id.
        try (PreparedStatement delete = Database.getConnection().prepareStatement(
                "DELETE FROM logos WHERE tipo = 'MOVCAJA' AND OBSERVACI2 IN (SELECT CONCAT('APUNTE ', id) FROM b4011997 WHERE concepto = ?)")) {
            delete.setString(1, CONCEPT);
            delete.executeUpdate();
        }
        try (PreparedStatement delete = Database.getConnection().prepareStatement("DELETE FROM b4011997 WHERE concepto = ?")) {
            delete.setString(1, CONCEPT);
            delete.executeUpdate();
        }
        Database.closeConnection();
    }

    @Test
    public void aChargeTakenByTheDrawerIsNoted() throws Exception {
        screenController = Robolectric.buildActivity(pendientes.class).setup();
        PaymentHelper.showFreeEntryDialog(screenController.get(), PaymentMode.MODO_COBRO, true, null);
        // Lets the fragment transaction run so the dialog fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is looked up by the tag it was added with, its class name.
        PaymentFragment entry = (PaymentFragment) screenController.get().getFragmentManager().findFragmentByTag(PaymentFragment.class.getName());
        entry.setConcept(CONCEPT);
        entry.setAmount(12.5);
        entry.setTenderedAmount(12.5);
        // The button is found by the method's name among the dialog's views.
        Button drawer = CobroTarjetaTest.findButton(entry.getDialog().getWindow().getDecorView(), "CAJON PRUEBA");
        assertNotNull(drawer);
        drawer.performClick();

        // The drawer app is started with startActivity, so it is read from the application's
        // shadow.
        Intent take = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.bratatix.cajonaut", take.getComponent().getPackageName());
        // Amounts go in cents: 12.5 × 100 = 1250.
        assertEquals(1250, take.getLongExtra("PAYAMOUNT", 0));
        // the drawer app answers that it took the amount: on a device its send goes through the
        // binder the receiver carries (Robolectric's ResultReceiver.send would stay in the copy)
        ResultReceiver answer = take.getParcelableExtra("resultReceiver");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(answer, "mReceiver"), "send",
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Bundle.class, null));
        // Runs the result handling that the reply posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        try (PreparedStatement read = Database.getConnection().prepareStatement("SELECT id, num, id_fcobro FROM b4011997 WHERE concepto = ?")) {
            read.setString(1, CONCEPT);
            ResultSet rs = read.executeQuery();
            assertTrue(rs.next());
            assertEquals(12.5, rs.getDouble("num"), 0.001);
            // The charge must record the inserted method.
            assertEquals(methodId, rs.getString("id_fcobro"));
            ResultSet movement = Database.getConnection().createStatement().executeQuery(
                    "SELECT IMPORTE FROM logos WHERE tipo = 'MOVCAJA' AND OBSERVACI2 = 'APUNTE " + rs.getInt("id") + "'");
            assertTrue(movement.next());
            assertEquals(12.5, movement.getDouble(1), 0.001);
        }
    }
}

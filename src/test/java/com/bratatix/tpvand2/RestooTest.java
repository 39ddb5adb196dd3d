package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import app.model.AppParamDefinitions;

import app.booking.RestooSync;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Optional;

import licensing.OnlineLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import remote.RestooServer;

/**
 * The Restoo integration set up (its key and venue; its licence held, which turns the add-on's
 * switch on): a booking made at Restoo reaches the bookings screen through the sales screen's sync
 * thread, and cancelling it there cancels it at Restoo.
 */
@RunWith(RobolectricTestRunner.class)
public class RestooTest {
    private RestooServer server;
    private ActivityController<pendientes> sales;
    private String serverUrl;
    private String booking;

    @BeforeClass
    public static void spinnersAsOnADevice() {
        // as ReservasTest: the spinner reports its selection after layout, with its row drawn
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings();
        server = new RestooServer(0, "CLAVE-PRUEBA", "RESTAURANTE-PRUEBA");
        // today's bookings, as the screen lists them
        long noon = java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        booking = server.book(noon, 4, "RESTOO RUIZ", "600333444", "", "");
        AppParamDefinitions.restooActive.setEditable(true);
        AppParamDefinitions.restooApiKey.setValue("CLAVE-PRUEBA");
        AppParamDefinitions.restooRestaurant.setValue("RESTAURANTE-PRUEBA");
        AppParamDefinitions.restooInterval.setValue("200");
        serverUrl = RestooSync.serverUrl;
        RestooSync.serverUrl = server.getUrl();
        // the add-on's licence, held as after a valid answer of the licence server (its stand-in
        // gives none): the answer turns the add-on's switch on
        OnlineLicense licence = new OnlineLicense();
        licence.valid = true;
        LicenseManager.restoo.license = Optional.of(licence);
        ShadowLooper.idleMainLooper();
        pendientes.restooSync = null;
    }

    @After
    public void tearDown() throws Exception {
        if (sales != null) sales.pause().stop().destroy();
        // The sync thread runs on for the program's life, and each cycle that fails (on the stopped
        // server) rolls back and closes the shared connection under the tests after this one: it is
        // left asleep for a long interval (short of the watchdog's overflow) before the server stops.
        AppParamDefinitions.restooInterval.setValue("1000000000");
        Thread.sleep(400);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            while ("Restoo Thread".equals(thread.getName()) && !java.util.Arrays.toString(thread.getStackTrace()).contains("ThreadUtils.sleep")) Thread.sleep(20);
        }
        LicenseManager.restoo.license = Optional.empty();
        RestooSync.enabled = false;
        RestooSync.serverUrl = serverUrl;
        AppParamDefinitions.restooActive.setEditable(false);
        AppParamDefinitions.restooApiKey.setValue("");
        AppParamDefinitions.restooRestaurant.setValue("");
        server.stop();
        PreparedStatement delete = Database.getConnection().prepareStatement("DELETE FROM reservas WHERE beldato_id = ?");
        delete.setString(1, booking);
        delete.executeUpdate();
        Database.closeConnection();
    }

    @Test
    public void aBookingMadeAtRestooShowsInBookingsAndIsCancelledThere() throws Exception {
        sales = Robolectric.buildActivity(pendientes.class).setup();
        PreparedStatement synced = Database.getConnection().prepareStatement("SELECT 1 FROM reservas WHERE beldato_id = ?");
        synced.setString(1, booking);
        for (int i = 0; i < 200 && !synced.executeQuery().next(); i++) Thread.sleep(50);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), reservas.class);
        intent.putExtra("id_reserva", "0");
        reservas screen = Robolectric.buildActivity(reservas.class, intent).setup().get();
        int row = -1;
        for (int i = 0; i < screen.reservationRows.length; i++) {
            if (booking.equals(screen.reservationRows[i][19])) row = i;
        }
        assertTrue(row >= 0);
        screen.reservationList.performItemClick(null, row, row);
        assertEquals("RESTOO RUIZ", ((EditText) screen.findViewById(R.id.ET_NOMBRE)).getText().toString());
        assertEquals("4", ((EditText) screen.findViewById(R.id.ET_COMENSALES)).getText().toString());

        screen.findViewById(R.id.BT_BORRAR).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("CANCELED", server.get(booking).get("status").getAsString());
    }
}

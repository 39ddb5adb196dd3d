/*
 * Runs a BeldaTo round trip against a local BeldaToServer. setUp books a table on the server for
 * today, sets the add-on parameters, points BeldaToSync.serverUrl at the server and marks the
 * add-on's licence valid. The test builds the sales screen, waits until the booking appears in the
 * reservas table, opens it on the bookings screen, deletes it there and checks the server's
 * record. tearDown restores the URL, parameters and licence, stops the server and deletes the
 * synced booking.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import app.model.AppParamDefinitions;

import beldato.BeldaToSync;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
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

import remote.BeldaToServer;

/**
 * The BeldaTo integration set up (its key and restaurant; its licence held, which turns the
 * add-on's switch on): a booking made at BeldaTo reaches the bookings screen through the sales
 * screen's sync thread, and cancelling it there cancels it at BeldaTo.
 */
@RunWith(RobolectricTestRunner.class)
public class BeldaToTest {
    private BeldaToServer server;
    private ActivityController<pendientes> sales;
    /**
     * The URL in use before the test, put back in tearDown.
     */
    private String serverUrl;
    /**
     * Id the server gave the booking, used to find it in reservas and on the server.
     */
    private String booking;

    @BeforeClass
    public static void spinnersAsOnADevice() {
        // as ReservasTest: the spinner reports its selection after layout, with its row drawn
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // Loads the sales screen's settings from the database just configured.
        pendientes.loadSettings();
        server = new BeldaToServer(0, "CLAVE-PRUEBA", "RESTAURANTE-PRUEBA");
        // today's bookings, as the screen lists them
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The booking is made at 23:30 for 4 diners.
        booking = server.book(today, "23:30", 4, "BELDATO LOPEZ", "600111222", "", "", "");
        AppParamDefinitions.beldaToActive.setEditable(true);
        AppParamDefinitions.beldaToApiKey.setValue("CLAVE-PRUEBA");
        AppParamDefinitions.beldaToRestaurant.setValue("RESTAURANTE-PRUEBA");
        // A 200 ms interval keeps the sync quick enough for the wait below; tearDown sets it back
        // to 5000.
        AppParamDefinitions.beldaToInterval.setValue("200");
        serverUrl = BeldaToSync.serverUrl;
        BeldaToSync.serverUrl = server.getUrl();
        // the add-on's licence, held as after a valid answer of the licence server (its stand-in
        // gives none): the answer turns the add-on's switch on
        OnlineLicense licence = new OnlineLicense();
        licence.valid = true;
        LicenseManager.beldaTo.license = Optional.of(licence);
        // Runs what the licence change posted on the main looper.
        ShadowLooper.idleMainLooper();
        // Cleared so no sync object from an earlier test is kept by the sales screen.
        pendientes.beldaToSync = null;
    }

    @After
    public void tearDown() throws Exception {
        // The sales screen goes through pause and stop before destroy.
        if (sales != null) sales.pause().stop().destroy();
        LicenseManager.beldaTo.license = Optional.empty();
        BeldaToSync.syncEnabled = false;
        BeldaToSync.serverUrl = serverUrl;
        AppParamDefinitions.beldaToActive.setEditable(false);
        AppParamDefinitions.beldaToApiKey.setValue("");
        AppParamDefinitions.beldaToRestaurant.setValue("");
        AppParamDefinitions.beldaToInterval.setValue("5000");
        server.stop();
        // The booking is deleted by its BeldaTo id, the only key the test knows.
        PreparedStatement delete = Database.getConnection().prepareStatement("DELETE FROM reservas WHERE beldato_id = ?");
        delete.setString(1, booking);
        delete.executeUpdate();
        Database.closeConnection();
    }

    @Test
    public void aBookingMadeAtBeldaToShowsInBookingsAndIsCancelledThere() throws Exception {
        sales = Robolectric.buildActivity(pendientes.class).setup();
        PreparedStatement synced = Database.getConnection().prepareStatement("SELECT 1 FROM reservas WHERE beldato_id = ?");
        synced.setString(1, booking);
        // Polls for at most 200 × 50 ms = 10 s; a slower sync fails at the row search below.
        for (int i = 0; i < 200 && !synced.executeQuery().next(); i++) Thread.sleep(50);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), reservas.class);
        intent.putExtra("id_reserva", "0");
        // id_reserva "0" opens the screen without a chosen booking, with the list loaded.
        reservas screen = Robolectric.buildActivity(reservas.class, intent).setup().get();
        int row = -1;
        for (int i = 0; i < screen.reservationRows.length; i++) {
            // Column 19 of each row holds the BeldaTo id.
            if (booking.equals(screen.reservationRows[i][19])) row = i;
        }
        // A row of -1 means the booking never reached the list.
        assertTrue(row >= 0);
        screen.reservationList.performItemClick(null, row, row);
        assertEquals("BELDATO LOPEZ", ((EditText) screen.findViewById(R.id.ET_NOMBRE)).getText().toString());
        assertEquals("4", ((EditText) screen.findViewById(R.id.ET_COMENSALES)).getText().toString());

        screen.findViewById(R.id.BT_BORRAR).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmed delete posted, including the call to the server.
        ShadowLooper.idleMainLooper();

        // The server's record must now report status -1.
        assertEquals(-1, server.get(booking).get("status").getAsInt());
    }
}

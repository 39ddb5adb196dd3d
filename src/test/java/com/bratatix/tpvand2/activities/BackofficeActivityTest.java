/*
 * Drives BackofficeActivity under Robolectric against the database named in a config file written
 * before each test. setUp writes and loads that config, inserts a client row and a p1011997 row
 * keyed by PARTE whose CODCLIENTE starts as '1'. tearDown deletes both rows, zeroes the activity's
 * static pendingAction and parteNumber, and closes the shared connection. Button tests read which
 * activity a click started from the shadow's queue of started intents. The last test drives the
 * pending action through an activity result and reads the row back.
 */
package com.bratatix.tpvand2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.model.AppParamDefinitions;
import app.model.TpvConfig;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.clientes;
import com.bratatix.tpvand2.opciones;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.v5_cierrecaja;
import com.bratatix.winex_pda3.R;

import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The back-office menu behind the licence gate: its buttons open the options and the cash
 * closing, and a client picked for the open account is written to that account.
 */
@RunWith(RobolectricTestRunner.class)
public class BackofficeActivityTest {
    /**
     * The same N_PARTE ties together the row inserted in setUp, the read in the last test and the
     * delete in tearDown.
     */
    private static final int PARTE = 987_611;
    /**
     * ID of the inserted client as Database.insertRecord returns it; the last test expects this
     * value to end up in the row's CODCLIENTE.
     */
    private String clientId;

    @Before
    public void setUp() throws Exception {
        // Creates the config file's directory first, since it may not exist on a fresh run; mkdirs
        // does nothing when the directory is already there.
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            // One [datos] section for the local server on port 3306, database tpv, user root and
            // an empty clave; TpvConfig.load reads it on the next line.
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        clientId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO) VALUES ('CLIENTE DEL BACKOFFICE', 'CLIENTE')");
        // CODCLIENTE starts as '1' so that the last test can see it replaced by the picked
        // client's ID.
        PreparedStatement parte = Database.prepare("INSERT INTO p1011997 (N_PARTE, CODCLIENTE) VALUES (?, '1')");
        parte.setInt(1, PARTE);
        parte.executeUpdate();
    }

    @After
    public void tearDown() throws Exception {
        PreparedStatement parte = Database.prepare("DELETE FROM p1011997 WHERE N_PARTE = ?");
        parte.setInt(1, PARTE);
        parte.executeUpdate();
        PreparedStatement client = Database.prepare("DELETE FROM cl011997 WHERE ID = ?");
        client.setString(1, clientId);
        client.executeUpdate();
        // These statics outlive each activity instance and must be reset. A leftover pendingAction
        // of 1 makes a newly built BackofficeActivity start the client search, as the last test
        // relies on.
        BackofficeActivity.pendingAction = 0;
        BackofficeActivity.parteNumber = 0;
        Database.closeConnection();
    }

    /**
     * Clicks the button and returns the class name of the activity that the click started. Each
     * call takes one entry off the shadow's queue of started intents.
     */
    private static String opened(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void backOfficeModeOpensItOverTheSalesScreen() {
        // The flag is set only for this test; the finally block resets it so that a failed
        // assertion still leaves it off for later tests.
        AppParamDefinitions.backofficeMode.setEditable(true);
        try {
            ActivityController<pendientes> sales = Robolectric.buildActivity(pendientes.class).setup();
            // Setting up the sales screen is expected to launch BackofficeActivity at once, and
            // that intent is reused to build the back office.
            Intent next = shadowOf(sales.get()).getNextStartedActivity();
            assertEquals(BackofficeActivity.class.getName(), next.getComponent().getClassName());
            BackofficeActivity screen = Robolectric.buildActivity(BackofficeActivity.class, next).setup().get();
            screen.findViewById(R.id.pantallaVentasButton).performClick();
            // The sales-screen button is expected to finish the back office, leaving the
            // pendientes screen that launched it.
            assertTrue(screen.isFinishing());
            sales.destroy();
        } finally {
            AppParamDefinitions.backofficeMode.setEditable(false);
        }
    }

    @Test
    public void itsButtonsOpenTheOptionsAndTheCashClosing() {
        BackofficeActivity screen = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        assertEquals(opciones.class.getName(), opened(screen, R.id.opcionesButton));
        assertEquals(v5_cierrecaja.class.getName(), opened(screen, R.id.cierreCajaButton));
    }

    @Test
    public void aClientPickedForTheOpenAccountIsWrittenToIt() throws Exception {
        // The first build runs while pendingAction is still 0; only the second build, made after
        // the statics are set, sees the pending action.
        Robolectric.buildActivity(BackofficeActivity.class).setup();
        BackofficeActivity.pendingAction = 1;
        BackofficeActivity.parteNumber = PARTE;
        // '1' matches the CODCLIENTE that setUp inserted for the PARTE row.
        BackofficeActivity.clienteId = "1";
        ActivityController<BackofficeActivity> again = Robolectric.buildActivity(BackofficeActivity.class).setup();
        // With pendingAction 1, the new screen is expected to open the clientes search for a
        // result.
        Intent search = shadowOf(again.get()).getNextStartedActivityForResult().intent;
        assertEquals(clientes.class.getName(), search.getComponent().getClassName());

        // Answers the search with the new client's ID in the "result" extra. The query below
        // expects that ID in CODCLIENTE and the client's NOMBRE in PROVEEDOR.
        shadowOf(again.get()).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("result", clientId));
        PreparedStatement read = Database.prepare("SELECT CODCLIENTE, PROVEEDOR FROM p1011997 WHERE N_PARTE = ?");
        read.setInt(1, PARTE);
        ResultSet row = read.executeQuery();
        assertTrue(row.next());
        assertEquals(clientId, row.getString(1));
        assertEquals("CLIENTE DEL BACKOFFICE", row.getString(2));
    }
}

/*
 * Sets up a closed cash ticket on this point of sale and desk, a local TalvinixServer that accepts
 * a token, and a held add-on licence, then checks what reaches the server. The first test drives a
 * full cash closing through the back office and the v5_cierrecaja screen. The second calls
 * TalvinixSalesUploader.uploadSales directly for a ticket with a fractioned modifier line. setUp
 * saves every static it changes and the current highest movimientos_cambio id. tearDown restores
 * the statics and deletes only what this run created.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.model.AppParamDefinitions;
import app.talvinix.TalvinixSalesUploader;

import com.bratatix.tpvand2.activities.BackofficeActivity;
import com.bratatix.winex_pda3.R;
import com.google.gson.JsonObject;

import java.sql.ResultSet;
import java.util.List;
import java.util.Optional;

import licensing.OnlineLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import remote.TalvinixServer;

/**
 * A cash closing with the Talvinix integration set up (its token; its licence held, which turns
 * the add-on's switch on): the closing's sales reach the Talvinix stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TalvinixTest {
    private TalvinixServer server;
    private String token;
    private String serverUrl;
    /**
     * Set only when setUp had to create the desk row, so tearDown removes a desk only if it
     * created it.
     */
    private String desk;
    private String ticket;
    /**
     * Id of the closing made by the first test. It stays 0 in the second test, where tearDown's
     * delete then targets ID 0.
     */
    private int closing;
    /**
     * Highest movimientos_cambio id before the test, so tearDown deletes only the change movements
     * added afterwards.
     */
    private int lastMovement;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings();
        int pointOfSale = pendientes.terminalSession.config.pointOfSale;
        int deskId = pendientes.terminalSession.posId;
        // The ticket and charge below use this point of sale and desk, so a desk row must exist
        // for them.
        ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT 1 FROM puestos WHERE id = " + deskId + " AND puntoventa = " + pointOfSale);
        if (!rs.next()) desk = Database.insertRecord("INSERT INTO puestos (id, nombre, puntoventa) VALUES (" + deskId + ", 'BARRA', " + pointOfSale + ")");
        // COALESCE gives 0 on an empty table, so rs.next() always has a row here.
        rs = Database.getConnection().createStatement().executeQuery("SELECT COALESCE(MAX(id), 0) FROM movimientos_cambio");
        rs.next();
        lastMovement = rs.getInt(1);
        // ID_CIERRE 0 leaves the ticket outside any closing, IDCOBRO 'C' gives it the method the
        // charge row below also uses, and SERIE Z with NUMERO 902 makes the reference Z/902.
        ticket = Database.insertRecord("INSERT INTO p1011997 (FECHA_FAC, FECHA_FIN, TOTAL, ENLAZADO, BORRADO, SERIE, NUMERO, IDCOBRO, ID_CIERRE, PUNTOVENTA, ID_PUESTO)"
                + " VALUES (NOW(), NOW(), 7.5, 'S', '0', 'Z', '902', 'C', 0, " + pointOfSale + ", " + deskId + ")");
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + ticket + ", 'PAELLA', 1, 7.5, 7.5, 0)");
        Database.executeUpdate("INSERT INTO cobros_p1 (N_PARTE, IDCOBRO, IMPORTE, fecha, id_cierre, puntoventa, id_puesto) VALUES (" + ticket + ", 'C', 7.5, NOW(), 0, " + pointOfSale + ", " + deskId + ")");

        server = new TalvinixServer(0, "TOKEN-PRUEBA");
        // The previous token is kept and written back in tearDown.
        token = AppParamDefinitions.talvinixToken.getValue();
        AppParamDefinitions.talvinixToken.setValue("TOKEN-PRUEBA");
        serverUrl = TalvinixSalesUploader.serverUrl;
        // Uploads now go to the local server's address; the old URL is restored in tearDown.
        TalvinixSalesUploader.serverUrl = server.getUrl();
        // the add-on's licence, held as after a valid answer of the licence server (its stand-in
        // gives none): the answer turns the add-on's switch on
        OnlineLicense licence = new OnlineLicense();
        licence.valid = true;
        LicenseManager.talvinix.license = Optional.of(licence);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        LicenseManager.talvinix.license = Optional.empty();
        // Reset because the second test switches it on directly.
        TalvinixSalesUploader.sendEnabled = false;
        TalvinixSalesUploader.serverUrl = serverUrl;
        AppParamDefinitions.talvinixToken.setValue(token);
        server.stop();
        Database.executeUpdate("DELETE FROM cobros_p1 WHERE N_PARTE = " + ticket);
        Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + ticket);
        Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + ticket);
        // The observation prefix together with id > lastMovement limits the delete to movements
        // made by this run's closing.
        Database.executeUpdate("DELETE FROM movimientos_cambio WHERE observaciones LIKE 'CAMBIO SIGUIENTE DEL CIERRE %' AND id > " + lastMovement);
        Database.executeUpdate("DELETE FROM cierres WHERE ID = " + closing);
        if (desk != null) Database.executeUpdate("DELETE FROM puestos WHERE id = " + pendientes.terminalSession.posId);
        Database.closeConnection();
    }

    @Test
    public void aClosingsSalesReachTalvinix() throws Exception {
        BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        backoffice.findViewById(R.id.cierreCajaButton).performClick();
        // The closing button starts v5_cierrecaja, and that intent is used to build the screen.
        Intent intent = shadowOf(backoffice).getNextStartedActivity();
        v5_cierrecaja screen = Robolectric.buildActivity(v5_cierrecaja.class, intent).setup().get();
        // The counted cash is the ticket's 7.5 plus the parsed opening change, e.g. 107.5 when the
        // change field reads 100.
        screen.importeContadoText.setText(String.valueOf(7.5 + v5_cierrecaja.parseImporte(screen.initialChangeField)));
        screen.findViewById(R.id.BT_CIERRE).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Waits up to 200 × 50 ms = 10 s while the screen is still processing, idling the main
        // looper each round so posted work runs.
        for (int i = 0; i < 200 && screen.procesando; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Stored before the assertion so tearDown can delete the closing even when the test fails
        // here.
        closing = screen.closingId;
        assertTrue(closing > 0);

        List<JsonObject> received = server.getReceived();
        // Exactly one upload is expected for the one closing.
        assertEquals(1, received.size());
        JsonObject sale = received.get(0).getAsJsonArray("tickets").get(0).getAsJsonObject();
        // The reference joins SERIE and NUMERO with a slash.
        assertEquals("Z/902", sale.get("reference").getAsString());
        assertTrue(sale.toString().contains("PAELLA"));
    }

    @Test
    public void aTicketWithAFractionedModifierIsSent() throws Exception {
        // NUM of the PAELLA line, which the modifier below names in ID_COMB.
        ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT NUM FROM p2011997 WHERE N_PARTE = " + ticket);
        rs.next();
        // A fraction row whose id goes into the modifier's ID_FRACC.
        String fraction = Database.insertRecord("INSERT INTO ct011997 (DESCRIPCIO) VALUES ('MEDIA RACION')");
        try {
            // Moves the ticket under closing id 99902, the id handed to uploadSales below.
            Database.executeUpdate("UPDATE p1011997 SET ID_CIERRE = 99902 WHERE N_PARTE = " + ticket);
            // The modifier has CANTIDAD 1 and CANTIDAD2 0.5, plus the fraction's id.
            Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, ID_COMB, DESCRIP, CANTIDAD, CANTIDAD2, ID_FRACC, BORRADO) VALUES ("
                    + ticket + ", " + rs.getInt(1) + ", 'SIN CEBOLLA', 1, 0.5, " + fraction + ", 0)");
            TalvinixSalesUploader.sendEnabled = true;
            // Called without any screen; sendEnabled is set on the line above.
            new TalvinixSalesUploader().uploadSales(99902);
        } finally {
            // Removes the fraction even when the upload throws.
            Database.executeUpdate("DELETE FROM ct011997 WHERE ID = " + fraction);
        }

        List<JsonObject> received = server.getReceived();
        assertEquals(1, received.size());
        assertTrue(received.get(0).toString().contains("SIN CEBOLLA"));
    }
}

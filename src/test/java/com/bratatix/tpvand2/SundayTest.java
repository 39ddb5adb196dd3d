/*
 * Sets up an open account on a table, a local SundayServer that knows the venue code, and a held
 * add-on licence, then starts the pendientes sales screen and polls both the server and the
 * database. setUp writes the rows and swaps static settings on AppParamDefinitions,
 * SundayIntegration and LicenseManager. tearDown puts each static back and deletes the rows
 * children first. The first test follows the order out to the server and a payment back into
 * cobros_p1. The second checks how a discounted line priced without VAT is turned into cents.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.migration.ParameterStore;
import app.model.AppParamDefinitions;
import app.sunday.SundayIntegration;

import java.sql.ResultSet;
import java.util.Optional;

import licensing.OnlineLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import remote.SundayServer;

/**
 * Pay at table with Sunday set up (its venue code; its licence held, which turns the add-on's
 * switch on): the sales screen's Sunday loop sends an open account on a table to Sunday, and a
 * guest's payment there comes back as a payment of the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SundayTest {
    private SundayServer server;
    /**
     * Kept so tearDown can pause, stop and destroy the activity; it stays null when a test fails
     * before building it, hence the null check there.
     */
    private ActivityController<pendientes> sales;
    /**
     * SundayIntegration.serverUrl as found before setUp, put back in tearDown.
     */
    private String serverUrl;
    private String table;
    private String account;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings();
        // insertRecord returns the new id as a string, which is spliced into later SQL; the
        // account below carries this table's id in ID_SINTOMA, a total of 12.5 and ENLAZADO 'N'.
        table = Database.insertRecord("INSERT INTO mesas (NOMBRE, NUMERO) VALUES ('SUNDAY 1', '991')");
        account = Database.insertRecord("INSERT INTO p1011997 (FECHA_FAC, TOTAL, ENLAZADO, BORRADO, KILOMETROS, ID_SINTOMA, PUNTOVENTA)"
                + " VALUES (NOW(), 12.5, 'N', '0', 2, " + table + ", " + ParameterStore.getPuntoVentaId() + ")");
        // A single line whose IMPORTE equals the account's TOTAL, so the order sent should come to
        // 12.5.
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + account + ", 'ARROZ', 1, 12.5, 12.5, 0)");
        // The venue code passed here is the same one written to sundayVenueCode two lines down;
        // the port argument is 0 and the address is read back through getUrl.
        server = new SundayServer(0, "VENUE-PRUEBA");
        AppParamDefinitions.sundayActive.setEditable(true);
        AppParamDefinitions.sundayVenueCode.setValue("VENUE-PRUEBA");
        AppParamDefinitions.sundayApiKey.setValue("");
        // Saved before being overwritten so tearDown can restore it.
        serverUrl = SundayIntegration.serverUrl;
        SundayIntegration.serverUrl = server.getUrl();
        // the add-on's licence, held as after a valid answer of the licence server (its stand-in
        // gives none): the answer turns the add-on's switch on
        OnlineLicense licence = new OnlineLicense();
        licence.valid = true;
        LicenseManager.sunday.license = Optional.of(licence);
        ShadowLooper.idleMainLooper();
        // Cleared here and again in tearDown, so each test starts with the field empty.
        pendientes.sunday = null;
    }

    @After
    public void tearDown() throws Exception {
        if (sales != null) sales.pause().stop().destroy();
        LicenseManager.sunday.license = Optional.empty();
        SundayIntegration.enabled = false;
        SundayIntegration.serverUrl = serverUrl;
        AppParamDefinitions.sundayActive.setEditable(false);
        AppParamDefinitions.sundayVenueCode.setValue("");
        AppParamDefinitions.sundayApiKey.setValue("");
        AppParamDefinitions.sundayApiKey.save();
        pendientes.sunday = null;
        server.stop();
        // sunday_cobros_p1 must go before cobros_p1, because its subquery finds the rows by the
        // ids of this account's cobros_p1 rows.
        Database.executeUpdate("DELETE FROM sunday_cobros_p1 WHERE cp1_id IN (SELECT id FROM cobros_p1 WHERE n_parte = " + account + ")");
        Database.executeUpdate("DELETE FROM cobros_p1 WHERE n_parte = " + account);
        Database.executeUpdate("DELETE FROM sunday_p1 WHERE n_parte = " + account);
        Database.executeUpdate("DELETE FROM impresion WHERE id_doc = " + account);
        Database.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = " + account);
        Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + account);
        Database.executeUpdate("DELETE FROM mesas WHERE ID = " + table);
        // Closed so the next test's setUp opens a fresh connection.
        Database.closeConnection();
    }

    @Test
    public void anOpenAccountGoesToSundayAndItsPaymentThereComesBack() throws Exception {
        sales = Robolectric.buildActivity(pendientes.class).setup();
        // Polls for up to 200 × 50 ms = 10 s, since the order is sent by the sales screen's loop
        // and not by this thread.
        for (int i = 0; i < 200 && server.getOrder(account) == null; i++) Thread.sleep(50);
        assertNotNull(server.getOrder(account));
        // Amounts travel in cents: the account's 12.5 becomes 1250.
        assertEquals(1250, server.getOrder(account).getAsJsonObject("order").get("orderAmount").getAsLong());

        // The guest pays the full 1250; the 150 comes back as 1.5 in cambio, as the last assertion
        // checks.
        server.pay(account, 1250, 150);
        ResultSet rs = null;
        // Polls for up to 300 × 50 ms = 15 s. rs is reset to null on every empty result, so if no
        // payment arrives assertNotNull fails instead of reading an empty set.
        for (int i = 0; i < 300; i++) {
            rs = Database.getConnection().createStatement().executeQuery("SELECT idcobro, importe, cambio FROM cobros_p1 WHERE n_parte = " + account);
            if (rs.next()) break;
            rs = null;
            Thread.sleep(50);
        }
        assertNotNull(rs);
        // The payment is recorded under the method held in sundayPaymentMethod.
        assertEquals(AppParamDefinitions.sundayPaymentMethod.getString(), rs.getString(1));
        assertEquals(12.5, rs.getDouble(2), 0.001);
        assertEquals(1.5, rs.getDouble(3), 0.001);
    }

    @Test
    public void aDiscountOnALinePricedWithoutVatGoesToSundayWithItsVat() throws Exception {
        // PAELLA has price 10, IVA 10, IVAINC 0 (VAT not included) and DESCUENTO 10: with VAT the
        // gross is 11.00, which is 1100 cents.
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IVA, IVAINC, DESCUENTO, IMPORTE, IMPOIVA, BORRADO) VALUES (" + account + ", 'PAELLA', 1, 10, 10, 0, 10, 9, 0.9, 0)");
        sales = Robolectric.buildActivity(pendientes.class).setup();
        for (int i = 0; i < 200 && server.getOrder(account) == null; i++) Thread.sleep(50);
        assertNotNull(server.getOrder(account));
        for (com.google.gson.JsonElement product : server.getOrder(account).getAsJsonObject("order").getAsJsonArray("products")) {
            if (!product.getAsJsonObject().get("name").getAsString().equals("PAELLA")) continue;
            // 1100 less the 10 % discount of 110 gives 990.
            assertEquals(990, product.getAsJsonObject().get("amount").getAsLong());
            assertEquals(110, product.getAsJsonObject().getAsJsonArray("discounts").get(0).getAsJsonObject().get("amount").getAsLong());
            return;
        }
        // Reached only when the order holds no product named PAELLA.
        throw new AssertionError("no PAELLA line sent");
    }
}

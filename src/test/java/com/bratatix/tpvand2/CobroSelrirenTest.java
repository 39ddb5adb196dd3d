/*
 * Checks a payment charged to a hotel guest's folio through a local SelrirenServer. setUp holds a
 * valid module licence, starts the server with one service and one folio, adds method H of type
 * '6' and fills every Selriren setting with the server's URL and credentials. The test picks the
 * method in the payment dialog, selects the listed folio, waits for the payment row, then checks
 * the posting the server received and the local selriren_p1 record. tearDown stops the server,
 * clears the licence, the client's static service cache and the settings, and deletes the method
 * and the account's rows.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import app.model.AppParamDefinitions;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import remote.SelrirenServer;
import selriren.FolioListFragment;
import selriren.SelrirenClient;

/**
 * A payment charged to a hotel guest's folio in Selriren (SELRIREN_ACTIVO, its URL, credentials,
 * chain, property and service code; the module's licence held, which turns its switch on): the
 * payment dialog shows the Selriren method, lists the folios from the Selriren API (its stand-in),
 * posts the account to the chosen folio as the property's service and closes the account.
 */
@RunWith(RobolectricTestRunner.class)
public class CobroSelrirenTest {
    private SelrirenServer selriren;
    private String methodId;
    private String account;
    private org.robolectric.android.controller.ActivityController<pendientes> screenController;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        OnlineLicense licence = new OnlineLicense();
        licence.valid = true;
        LicenseManager.selriren.license = Optional.of(licence);
        // Runs the main-thread work that setting the licence queued before the rest of the set-up.
        ShadowLooper.idleMainLooper();
        // The server is built with the same credentials, chain and property that the settings
        // below give the client.
        selriren = new SelrirenServer(0, "usuario", "clave", "CADENA", "HOTEL");
        // Service 7 with code TPV: the service-code setting names TPV, and the posting is expected
        // under productId 7.
        selriren.addService("7", "TPV", "Restaurante");
        // Folio 501 with code H-101: postings are read back by 501, and selriren_p1 is expected to
        // hold H-101.
        selriren.addFolio("501", "H-101", "GARCIA LOPEZ", "F");
        methodId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA, usa_periferico) VALUES ('H', 'HABITACION PRUEBA', '93', '6', 1, 0)");
        AppParamDefinitions.selrirenActive.setEditable(true);
        AppParamDefinitions.selrirenUrl.setValue(selriren.getUrl());
        AppParamDefinitions.selrirenUser.setValue("usuario");
        AppParamDefinitions.selrirenPassword.setValue("clave");
        AppParamDefinitions.selrirenChainId.setValue("CADENA");
        AppParamDefinitions.selrirenPropertyId.setValue("HOTEL");
        AppParamDefinitions.selrirenServiceCode.setValue("TPV");
        pendientes.currentUser = "1";
    }

    @After
    public void tearDown() throws Exception {
        if (screenController != null) screenController.destroy();
        selriren.stop();
        LicenseManager.selriren.license = Optional.empty();
        // Clears the client's static service cache so the next test loads the list afresh.
        SelrirenClient.serviceListLoaded = false;
        SelrirenClient.serviceList = null;
        AppParamDefinitions.selrirenActive.setEditable(false);
        // Empties each Selriren setting that setUp filled.
        for (app.model.ParameterValue p : new app.model.ParameterValue[]{AppParamDefinitions.selrirenUrl, AppParamDefinitions.selrirenUser,
                AppParamDefinitions.selrirenPassword, AppParamDefinitions.selrirenChainId, AppParamDefinitions.selrirenPropertyId,
                AppParamDefinitions.selrirenServiceCode}) {
            p.setValue("");
        }
        Database.executeUpdate("DELETE FROM fcobros WHERE ID = " + methodId);
        if (account != null) {
            Database.executeUpdate("DELETE FROM selriren_p1 WHERE N_PARTE = " + account);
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
    public void anAccountChargedToAGuestsFolioIsPostedThere() throws Exception {
        screenController = Robolectric.buildActivity(pendientes.class).setup();
        account = pendientes.newAccount("0", "0");
        Database.executeUpdate("INSERT INTO p2011997 (N_PARTE, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, BORRADO) VALUES (" + account + ", 'MENU', 1, 12.5, 12.5, 0)");
        pendientes.openTicket(account);
        screenController.get().openPaymentScreen();
        Button button = CobroTarjetaTest.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "HABITACION PRUEBA");
        assertNotNull("the Selriren method is hidden", button);
        button.performClick();

        // the folio list, as the Selriren API gives it
        Dialog folios = ShadowDialog.getLatestDialog();
        assertTrue(folios instanceof FolioListFragment);
        ListView list = folios.findViewById(R.id.folioList);
        // The folios arrive in the background; waits up to 400 passes of 20 ms, about 8 seconds,
        // for the first row to show.
        for (int i = 0; i < 400 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Selects the only folio, then confirms the choice.
        list.getChildAt(0).performClick();
        folios.findViewById(R.id.aceptar).performClick();

        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds for the payment row, running main-thread work on each pass.
        while (!rows("SELECT 1 FROM cobros_p1 WHERE n_parte = ").next() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<JsonObject> postings = selriren.getPostings("501");
        // Exactly one posting on folio 501, for service 7 and the full 12.5.
        assertEquals(1, postings.size());
        assertEquals("7", postings.get(0).get("productId").getAsString());
        assertEquals(12.5, postings.get(0).get("amountAfterTax").getAsDouble(), 0.001);
        ResultSet rs = rows("SELECT folio_code, importe FROM selriren_p1 WHERE N_PARTE = ");
        assertTrue(rs.next());
        assertEquals("H-101", rs.getString(1));
        assertEquals(12.5, rs.getDouble(2), 0.001);
        assertEquals("COBRADA", pendientes.getTicketStatus(account));
    }
}

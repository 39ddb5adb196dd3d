/*
 * Opens the sales screen with an extra simulated display and the customer display parameter set,
 * picks a freshly inserted employee in the operator dialog, and waits for the display's TCP server
 * before selling. The test taps a family and its articles on the sales screen and polls the
 * second-screen dialog until its total and rows catch up. setUp inserts an employee, a family and
 * two articles; tearDown deletes them with the sales rows made under that employee and resets the
 * parameter and the current account.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import app.migration.ParameterStore;
import app.model.AppParamDefinitions;
import app.secondscreen.SecondScreenDialog;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The customer display on a second screen of this machine (HAYDISPLAY 110): the sales screen opens
 * it and sends it the account as it changes, over its TCP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class VisorClienteTest {
    /**
     * Ids of the rows setUp inserts, read by tearDown to delete them; displayId removes the added
     * display.
     */
    private String employeeId;
    private String familyId;
    private int displayId;
    private ActivityController<pendientes> controller;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings(); // this terminal's station, as Menu loads it before the sales screen
        // The employee is tied to this terminal's station so it appears among the operators
        // offered below.
        employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('CAMARERO DEL VISOR', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        familyId = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('CAFES DEL VISOR')");
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT) VALUES ('CAFE SOLO', " + familyId + ", 1.2)");
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT) VALUES ('CERVEZA', " + familyId + ", 2.5)");
        // An extra 800x480 display for the customer display to open on.
        displayId = ShadowDisplayManager.addDisplay("w800dp-h480dp");
        AppParamDefinitions.customerDisplayPresent.setValue("110");
        // Also set back to -1 in tearDown.
        pendientes.currentUser = "-1";
        controller = Robolectric.buildActivity(pendientes.class).setup();
        ShadowLooper.idleMainLooper();
        android.widget.GridView operators = null;
        // Finds the shown dialog holding the operator grid.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.findViewById(R.id.LinearLay_comb) != null) operators = dialog.findViewById(R.id.LinearLay_comb);
        int position = 0;
        while (!pendientes.employees[position][0].equals(employeeId)) position++;
        // Clicks that position's view from the grid's adapter to choose the employee.
        operators.getAdapter().getView(position, null, operators).performClick();
        ShadowLooper.idleMainLooper();
        awaitDisplayServer();
    }

    /** Waits until the display's server (port 53000, opened on a thread of its own) takes connections, so that no sale is sent before it listens. */
    private static void awaitDisplayServer() throws InterruptedException {
        // Up to 200 tries with 50 ms waits, about 10 s; a connection that opens is closed at once
        // and counts as ready.
        for (int i = 0; i < 200; i++) {
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", 53000)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("the customer display's server does not listen");
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        AppParamDefinitions.customerDisplayPresent.setValue("0");
        ShadowDisplayManager.removeDisplay(displayId);
        // Sales rows are found by the employee id as operator and as agent, then the employee
        // itself is deleted.
        for (String sql : new String[] {"DELETE FROM p2011997 WHERE OPERARIO = ?", "DELETE FROM p1011997 WHERE CODAGENTE = ?", "DELETE FROM cl011997 WHERE ID = ?"})
            delete(sql, employeeId);
        delete("DELETE FROM at011997 WHERE FAMILIA = ?", familyId);
        delete("DELETE FROM fa011997 WHERE ID = ?", familyId);
        pendientes.currentUser = "-1";
        pendientes.resetCurrentAccount();
        Database.closeConnection();
    }

    private static void delete(String sql, String id) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(sql)) {
            st.setString(1, id);
            st.executeUpdate();
        }
    }

    /** Waits for the display's total to read text (its server takes the message on another thread). */
    private static void awaitTotal(TextView total, String text) throws InterruptedException {
        // Up to 400 waits of 50 ms, about 20 s; the looper is idled after each wait so posted
        // display updates apply.
        for (int i = 0; i < 400 && !total.getText().toString().equals(text); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, total.getText().toString());
    }

    private static String row(ListView list, int position) {
        android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        // Joins the row's text views with single spaces, e.g. "1.00 CAFE SOLO 1.20 1.20".
        for (int i = 0; i < row.getChildCount(); i++) text.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        return text.toString();
    }

    @Test
    public void theSecondScreenShowsTheSaleAsItChanges() throws Exception {
        Dialog display = null;
        // Takes the last shown dialog that is a SecondScreenDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof SecondScreenDialog) display = dialog;
        assertNotNull("no customer display on the second screen", display);
        android.view.View root = controller.get().getWindow().getDecorView();
        PendientesTest.click(root, "CAFES DEL VISOR");
        PendientesTest.click(root, "CAFE SOLO");
        TextView total = display.findViewById(R.id.TV_LINEA3);
        // One coffee at 1.20 shows "TOTAL: 1.20"; adding a beer at 2.50 makes 1.20 + 2.50 = 3.70.
        awaitTotal(total, "TOTAL: 1.20");
        PendientesTest.click(root, "CERVEZA");
        awaitTotal(total, "TOTAL: 3.70");
        ListView list = display.findViewById(R.id.list_view);
        // Three rows, with the two articles at positions 1 and 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("1.00 CAFE SOLO 1.20 1.20", row(list, 1));
        assertEquals("1.00 CERVEZA 2.50 2.50", row(list, 2));
    }
}

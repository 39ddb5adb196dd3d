/*
 * Runs a weighed sale against a LoopbackScale listening on localhost. setUp creates an employee, a
 * family and a weighed article priced at 2.4, points the scale parameters at the loopback's port,
 * builds the sales screen and logs in by clicking the employee in the operator dialog. Each test
 * then clicks the family and the article and checks the total and the stored ticket line. tearDown
 * undoes the parameters, closes the scale and deletes ticket lines, tickets, the employee, the
 * article and the family.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import app.migration.ParameterStore;
import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

import devices.LoopbackScale;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A scale on the network (HAYBALANZA on, PROTOCOLOBALANZA TCP, PUERTOBALANZA host:port, a loopback
 * stand-in): a weighed article sells the weight on the plate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class BalanzaTest {
    /**
     * Key of the employee created for the test, also used to find its tickets at cleanup.
     */
    private String employeeId;
    private String familyId;
    private LoopbackScale scale;
    private ActivityController<pendientes> controller;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('CAMARERO DE LA BALANZA', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        familyId = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('FRUTAS A PESO')");
        // ARTPESO '1' marks the article as sold by weight, so its quantity comes from the scale.
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT, ARTPESO) VALUES ('MANZANAS', " + familyId + ", 2.4, '1')");
        // Built on port 0; the port it ends up on is read back with getPort below.
        scale = new LoopbackScale(0);
        scale.setWeight("1.250");
        AppParamDefinitions.scalePresent.setEditable(true);
        AppParamDefinitions.scaleProtocol.setValue("TCP");
        AppParamDefinitions.scalePort.setValue("127.0.0.1:" + scale.getPort());
        pendientes.currentUser = "-1";
        controller = Robolectric.buildActivity(pendientes.class).setup();
        // Runs the posted work so the operator dialog is showing before it is searched.
        ShadowLooper.idleMainLooper();
        android.widget.GridView operators = null;
        // The operator grid is found by its id among every dialog shown so far.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.findViewById(R.id.LinearLay_comb) != null) operators = dialog.findViewById(R.id.LinearLay_comb);
        int position = 0;
        while (!pendientes.employees[position][0].equals(employeeId)) position++;
        // The cell view comes from the adapter directly, and clicking it logs the employee in.
        operators.getAdapter().getView(position, null, operators).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        // The screen is destroyed before the scale is closed.
        controller.destroy();
        scale.close();
        AppParamDefinitions.scalePresent.setEditable(false);
        AppParamDefinitions.scaleProtocol.setValue("");
        AppParamDefinitions.scalePort.setValue("");
        // Ticket lines go first, then tickets, then the employee, so no row is left pointing at a
        // deleted one.
        for (String sql : new String[] {"DELETE FROM p2011997 WHERE OPERARIO = ?", "DELETE FROM p1011997 WHERE CODAGENTE = ?", "DELETE FROM cl011997 WHERE ID = ?"})
            delete(sql, employeeId);
        delete("DELETE FROM at011997 WHERE FAMILIA = ?", familyId);
        delete("DELETE FROM fa011997 WHERE ID = ?", familyId);
        pendientes.currentUser = "-1";
        // Clears the ticket the sale opened so later tests start without one.
        pendientes.resetCurrentAccount();
        Database.closeConnection();
    }

    private static void delete(String sql, String id) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(sql)) {
            st.setString(1, id);
            st.executeUpdate();
        }
    }

    @Test
    public void aWeighedArticleSellsTheWeightOnTheScale() throws Exception {
        android.view.View root = controller.get().getWindow().getDecorView();
        PendientesTest.click(root, "FRUTAS A PESO");
        PendientesTest.click(root, "MANZANAS");
        // 1.250 kg × 2.4 = 3.00, shown with a comma decimal.
        assertEquals("3,00", pendientes.totalLabel.getText().toString());
        try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT CANTIDAD, IMPORTE FROM p2011997 WHERE N_PARTE = ?")) {
            // currentTicket is the ticket the click just wrote to.
            st.setString(1, pendientes.currentTicket);
            ResultSet rs = st.executeQuery();
            rs.next();
            assertEquals(1.25, rs.getDouble(1), 0.0001);
            assertEquals(3.0, rs.getDouble(2), 0.0001);
        }
    }

    @Test
    public void aNewWeightOnTheScaleIsWhatTheNextSaleTakes() throws Exception {
        android.view.View root = controller.get().getWindow().getDecorView();
        // The pauses let the first weight be read and then the new one reach the app before the
        // sale.
        Thread.sleep(2000);
        scale.setWeight("2.000");
        Thread.sleep(1000);
        PendientesTest.click(root, "FRUTAS A PESO");
        PendientesTest.click(root, "MANZANAS");
        // The sale must take the new weight: 2.000 × 2.4 = 4,80, not the 3,00 from the first
        // reading.
        assertEquals("4,80", pendientes.totalLabel.getText().toString());
    }
}

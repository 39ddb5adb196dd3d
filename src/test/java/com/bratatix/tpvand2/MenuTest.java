package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import app.migration.ParameterStore;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The opening screen, started behind the licence gate: a cash float typed on its keypad and
 * "Entrar" opens the sales screen, which asks for the operator in the operator dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    private String employeeId;
    private int lastMovement;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // a fresh start: nobody has logged in yet
        pendientes.currentUser = "-1";
        try (ResultSet max = Database.query("SELECT COALESCE(MAX(id), 0) FROM movimientos_cambio")) {
            max.next();
            lastMovement = max.getInt(1);
        }
        ParameterStore.refresh(); // this terminal's station, as the start loads it
        try (PreparedStatement insert = Database.getConnection().prepareStatement(
                "INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES (?, 'EMPLEADO', ?)", Statement.RETURN_GENERATED_KEYS)) {
            insert.setString(1, "OPERARIO DE PRUEBA");
            insert.setString(2, String.valueOf(ParameterStore.getPuestoId()));
            insert.executeUpdate();
            try (ResultSet keys = insert.getGeneratedKeys()) {
                keys.next();
                employeeId = keys.getString(1);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        try (PreparedStatement delete = Database.getConnection().prepareStatement("DELETE FROM cl011997 WHERE ID = ?")) {
            delete.setString(1, employeeId);
            delete.executeUpdate();
        }
        try (PreparedStatement delete = Database.getConnection().prepareStatement(
                "DELETE FROM movimientos_cambio WHERE id > ? AND observaciones LIKE 'CAMBIO INICIAL%'")) {
            delete.setInt(1, lastMovement);
            delete.executeUpdate();
        }
        Database.closeConnection();
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void takesACashFloatAndOpensTheSalesScreenWhereAnOperatorLogsIn() throws Exception {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.Button01).performClick();
        menu.findViewById(R.id.Button02).performClick();
        menu.findViewById(R.id.buttoncoma).performClick();
        menu.findViewById(R.id.Button05).performClick();
        assertEquals("12,5", menu.amountField.getText().toString());

        StartTest.show(menu, "menu.png");
        menu.findViewById(R.id.Buttonentrar).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(pendientes.class.getName(), next.getComponent().getClassName());
        // the float is the change fund of this desk now
        assertEquals(12.5, pendientes.terminalSession.inventory.readCambio(Database.getConnection()), 0.001);

        // the sales screen, built from Menu's intent, asks who is working
        ActivityController<pendientes> sales = Robolectric.buildActivity(pendientes.class, next).setup();
        ShadowLooper.idleMainLooper();
        Dialog operators = ShadowDialog.getLatestDialog();
        assertNotNull(operators);
        GridView grid = operators.findViewById(R.id.LinearLay_comb);
        int position = 0;
        while (!pendientes.employees[position][0].equals(employeeId)) position++;
        // the grid shows the operators' buttons: the operator taps the shown one
        View shown = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertNotNull("the operator grid shows no row", shown);
        PendientesTest.assertOnScreen(shown);
        shown.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(employeeId, pendientes.currentUser);
        StartTest.show(sales.get(), "pendientes.png");
        sales.pause().stop().destroy();
    }

    /** DENOMINACIONES, the first window of a fresh start that sizes its texts by the screen's sizes. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void denominacionesAtAFreshStartShowsItsLabelsReadable() throws Exception {
        ScreenMetrics.baseFontSize = 0; // as a fresh process has it: no sales screen has opened yet
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.button25).performClick();
        ShadowLooper.idleMainLooper();
        Dialog count = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.euro200QtyLabel, R.id.euro200MoneyLabel, R.id.totalLabel, R.id.okButton}) {
            assertTrue(((android.widget.TextView) count.findViewById(id)).getTextSize() > 0);
        }
    }

    /** Menu's "Entrar" opens the sales screen, where the operator employeeId logs in; the screen's controller. */
    static ActivityController<pendientes> enterSalesScreen(String employeeId) {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.Buttonentrar).performClick();
        ActivityController<pendientes> sales = Robolectric.buildActivity(pendientes.class, shadowOf(menu).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        GridView operators = ShadowDialog.getLatestDialog().findViewById(R.id.LinearLay_comb);
        int position = 0;
        while (!pendientes.employees[position][0].equals(employeeId)) position++;
        operators.getAdapter().getView(position, null, operators).performClick();
        ShadowLooper.idleMainLooper();
        return sales;
    }
}

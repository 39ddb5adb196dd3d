package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The opening screen, started behind the licence gate: a cash float typed on its keypad, an
 * operator chosen in the operator dialog, and "Entrar" opens the sales screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    private String employeeId;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        try (PreparedStatement insert = Database.getConnection().prepareStatement(
                "INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES (?, 'EMPLEADO', ?)", Statement.RETURN_GENERATED_KEYS)) {
            insert.setString(1, "OPERARIO DE PRUEBA");
            insert.setString(2, String.valueOf(pendientes.terminalNumber));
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
        Database.closeConnection();
    }

    @Test
    public void takesACashFloatAndAnOperatorAndOpensTheSalesScreen() throws Exception {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.Button01).performClick();
        menu.findViewById(R.id.Button02).performClick();
        menu.findViewById(R.id.buttoncoma).performClick();
        menu.findViewById(R.id.Button05).performClick();
        assertEquals("12,5", menu.amountField.getText().toString());

        menu.findViewById(R.id.button24).performClick();
        ShadowLooper.idleMainLooper();
        Dialog operators = ShadowDialog.getLatestDialog();
        assertNotNull(operators);
        GridView grid = operators.findViewById(R.id.LinearLay_comb);
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(employeeId, pendientes.selectedEmployeeId);

        StartTest.show(menu, "menu.png");
        menu.findViewById(R.id.Buttonentrar).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(pendientes.class.getName(), next.getComponent().getClassName());
        assertEquals(12.5, Menu.savedAmount, 0.001);
    }
}

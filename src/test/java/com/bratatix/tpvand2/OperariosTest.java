package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bratatix.winex_pda3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The employee list and editor, opened as the program opens them: over the sales screen, against
 * MariaDB (127.0.0.1:3306, schema loaded into `tpv`).
 */
@RunWith(RobolectricTestRunner.class)
public class OperariosTest {

    private String id;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        Robolectric.buildActivity(pendientes.class).setup();
    }

    @After
    public void cleanUp() throws Exception {
        if (id != null) {
            Database.executeUpdate("DELETE FROM cl011997 WHERE ID = " + Integer.parseInt(id));
        }
        Database.closeConnection();
    }

    @Test
    public void newEmployeeIsNamedAndReadsBack() throws Exception {
        operarios_lista list = Robolectric.buildActivity(operarios_lista.class).setup().get();
        list.findViewById(R.id.BT_NUEVO).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(pendientes.instance).getNextStartedActivity();
        assertNotNull(next);
        operarios editor = Robolectric.buildActivity(operarios.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.ET_DESCRIPCION)).setText("CAMARERO PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        id = editor.operatorIdValue;
        assertEquals("CAMARERO PRUEBA", CatalogoTest.read("SELECT NOMBRE FROM cl011997 WHERE ID = ?", id));
        assertEquals("EMPLEADO", CatalogoTest.read("SELECT TIPO FROM cl011997 WHERE ID = ?", id));
        assertEquals("CONTADO", CatalogoTest.read("SELECT NOMBRE FROM cl011997 WHERE ID = ?", "1"));
    }
}

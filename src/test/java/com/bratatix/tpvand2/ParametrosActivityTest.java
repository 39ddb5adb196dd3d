/*
 * Tests the parameter list and editor against the local database with a parameter added under a
 * fixed key. The filter is typed on ParametrosActivity, the test waits until one row is listed,
 * and clicking that row must start ParametroActivity. The value saved there is read back from
 * parametros, and the editor must be finishing. setUp and tearDown add and remove the parameter by
 * its key.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The parameter editor behind the licence gate: a parameter found by its name opens in its own
 * screen, and the value typed there is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ParametrosActivityTest {
    /**
     * A fixed key, so the filter matches only the row this test adds and tearDown can delete it.
     */
    private static final String CLAVE = "PRUEBA_OPTJOBS_PARAM";

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // The value starts as ANTES, so reading DESPUES proves the editor saved it.
        PreparedStatement insert = Database.prepare(
                "INSERT INTO parametros (CLAVE, valor, activo, oculto, puesto, wa, observaciones) VALUES (?, 'ANTES', 1, 0, 0, 'AW', 'PARAMETRO DE PRUEBA')");
        insert.setString(1, CLAVE);
        insert.executeUpdate();
    }

    @After
    public void tearDown() throws Exception {
        PreparedStatement delete = Database.prepare("DELETE FROM parametros WHERE CLAVE = ?");
        delete.setString(1, CLAVE);
        delete.executeUpdate();
        Database.closeConnection();
    }

    @Test
    public void aParameterFoundByNameIsEditedAndSaved() throws Exception {
        ParametrosActivity list = Robolectric.buildActivity(ParametrosActivity.class).setup().get();
        ((EditText) list.findViewById(R.id.filtroNombreEdit)).setText(CLAVE);
        ListView rows = list.findViewById(R.id.parametrosPuestoList);
        // Waits at most 100 × 50 ms (5 s), idling the main looper, for the filtered list to show
        // exactly one row.
        for (int i = 0; i < 100 && rows.getAdapter().getCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rows.getAdapter().getCount());

        // Clicks the view the adapter builds for row 0, which must start the editor through
        // startActivity.
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ParametroActivity.class.getName(), edit.getComponent().getClassName());
        ParametroActivity screen = Robolectric.buildActivity(ParametroActivity.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.ET_VALOR)).setText("DESPUES");
        screen.findViewById(R.id.button_guardar).performClick();

        PreparedStatement read = Database.prepare("SELECT valor FROM parametros WHERE CLAVE = ?");
        read.setString(1, CLAVE);
        ResultSet row = read.executeQuery();
        assertTrue(row.next());
        assertEquals("DESPUES", row.getString(1));
        // After saving, the editor must also finish.
        assertTrue(screen.isFinishing());
    }
}

package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The card-terminal list of this machine (table datafonos): "Nuevo" opens the editor, its save
 * writes the terminal under this machine's clave_paso, and the list shows it on return.
 */
@RunWith(RobolectricTestRunner.class)
public class DorrevexListTest {
    private static final String NAME = "DATAFONO DE PRUEBA";

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
    }

    @After
    public void cleanUp() throws Exception {
        try (PreparedStatement delete = Database.getConnection().prepareStatement("DELETE FROM datafonos WHERE nombre = ?")) {
            delete.setString(1, NAME);
            delete.executeUpdate();
        }
        Database.closeConnection();
    }

    @Test
    public void newTerminalLandsInDatafonosAndInTheList() throws Exception {
        ActivityController<DorrevexListActivity> list = Robolectric.buildActivity(DorrevexListActivity.class).setup();
        ListView rows = list.get().findViewById(R.id.list);
        int before = rows.getAdapter().getCount();
        list.get().findViewById(R.id.newButton).performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        assertEquals(DorrevexEditActivity.class.getName(), open.getComponent().getClassName());

        DorrevexEditActivity editor = Robolectric.buildActivity(DorrevexEditActivity.class, open).setup().get();
        assertEquals("0", ((EditText) editor.findViewById(R.id.ordenEdit)).getText().toString());
        ((EditText) editor.findViewById(R.id.nombreEdit)).setText(NAME);
        ((EditText) editor.findViewById(R.id.ordenEdit)).setText("3");
        editor.findViewById(R.id.saveButton).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        try (PreparedStatement read = Database.getConnection().prepareStatement(
                "SELECT orden, activo, clave_paso, backend_type FROM datafonos WHERE nombre = ?")) {
            read.setString(1, NAME);
            ResultSet rs = read.executeQuery();
            assertTrue(rs.next());
            assertEquals(3, rs.getInt("orden"));
            assertEquals(1, rs.getInt("activo"));
            assertEquals(pendientes.openTerminalSession().config.closingKey, rs.getString("clave_paso"));
            assertTrue(!rs.getString("backend_type").isEmpty());
        }

        shadowOf(list.get()).receiveResult(open, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, rows.getAdapter().getCount());
    }

    @Test
    public void checkedTerminalIsDeletedOnConfirm() throws Exception {
        try (PreparedStatement insert = Database.getConnection().prepareStatement(
                "INSERT INTO datafonos (nombre, orden, activo, clave_paso, backend_type) VALUES (?, 0, 1, ?, 'LOOMIS_WEBLINK')")) {
            insert.setString(1, NAME);
            insert.setString(2, pendientes.openTerminalSession().config.closingKey);
            insert.executeUpdate();
        }
        DorrevexListActivity list = Robolectric.buildActivity(DorrevexListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (NAME.equals(((TextView) row.findViewById(R.id.nombre)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.selected)).setChecked(true);
            }
        }
        assertEquals(1, list.filas.size());
        list.findViewById(R.id.deleteButton).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        try (PreparedStatement read = Database.getConnection().prepareStatement("SELECT COUNT(*) FROM datafonos WHERE nombre = ?")) {
            read.setString(1, NAME);
            ResultSet rs = read.executeQuery();
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }
}

/*
 * Seeds an employee, a family, an article priced 10 and a kitchen note, then logs that employee in
 * by setting pendientes.currentUser. The tests drive the detail dialog that a long press opens on
 * a line of the sales screen. Teardown deletes rows child before parent and resets the static
 * currentUser and current account of pendientes. Those statics outlive the activity and would
 * otherwise carry over into later tests.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A long press on a line of the sales screen opens its detail: one unit more, a new price, a
 * note picked from the kitchen details, and OK stores them on the line.
 */
@RunWith(RobolectricTestRunner.class)
public class LineDetailTest {
    private String employeeId;
    private String familyId;
    private String articleId;
    private String noteId;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO) VALUES ('CAMARERO DETALLE', 'EMPLEADO')");
        familyId = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('PLATOS DETALLE')");
        articleId = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT) VALUES ('FILETE DETALLE', " + familyId + ", 10)");
        noteId = Database.insertRecord("INSERT INTO detallescomanda (DETALLE) VALUES ('ZZ POCO HECHO')");
        pendientes.currentUser = employeeId;
    }

    @After
    public void tearDown() throws Exception {
        // logos rows go first because their subquery finds the employee's tickets in p1011997,
        // which are deleted two steps later.
        delete("DELETE FROM logos WHERE id_doc IN (SELECT N_PARTE FROM p1011997 WHERE CODAGENTE = ?)", employeeId);
        delete("DELETE FROM p2011997 WHERE OPERARIO = ?", employeeId);
        delete("DELETE FROM p1011997 WHERE CODAGENTE = ?", employeeId);
        delete("DELETE FROM at011997 WHERE FAMILIA = ?", familyId);
        delete("DELETE FROM fa011997 WHERE ID = ?", familyId);
        delete("DELETE FROM detallescomanda WHERE ID = ?", noteId);
        delete("DELETE FROM cl011997 WHERE ID = ?", employeeId);
        pendientes.currentUser = "-1";
        pendientes.resetCurrentAccount();
        Database.closeConnection();
    }

    /**
     * Binds the single id as a string; try-with-resources closes the statement even if the delete
     * fails.
     */
    private static void delete(String sql, String id) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(sql)) {
            st.setString(1, id);
            st.executeUpdate();
        }
    }

    /**
     * Returns CANTIDAD, PRE_VENT, IMPORTE and NOMBRE of a line of the ticket joined by spaces, or
     * null when the ticket has no line; the doubles print with a decimal point, as in "2.0".
     */
    private static String line(String ticket) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(
                "SELECT CANTIDAD, PRE_VENT, IMPORTE, NOMBRE FROM p2011997 WHERE N_PARTE = ?")) {
            st.setString(1, ticket);
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getDouble(1) + " " + rs.getDouble(2) + " " + rs.getDouble(3) + " " + rs.getString(4) : null;
        }
    }

    @Test
    public void longPressOnALineEditsItsUnitsPriceAndNote() throws Exception {
        pendientes screen = Robolectric.buildActivity(pendientes.class).setup().get();
        // Runs the tasks the start posted on the main looper so that the screen is ready before a
        // line is added.
        ShadowLooper.idleMainLooper();
        pendientes.addArticleLine(articleId, 1);
        String ticket = pendientes.currentTicket;
        ListView lines = (ListView) pendientes.linesList;
        // The long-click listener is called directly, with a row view built by the adapter for
        // position 0.
        lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getAdapter().getView(0, null, lines), 0, 0);
        ShadowLooper.idleMainLooper();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof LineDetailDialog);

        // Plus adds one unit, so the quantity of 1 becomes "2.0".
        detail.findViewById(R.id.Buttonmas).performClick();
        assertEquals("2.0", ((EditText) detail.findViewById(R.id.ET_I2)).getText().toString());
        ((EditText) detail.findViewById(R.id.ET_I3)).setText("12");
        // BT_DESPLEGAR shows the note list; the loop ticks only the row whose nombre is the seeded
        // note, leaving the other notes unchecked.
        detail.findViewById(R.id.BT_DESPLEGAR).performClick();
        ListView notes = detail.findViewById(R.id.list_items);
        for (int i = 0; i < notes.getAdapter().getCount(); i++) {
            android.view.View row = notes.getAdapter().getView(i, null, notes);
            if ("ZZ POCO HECHO".equals(((TextView) row.findViewById(R.id.nombre)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.CheckBox01)).setChecked(true);
            }
        }
        // OK on the note list copies the checked note into EditDetalle.
        detail.findViewById(R.id.BT_OKDETALLE).performClick();
        assertEquals("ZZ POCO HECHO", ((EditText) detail.findViewById(R.id.EditDetalle)).getText().toString());
        detail.findViewById(R.id.Button01).performClick();

        // The line is saved after Button01 returns, so the loop polls up to 100 times, sleeping 20
        // ms and idling the looper between tries; 24.0 is 2 units × 12.
        for (int i = 0; i < 100 && !"2.0 12.0 24.0 ZZ POCO HECHO".equals(line(ticket)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("2.0 12.0 24.0 ZZ POCO HECHO", line(ticket));
        // The in-memory order line must agree with the stored row.
        assertEquals(24.0, pendientes.orderLines.get(0).amount, 0.001);
    }

    @Test
    public void plusOnAClearedUnitsFieldLeavesItAsItIs() throws Exception {
        Robolectric.buildActivity(pendientes.class).setup();
        ShadowLooper.idleMainLooper();
        pendientes.addArticleLine(articleId, 1);
        ListView lines = (ListView) pendientes.linesList;
        lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getAdapter().getView(0, null, lines), 0, 0);
        ShadowLooper.idleMainLooper();
        Dialog detail = ShadowDialog.getLatestDialog();

        ((EditText) detail.findViewById(R.id.ET_I2)).setText("");
        // With the units field empty, plus leaves the field empty instead of writing a number or
        // failing.
        detail.findViewById(R.id.Buttonmas).performClick();
        assertEquals("", ((EditText) detail.findViewById(R.id.ET_I2)).getText().toString());
    }
}

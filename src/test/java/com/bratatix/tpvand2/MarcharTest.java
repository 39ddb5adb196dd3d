/*
 * Seeds an employee, family and article, opens the sales screen as that employee, and replaces the
 * course names. The test then presses MARCHAR and marches the PRIMEROS group, expecting exactly
 * one MARCHAR row in logos for the ticket. When the dialog is opened again, that group's button
 * should be labelled as marched. The click and find helpers locate views by their text, including
 * rows of adapter-backed lists.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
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
 * MARCHAR on the sales screen: the kitchen-group dialog marches the chosen group of the account
 * (a logos row the table map reads) and shows it as marched when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class MarcharTest {
    private String employeeId;
    private String familyId;
    private String articleId;
    private pendientes screen;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO) VALUES ('CAMARERO MARCHAR', 'EMPLEADO')");
        familyId = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('PLATOS MARCHAR')");
        articleId = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT) VALUES ('SOPA MARCHAR', " + familyId + ", 4)");
        pendientes.currentUser = employeeId;
        screen = Robolectric.buildActivity(pendientes.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Assigned after the screen has started, so these names replace whatever the start loaded;
        // the expected log name "MARCHAR PRIMEROS" and the button labels come from them.
        pendientes.courseNames = new String[] {"ENTRANTES", "PRIMEROS", "SEGUNDOS", "POSTRES", "CAFES", "COPAS",
                "", "", "", "", "", "", "", "", ""};
    }

    @After
    public void tearDown() throws Exception {
        // Only MARCHAR log rows are removed, and before the tickets, because the subquery needs
        // them.
        delete("DELETE FROM logos WHERE tipo = 'MARCHAR' AND id_doc IN (SELECT N_PARTE FROM p1011997 WHERE CODAGENTE = ?)", employeeId);
        delete("DELETE FROM p2011997 WHERE OPERARIO = ?", employeeId);
        delete("DELETE FROM p1011997 WHERE CODAGENTE = ?", employeeId);
        delete("DELETE FROM at011997 WHERE FAMILIA = ?", familyId);
        delete("DELETE FROM fa011997 WHERE ID = ?", familyId);
        delete("DELETE FROM cl011997 WHERE ID = ?", employeeId);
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

    /**
     * Fails with an AssertionError naming the text when no view has it, and idles the looper so
     * that a dialog opened by the click is showing afterwards.
     */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no button " + text);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first view whose text equals the given text, or null.
     * Buttons match too, because they are TextViews. A list's adapter rows are built through
     * getView, which also reaches rows that are not attached. After that, the list's attached
     * children are searched again as a ViewGroup.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View found = find(list.getAdapter().getView(i, null, list), text);
                if (found != null) return found;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void marchingAGroupLogsItAndMarksItInTheDialog() throws Exception {
        View root = screen.getWindow().getDecorView();
        pendientes.addArticleLine(articleId, 1);
        String ticket = pendientes.currentTicket;

        click(root, "MARCHAR");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MarcharDialog);
        // Choosing a group closes the dialog, as the next assertion checks.
        dialog.findViewById(R.id.Button_primeros_cocina).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        try (PreparedStatement st = Database.getConnection().prepareStatement(
                "SELECT nombre, CAST(observaci3 AS CHAR) FROM logos WHERE tipo = 'MARCHAR' AND id_doc = ?")) {
            st.setString(1, ticket);
            ResultSet rs = st.executeQuery();
            assertTrue(rs.next());
            assertEquals("MARCHAR PRIMEROS", rs.getString(1));
            assertEquals("12", rs.getString(2));
            // Marching once logs exactly one row for the ticket.
            assertFalse(rs.next());
        }

        click(root, "MARCHAR");
        Dialog again = ShadowDialog.getLatestDialog();
        // On reopening, the marched group's button gets "\nMARCH!!" appended, while the unmarched
        // SEGUNDOS keeps its plain name.
        assertEquals("PRIMEROS\nMARCH!!", ((Button) again.findViewById(R.id.Button_primeros_cocina)).getText().toString());
        assertEquals("SEGUNDOS", ((Button) again.findViewById(R.id.Button_segundos_cocina)).getText().toString());
    }
}

/*
 * Tests the employee screens, with the pendientes screen built first so that screens started from
 * the list open through it. The first test creates an employee through the list and editor and
 * checks its cl011997 row. The second gives an employee permissions in the editor, turns
 * permission checking on for this workstation, and checks that the gestion menu opens clientes
 * only once CLIENTES is granted. cleanUp deletes the employee and test permissions and resets the
 * workstation flag, the settings and the current user, so later tests start unrestricted.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The employee list and editor, opened as the program opens them: over the sales screen, against
 * MariaDB (127.0.0.1:3306, schema loaded into `tpv`).
 */
@RunWith(RobolectricTestRunner.class)
public class OperariosTest {

    /**
     * ID of the employee a test created, or null. cleanUp only deletes when it is set.
     */
    private String id;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // pendientes.instance must exist before the other screens run. Screens opened from the
        // list are read from it, and the editor is built with it as context.
        Robolectric.buildActivity(pendientes.class).setup();
    }

    @After
    public void cleanUp() throws Exception {
        if (id != null) {
            // In accesos the employee ID is compared as a quoted string, so parseInt guards what
            // is joined into the SQL.
            Database.executeUpdate("DELETE FROM accesos WHERE Usuario = '" + Integer.parseInt(id) + "'");
            Database.executeUpdate("DELETE FROM cl011997 WHERE ID = " + Integer.parseInt(id));
        }
        Database.executeUpdate("DELETE FROM permisos WHERE DESCRIPCION = 'PERMISO PRUEBA'");
        // Turns permission checking off again and reloads the settings, so later tests in the same
        // process are not restricted. Setting currentUser to -1 clears the employee logged in
        // here.
        Database.executeUpdate("UPDATE puestos SET ACTIVOSPERMISOS = 0 WHERE ID = " + pendientes.getWorkstationId());
        pendientes.loadSettings();
        pendientes.currentUser = "-1";
        Database.closeConnection();
    }

    @Test
    public void newEmployeeIsNamedAndReadsBack() throws Exception {
        operarios_lista list = Robolectric.buildActivity(operarios_lista.class).setup().get();
        list.findViewById(R.id.BT_NUEVO).performClick();
        ShadowLooper.idleMainLooper();
        // The editor is started on pendientes.instance, not on the list, so that is the shadow
        // whose next started activity is read.
        Intent next = shadowOf(pendientes.instance).getNextStartedActivity();
        assertNotNull(next);
        operarios editor = Robolectric.buildActivity(operarios.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.ET_DESCRIPCION)).setText("CAMARERO PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        // The new row's ID is only known after saving. The editor exposes it in operatorIdValue.
        id = editor.operatorIdValue;
        assertEquals("CAMARERO PRUEBA", CatalogoTest.read("SELECT NOMBRE FROM cl011997 WHERE ID = ?", id));
        assertEquals("EMPLEADO", CatalogoTest.read("SELECT TIPO FROM cl011997 WHERE ID = ?", id));
        // Row 1 keeps the name CONTADO, so saving a new employee did not overwrite an existing
        // row.
        assertEquals("CONTADO", CatalogoTest.read("SELECT NOMBRE FROM cl011997 WHERE ID = ?", "1"));
    }

    /** Ticks permission code in the employee editor's list of permissions not yet given. */
    private static void grant(operarios editor, String code) {
        ((EditText) editor.findViewById(R.id.ET_BUSCAR_PERMISOS)).setText(code);
        // Searching with the code narrows the not-yet-given list. permissionRows1 holds its rows,
        // with the code in column 1.
        editor.findViewById(R.id.BT_BUSCAR_PERMISOS).performClick();
        ListView available = editor.findViewById(R.id.list_permisos);
        for (int i = 0; i < editor.permissionRows1.length; i++) {
            if (code.equals(editor.permissionRows1[i][1])) {
                // Clicking that list position grants the permission. The loop returns at the first
                // row whose code matches.
                available.performItemClick(null, i, i);
                return;
            }
        }
        // No matching row means the code is missing or already granted.
        throw new AssertionError("no permission " + code);
    }

    /** The colour drawn behind a view: its own background or the nearest one around it. */
    private static int colourBehind(View view) {
        while (!(view.getBackground() instanceof ColorDrawable)) view = (View) view.getParent();
        // A row and the text in it can be judged only against the first ColorDrawable background
        // found going up the parents.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the view's laid-out width and height. NATIVE graphics mode makes draw
        // produce real pixels, so two drawings can be compared.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmployeeOpensCustomersOnlyWithThatPermission() throws Exception {
        // Adds only the codes that do not exist yet, with a description that cleanUp deletes by,
        // so existing permissions are left alone.
        for (String code : new String[] {"CLIENTES", "ARTICULOS"}) {
            if (CatalogoTest.read("SELECT ID FROM permisos WHERE CODIGO = ?", code) == null) {
                Database.insertRecord("INSERT INTO permisos (CODIGO, DESCRIPCION) VALUES ('" + code + "', 'PERMISO PRUEBA')");
            }
        }
        id = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, CLAVE) VALUES ('CAJERO PRUEBA', 'EMPLEADO', '')");
        Intent open = new Intent(pendientes.instance, operarios.class).putExtra("id_operario", id);
        operarios editor = Robolectric.buildActivity(operarios.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // the permissions' rows read on their own colour, and Oculta shows whether it is ticked
        TextView code = ((ListView) editor.findViewById(R.id.list_permisos)).getChildAt(0).findViewById(R.id.CODIGO);
        // Text in the same colour as its background would be unreadable.
        assertNotEquals(colourBehind(code), code.getCurrentTextColor());
        CheckBox hidden = editor.findViewById(R.id.CHK_OCULTA);
        Bitmap unticked = drawn(hidden);
        hidden.performClick();
        // Ticking Oculta must change the drawn pixels, not just the checked state.
        assertFalse(unticked.sameAs(drawn(hidden)));
        // Only ARTICULOS is granted at first, so the first attempt on customers must be refused.
        grant(editor, "ARTICULOS");
        // this station checks permissions (puesto's ACTIVOSPERMISOS), read when the program starts
        Database.executeUpdate("UPDATE puestos SET ACTIVOSPERMISOS = 1 WHERE ID = " + pendientes.getWorkstationId());
        Robolectric.buildActivity(Menu.class).setup();
        pendientes.currentUser = id;

        gestion menu = Robolectric.buildActivity(gestion.class).setup().get();
        menu.findViewById(R.id.BT_CLIENTES).performClick();
        // A null next activity means the click opened nothing.
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Once CLIENTES is granted, the same click starts the clientes screen.
        grant(editor, "CLIENTES");
        menu.findViewById(R.id.BT_CLIENTES).performClick();
        assertEquals(clientes.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}

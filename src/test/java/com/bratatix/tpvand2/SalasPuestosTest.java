/*
 * Tests the screens reached from the management menu against the local MariaDB. newRow opens a
 * list screen and follows its "new" button to the editor. It takes the new row's key from the
 * editor's intent and records the table, key column and key in created, which cleanUp deletes
 * after each test. saveAndRead types into one field, presses save and reads a column back using
 * the same intent extra, so the check hits the row the editor saved. The station tests set this
 * terminal's number to 97 and restore the earlier value in a finally block.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratatix.winex_pda3.R;
import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The floor plan, stations and printers reached from the management menu, against MariaDB
 * (127.0.0.1:3306, schema loaded into `tpv`): each list's "new" button opens its editor on a
 * fresh row, the editor saves what was typed, and the row is read back from the table.
 */
@RunWith(RobolectricTestRunner.class)
public class SalasPuestosTest {

    /** Rows the screens created: table, key column, key. */
    private final List<String[]> created = new ArrayList<>();

    /**
     * Points the settings at this machine before any screen connects.
     */
    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
    }

    @After
    public void cleanUp() throws Exception {
        // Rows are deleted in the order they were added, each key bound as a string; tests add
        // dependent rows first when order matters.
        for (String[] row : created) {
            PreparedStatement ps = Database.prepare("DELETE FROM " + row[0] + " WHERE " + row[1] + " = ?");
            ps.setString(1, row[2]);
            ps.executeUpdate();
            ps.close();
        }
        // Closed after the deletes, which use the same connection.
        Database.closeConnection();
    }

    /** Opens LIST, presses its "new" button and returns the editor on the new row (key under EXTRA, row in TABLE). */
    private Activity newRow(Class<? extends Activity> list, String extra, String table, String keyColumn) {
        // follow returns the activity that pressing the button starts, as every use in this class
        // relies on.
        Activity editor = CatalogoTest.follow(Robolectric.buildActivity(list).setup().get(), R.id.button_nueva);
        String key = editor.getIntent().getStringExtra(extra);
        // The editor must carry the new row's key before anything is saved.
        assertNotNull(key);
        // Recorded before any assertion runs, so the row is deleted even when the test fails.
        created.add(new String[] {table, keyColumn, key});
        return editor;
    }

    private static String saveAndRead(Activity editor, int field, String text, String sql, String extra) throws Exception {
        ((EditText) editor.findViewById(field)).setText(text);
        editor.findViewById(R.id.button_guardar).performClick();
        // Reads using the key from the editor's own intent, so the value checked is the one the
        // save wrote.
        return CatalogoTest.read(sql, editor.getIntent().getStringExtra(extra));
    }

    @Test
    public void eachManagementButtonOpensItsScreen() {
        gestion menu = Robolectric.buildActivity(gestion.class).setup().get();
        // The two arrays run in parallel: button i must open screen i, so their orders must match.
        int[] buttons = {R.id.BT_LOPERARIOS, R.id.BT_DATOS_EMPRESA, R.id.BT_SALAS, R.id.BT_MESAS, R.id.BT_LISTADO_OBJETOS,
                R.id.BT_PUESTOS, R.id.BT_IMPAUX, R.id.BT_ASIGNAR_IMP, R.id.BT_ESCAPES, R.id.BT_CLIENTES,
                R.id.BT_PROVEEDORES, R.id.BT_IMPORTAR_ARTICULOS};
        Class<?>[] screens = {operarios_lista.class, empresa.class, salas_lista.class, mesas_lista.class, objetos_lista.class,
                puestos.class, impresorasaux.class, asignar_impresoras.class, codescapes.class, clientes.class,
                proveedores.class, importar_excel.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i], CatalogoTest.follow(menu, buttons[i]).getClass());
        }
    }

    @Test
    public void newZoneIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(salas_lista.class, "id_sala", "zonas", "ID");
        assertEquals("TERRAZA PRUEBA", saveAndRead(editor, R.id.ET_DESCRIPCION, "TERRAZA PRUEBA", "SELECT NOMBRE FROM zonas WHERE ID = ?", "id_sala"));
    }

    /** A background picked in the fondos folder through the image button shows again when the room is reopened. */
    @Test
    public void pickedBackgroundShowsOnReopeningTheRoom() throws Exception {
        // The image lives in the -fondos folder under external storage, where the picker is
        // expected to find it.
        File fondo = new File(Environment.getExternalStorageDirectory(), "tpv/imagenestpv/-fondos/fondo.png");
        fondo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(fondo)) {
            // The 12x9 size tells the saved image apart from the 100x100 that this host gives for
            // a file it cannot find.
            Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity editor = newRow(salas_lista.class, "id_sala", "zonas", "ID");
        editor.findViewById(R.id.button_imagen).performClick();
        // The image button starts the picker for a result; the assertion below checks which
        // activity it is.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MultimediaPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picked file's Uri is handed back to the editor as a successful result before the
        // room is saved.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(fondo)));
        saveAndRead(editor, R.id.ET_DESCRIPCION, "TERRAZA FONDO", "SELECT NOMBRE FROM zonas WHERE ID = ?", "id_sala");

        // Reopened with the editor's intent, so the same id_sala is loaded from the table.
        Activity reopened = Robolectric.buildActivity(sala.class, editor.getIntent()).setup().get();
        // the preview holds the picked 12x9 image (this host decodes a file it can't find as 100x100)
        Bitmap shown = ((BitmapDrawable) ((ImageView) reopened.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        assertEquals("12x9", shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void newTableIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(mesas_lista.class, "id_mesa", "mesas", "ID");
        assertEquals("MESA PRUEBA", saveAndRead(editor, R.id.ET_DESCRIPCION, "MESA PRUEBA", "SELECT NOMBRE FROM mesas WHERE ID = ?", "id_mesa"));
    }

    @Test
    public void newStationIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(puestos.class, "id_puesto", "puestos", "id_inc");
        assertEquals("BARRA PRUEBA", saveAndRead(editor, R.id.ET_NOMBRE, "BARRA PRUEBA", "SELECT nombre FROM puestos WHERE id_inc = ?", "id_puesto"));
    }

    @Test
    public void newPrinterWithAnEscapeCodePresetIsNamedAndReadsBack() throws Exception {
        // The printer editor carries its key in the id_iva extra, and the row is in impresoras.
        Activity editor = newRow(impresorasaux.class, "id_iva", "impresoras", "ID");
        assertEquals("COCINA PRUEBA", saveAndRead(editor, R.id.ET_NOMBRE_DESC, "COCINA PRUEBA", "SELECT NOMBRE_DESC FROM impresoras WHERE ID = ?", "id_iva"));
    }

    /** With every escape-code preset deleted, a printer still saves what was typed. */
    @Test
    public void printerIsSavedWhenNoEscapeCodePresetIsLeft() throws Exception {
        // The presets are copied aside and the table is emptied; the finally block copies them
        // back and drops the copy even if the assertion fails.
        Database.executeUpdate("CREATE TABLE codescape_guardado AS SELECT * FROM codescape");
        Database.executeUpdate("DELETE FROM codescape");
        try {
            Activity editor = newRow(impresorasaux.class, "id_iva", "impresoras", "ID");
            assertEquals("BARRA PRUEBA", saveAndRead(editor, R.id.ET_NOMBRE_DESC, "BARRA PRUEBA", "SELECT NOMBRE_DESC FROM impresoras WHERE ID = ?", "id_iva"));
        } finally {
            Database.executeUpdate("INSERT INTO codescape SELECT * FROM codescape_guardado");
            Database.executeUpdate("DROP TABLE codescape_guardado");
        }
    }

    @Test
    public void newEscapeCodePresetIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(codescapes.class, "id_iva", "codescape", "ID");
        assertEquals("TERMICA PRUEBA", saveAndRead(editor, R.id.ET_NOMBRE, "TERMICA PRUEBA", "SELECT NOMBRE FROM codescape WHERE ID = ?", "id_iva"));
    }

    @Test
    public void escapeCodePresetKeepsTheTypedSizeCode() throws Exception {
        Activity editor = newRow(codescapes.class, "id_iva", "codescape", "ID");
        // The backtick-quoted column `2x2` must hold the typed text unchanged, for example
        // "29,33,17".
        assertEquals("29,33,17", saveAndRead(editor, R.id.ET_2x2, "29,33,17", "SELECT `2x2` FROM codescape WHERE ID = ?", "id_iva"));
    }

    /** The three line spacings of a new preset each keep their own code when it is saved. */
    @Test
    public void escapeCodePresetKeepsItsSecondLineSpacing() throws Exception {
        Activity editor = newRow(codescapes.class, "id_iva", "codescape", "ID");
        saveAndRead(editor, R.id.ET_NOMBRE, "TERMICA PRUEBA", "SELECT NOMBRE FROM codescape WHERE ID = ?", "id_iva");
        // CONCAT_WS joins the three spacing columns with '|'; a new preset saved with only its
        // name reads back as 27,50, 27,51,1 and 27,51,20.
        assertEquals("27,50|27,51,1|27,51,20", CatalogoTest.read("SELECT CONCAT_WS('|', ESPACIOLINEAS01, ESPACIOLINEAS02, ESPACIOLINEAS03) FROM codescape WHERE ID = ?", editor.getIntent().getStringExtra("id_iva")));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void zoneDesignerOpensOnTheTypedZoneAndPlacesANewTable() throws Exception {
        Activity editor = newRow(salas_lista.class, "id_sala", "zonas", "ID");
        // The zone's key is taken before the designer opens, so its rows can be read back
        // afterwards.
        String zone = editor.getIntent().getStringExtra("id_sala");
        ((EditText) editor.findViewById(R.id.ET_DESCRIPCION)).setText("SALON PRUEBA");
        Activity designer = CatalogoTest.follow(editor, R.id.BT_DISENIO);
        assertEquals(beta2025_salas.class, designer.getClass());
        assertEquals("SALON PRUEBA", ((EditText) designer.findViewById(R.id.ET_DESCRIPCION)).getText().toString());
        // Focus is delivered by hand before a table is added, as a window would deliver it on
        // gaining focus.
        designer.onWindowFocusChanged(true);
        designer.findViewById(R.id.Button_mesanueva).performClick();
        // Runs posted work from adding the table before saving.
        ShadowLooper.idleMainLooper();
        designer.findViewById(R.id.button_guardar).performClick();
        // The name typed in the editor reaches the table through the designer's save.
        assertEquals("SALON PRUEBA", CatalogoTest.read("SELECT NOMBRE FROM zonas WHERE ID = ?", zone));
        String table = CatalogoTest.read("SELECT ID FROM mesas WHERE SALA = ?", zone);
        assertNotNull(table);
        // The table the designer created is recorded so that cleanUp removes it.
        created.add(new String[] {"mesas", "ID", table});
        // A new table is 50 by 50, which the CONCAT reads back as "50 50".
        assertEquals("50 50", CatalogoTest.read("SELECT CONCAT(ANCHO, ' ', ALTO) FROM mesas WHERE ID = ?", table));
    }

    @Test
    public void lastStationOfThisTerminalIsNotDeleted() throws Exception {
        // The sales screen is set up first so that terminalNumber holds this terminal's value,
        // which is restored in the finally block.
        Robolectric.buildActivity(pendientes.class).setup();
        String terminal = pendientes.terminalNumber;
        // resolve follows setValue so the new station number takes effect.
        AppParamDefinitions.posNumber.setValue("97").resolve(); // this machine's station, which the stations screen reloads
        try {
            // The ID column holds the station number 97; the returned key is the id_inc the list
            // matches on.
            String first = Database.insertRecord("INSERT INTO puestos (ID, NOMBRE, puntoventa) VALUES (97, 'CAJA PRUEBA', 1)");
            created.add(new String[] {"puestos", "id_inc", first});
            // As this terminal's only station, the row survives the delete, so its name still
            // reads back.
            assertEquals("CAJA PRUEBA", deleteStation(first));

            created.add(new String[] {"puestos", "id_inc", Database.insertRecord("INSERT INTO puestos (ID, NOMBRE, puntoventa) VALUES (97, 'CAJA 2 PRUEBA', 1)")});
            // With a second station for 97, deleting the first goes through and the read gives
            // null.
            assertEquals(null, deleteStation(first));
        } finally {
            AppParamDefinitions.posNumber.setValue(terminal).resolve();
        }
    }

    @Test
    public void markingBothStationsOfThisTerminalKeepsOne() throws Exception {
        Robolectric.buildActivity(pendientes.class).setup();
        String terminal = pendientes.terminalNumber;
        AppParamDefinitions.posNumber.setValue("97").resolve();
        try {
            String first = Database.insertRecord("INSERT INTO puestos (ID, NOMBRE, puntoventa) VALUES (97, 'CAJA PRUEBA', 1)");
            created.add(new String[] {"puestos", "id_inc", first});
            String second = Database.insertRecord("INSERT INTO puestos (ID, NOMBRE, puntoventa) VALUES (97, 'CAJA 2 PRUEBA', 1)");
            created.add(new String[] {"puestos", "id_inc", second});
            puestos list = Robolectric.buildActivity(puestos.class).setup().get();
            for (String[] row : list.rows) {
                // In a list row, index 3 holds the id_inc and index 1 is set to "1" to mark it for
                // deletion.
                if (first.equals(row[3]) || second.equals(row[3])) {
                    row[1] = "1";
                }
            }
            list.findViewById(R.id.button_borrar).performClick();
            CatalogoTest.pressYes();
            // Both stations of terminal 97 were marked, yet one row with that ID remains.
            assertEquals("1", CatalogoTest.read("SELECT COUNT(*) FROM puestos WHERE ID = ?", "97"));
        } finally {
            AppParamDefinitions.posNumber.setValue(terminal).resolve();
        }
    }

    /** Marks the station row with id_inc KEY in the list, deletes the marked rows and reads its name back. */
    private static String deleteStation(String key) throws Exception {
        // A fresh list is built for each call so its rows reflect the table at that point.
        puestos list = Robolectric.buildActivity(puestos.class).setup().get();
        for (String[] row : list.rows) {
            if (key.equals(row[3])) {
                row[1] = "1";
            }
        }
        list.findViewById(R.id.button_borrar).performClick();
        // Confirms the delete dialog.
        CatalogoTest.pressYes();
        return CatalogoTest.read("SELECT NOMBRE FROM puestos WHERE id_inc = ?", key);
    }

    @Test
    public void kitchenPrinterIsAssignedToTheFilteredArticles() throws Exception {
        // A printer numbered 96, the number typed into the picker below.
        String printer = Database.insertRecord("INSERT INTO impresoras (NOMBRE, NOMBRE_DESC, NUMERO) VALUES ('', 'PLANCHA PRUEBA', '96')");
        created.add(new String[] {"impresoras", "ID", printer});
        String article = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO) VALUES ('CHURRASCO IMPRESORA PRUEBA')");
        // The impaux row is recorded before the article, so cleanUp deletes it first, matched by
        // ID_ART.
        created.add(new String[] {"impaux", "ID_ART", article});
        created.add(new String[] {"at011997", "ID", article});

        asignar_impresoras screen = (asignar_impresoras) CatalogoTest.follow(Robolectric.buildActivity(gestion.class).setup().get(), R.id.BT_ASIGNAR_IMP);
        ((EditText) screen.findViewById(R.id.ET_ARTICULO)).setText("CHURRASCO IMPRESORA PRUEBA");
        ((EditText) screen.findViewById(R.id.ET_PUESTO)).setText("97");
        // The printer picker marks the printers whose numbers are typed in its field.
        ((EditText) screen.findViewById(R.id.ET_IMP)).setText("96");

        screen.findViewById(R.id.BT_ASIGNAR).performClick();
        // Waits on the same query before reading, since the assignment's row may not be there
        // right after the click.
        CatalogoTest.waitFor("SELECT IMP FROM impaux WHERE ID_ART = ?", article);
        assertEquals("96", CatalogoTest.read("SELECT IMP FROM impaux WHERE ID_ART = ?", article));
        // The station typed, 97, is stored with the printer number 96.
        assertEquals("97", CatalogoTest.read("SELECT PUESTO FROM impaux WHERE ID_ART = ?", article));
    }
}

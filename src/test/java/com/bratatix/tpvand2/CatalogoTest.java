/*
 * Checks the management and options menus and each catalogue editor against MariaDB and the local
 * SQLite copy. Most tests click a list's "new" button through follow, which builds the started
 * editor, type into its fields, press save and read the stored value back with read or readLocal.
 * Rows the screens or tests create are noted in created and deleted after each test in list order,
 * so child rows must be added before their parents. Screens that edit single-row tables (tariff
 * and kitchen group names) store the old values and put them back in finally.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The management menu and its catalogue screens against MariaDB (127.0.0.1:3306, schema loaded
 * into `tpv`): each list's "new" button opens its editor on a fresh row, the editor saves what was
 * typed, and the row is read back from the table.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogoTest {

    /** Rows the screens created: table, key column, key. */
    private final List<String[]> created = new ArrayList<>();

    /**
     * Each test writes and loads the local server settings before touching the database.
     */
    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
    }

    @After
    public void cleanUp() throws Exception {
        // Deleted in list order; table and column names go into the SQL text, only the key is
        // bound.
        for (String[] row : created) {
            PreparedStatement ps = Database.prepare("DELETE FROM " + row[0] + " WHERE " + row[1] + " = ?");
            ps.setString(1, row[2]);
            ps.executeUpdate();
            ps.close();
        }
        // The next test reconnects with its own settings.
        Database.closeConnection();
    }

    /**
     * Returns the first column of the first row, or null when none; KEY fills the single
     * placeholder as a string.
     */
    static String read(String sql, String key) throws Exception {
        PreparedStatement ps = Database.prepare(sql);
        ps.setString(1, key);
        ResultSet rs = ps.executeQuery();
        String value = rs.next() ? rs.getString(1) : null;
        rs.close();
        ps.close();
        return value;
    }

    /** Clicks BUTTON on the screen and builds the screen it started. */
    static Activity follow(Activity screen, int button) {
        // The click's started activity is recorded by the shadow, not launched.
        screen.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // Each call takes the next recorded start, so repeated clicks on one screen are checked
        // one by one.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The editor is built with the intent it was started with, so it sees the same extras.
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens LIST, presses its "new" button and returns the editor on the new row (key under EXTRA, row in TABLE). */
    private Activity newRow(Class<? extends Activity> list, int newButton, String extra, String table) {
        // The list screen is built only to press its button.
        Activity editor = follow(Robolectric.buildActivity(list).setup().get(), newButton);
        String key = editor.getIntent().getStringExtra(extra);
        assertNotNull(key);
        // Noted before any assertion so the row is deleted even if the test fails.
        created.add(new String[] {table, "ID", key});
        return editor;
    }

    /** Runs the main looper until SQL finds a row for KEY (jobs run behind a progress dialog), at most 5 s. */
    static void waitFor(String sql, String key) throws Exception {
        // At most 50 rounds of 20 ms sleep plus 100 ms of looper time; it returns without failing,
        // so callers must assert.
        for (int i = 0; i < 50 && read(sql, key) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Presses the positive button of the dialog on screen, if there is one. */
    static void pressYes() {
        // The latest dialog must be an AlertDialog, or the cast fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog makes this a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** First column of the first row that SQL finds in the local SQLite database (test.db), or null. */
    static String readLocal(String sql) {
        Cursor c = Database.rawQuery(sql);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            // The cursor is closed even if reading throws.
            c.close();
        }
    }

    private static String key(Activity editor, String extra) {
        // Screens pass the row key under different extra names, given by the caller.
        return editor.getIntent().getStringExtra(extra);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void eachManagementButtonOpensItsScreen() {
        // One menu instance serves every click; follow takes each start in turn.
        gestion menu = Robolectric.buildActivity(gestion.class).setup().get();
        // buttons and screens are paired by index and must stay the same length and order.
        int[] buttons = {R.id.BT_LISTADOARTICULOS, R.id.BT_LISTADOFAMILIAS, R.id.BT_IVAS, R.id.BT_FRACCIONES,
                R.id.BT_TALLAS, R.id.BT_COLORES, R.id.BT_LISTADOLISTAS, R.id.BT_DESCUENTOS, R.id.BT_TARIFAS,
                R.id.BT_NOMGRUPOCOCINA, R.id.BT_DETALLES_COMANDA, R.id.BT_CONCEPTOS_PAGOS, R.id.BT_INVITADOR,
                R.id.BT_FCOBRO, R.id.BT_GESTIONALMACENES, R.id.BT_GESTIONUNIDADESMEDIDA, R.id.BT_PARAMETROS_VARIOS,
                R.id.BT_GRUPOS_COMBINACION};
        Class<?>[] screens = {articulos_lista.class, familias_lista.class, ivas.class, fracciones.class,
                tallas.class, colores.class, listas.class, descuentos.class, nomtarifas.class,
                nomgrupococina.class, detallescomanda.class, conceptospagos.class, invitadores.class,
                fcobros.class, com.bratatix.tpvand2.activities.ListAlmacenActivity.class,
                com.bratatix.tpvand2.activities.ListUnidadMedidaActivity.class, gruposfamilias.class,
                grupos_combinacion.class};
        // Each button must start exactly the screen at the same index.
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i], follow(menu, buttons[i]).getClass());
        }
    }

    @Test
    public void optionsMenuOpensTheTemplatesPricesAndWebOrdersScreens() {
        opciones menu = Robolectric.buildActivity(opciones.class).setup().get();
        assertEquals(plantillas.class, follow(menu, R.id.BT_PLANTILLAS).getClass());
        assertEquals(massive_price.class, follow(menu, R.id.Button_massive_price).getClass());
        assertEquals(config_web_pedidos.class, follow(menu, R.id.BT_config_web_pedidos).getClass());
    }

    @Test
    public void newSizeIsNamedAndReadsBack() throws Exception {
        // This editor carries its key under "id_iva" though the table is tallas.
        Activity editor = newRow(tallas.class, R.id.button_nueva, "id_iva", "tallas");
        type(editor, R.id.ET_DESCRIPCIO, "XXL PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("XXL PRUEBA", read("SELECT NOMBRE FROM tallas WHERE ID = ?", key(editor, "id_iva")));
    }

    @Test
    public void newColourIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(colores.class, R.id.button_nueva, "id_iva", "colores");
        type(editor, R.id.ET_DESCRIPCIO, "GRANATE PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("GRANATE PRUEBA", read("SELECT NOMBRE FROM colores WHERE ID = ?", key(editor, "id_iva")));
    }

    @Test
    public void newFractionIsNamedAndReadsBack() throws Exception {
        // The fractions editor keys its row under "id_cliente" and stores the name in DESCRIPCIO.
        Activity editor = newRow(fracciones.class, R.id.Button_nuevo, "id_cliente", "ct011997");
        type(editor, R.id.ET_NOMBRE, "MEDIA PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("MEDIA PRUEBA", read("SELECT DESCRIPCIO FROM ct011997 WHERE ID = ?", key(editor, "id_cliente")));
    }

    @Test
    public void newDiscountIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(descuentos.class, R.id.Button_nuevo, "id_cliente", "descuentos");
        type(editor, R.id.ET_NOMBRE, "SOCIOS PRUEBA");
        type(editor, R.id.ET_DESCUENTO, "15");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("SOCIOS PRUEBA", read("SELECT NOMBRE FROM descuentos WHERE ID = ?", key(editor, "id_cliente")));
        // Read as text and parsed, so "15" and "15.00" both pass.
        assertEquals(15.0, Double.parseDouble(read("SELECT DESCUENTO FROM descuentos WHERE ID = ?", key(editor, "id_cliente"))), 0.001);
    }

    @Test
    public void newPaymentConceptIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(conceptospagos.class, R.id.button_nueva, "id_iva", "concpagos");
        type(editor, R.id.ET_DESCRIPCIO, "PROPINAS PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("PROPINAS PRUEBA", read("SELECT NOMBRE FROM concpagos WHERE ID = ?", key(editor, "id_iva")));
    }

    @Test
    public void newInviterIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(invitadores.class, R.id.button_nueva, "id_iva", "invitables");
        type(editor, R.id.ET_DESCRIPCIO, "GERENCIA PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("GERENCIA PRUEBA", read("SELECT NOMBRE FROM invitables WHERE ID = ?", key(editor, "id_iva")));
    }

    @Test
    public void paymentMethodIsSavedOnlyWithAOneLetterCode() throws Exception {
        Activity editor = newRow(fcobros.class, R.id.button_nueva, "id_fcobro", "fcobros");
        type(editor, R.id.ET_DESCRIPCIO, "BIZUM PRUEBA");
        // TIPO is set so only the code decides whether the save goes through.
        type(editor, R.id.ET_TIPO, "0");
        type(editor, R.id.ET_CODIGO, "BZ");
        editor.findViewById(R.id.button_guardar).performClick();
        // The row exists from the "new" press, so an empty NOMBRE shows the two-letter code was
        // refused.
        assertEquals("", read("SELECT NOMBRE FROM fcobros WHERE ID = ?", key(editor, "id_fcobro")));

        type(editor, R.id.ET_CODIGO, "Z");
        editor.findViewById(R.id.button_guardar).performClick();
        // The same editor saves once the code is a single letter.
        assertEquals("BIZUM PRUEBA", read("SELECT NOMBRE FROM fcobros WHERE ID = ?", key(editor, "id_fcobro")));
        // The account column is also filled on a successful save.
        assertEquals("570000001", read("SELECT CUENTA FROM fcobros WHERE ID = ?", key(editor, "id_fcobro")));
    }

    @Test
    public void newOrderDetailIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(detallescomanda.class, R.id.button_nueva, "id_iva", "detallescomanda");
        type(editor, R.id.ET_DESCRIPCIO, "SIN SAL PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("SIN SAL PRUEBA", read("SELECT DETALLE FROM detallescomanda WHERE ID = ?", key(editor, "id_iva")));
    }

    @Test
    public void newVatTypeIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(ivas.class, R.id.button_nueva, "id_iva", "ivas");
        type(editor, R.id.ET_CODIGO, "8");
        type(editor, R.id.ET_DESCRIPCIO, "SUPERREDUCIDO PRUEBA");
        type(editor, R.id.ET_TIPO, "4");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("SUPERREDUCIDO PRUEBA", read("SELECT DESCRIPCIO FROM ivas WHERE ID = ?", key(editor, "id_iva")));
        // The rate is compared as a number, whatever the stored format.
        assertEquals(4.0, Double.parseDouble(read("SELECT TIPO FROM ivas WHERE ID = ?", key(editor, "id_iva"))), 0.001);
    }

    @Test
    public void newFamilyIsNamedAndReadsBack() throws Exception {
        Activity editor = newRow(familias_lista.class, R.id.bt_nueva, "id_fam", "fa011997");
        type(editor, R.id.ET_DESCRIPCION, "POSTRES PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("POSTRES PRUEBA", read("SELECT NOMBRE FROM fa011997 WHERE ID = ?", key(editor, "id_fam")));
        // The family must also be copied into the local SQLite table.
        assertEquals("POSTRES PRUEBA", readLocal("SELECT NOMBRE FROM fa011997 WHERE ID = " + Integer.parseInt(key(editor, "id_fam"))));
    }

    @Test
    public void familyCatalogueImageFromTheImagesFolderShowsWhenTheFamilyIsOpenedAgain() throws Exception {
        // The image is put in the app's images folder, where a family's picture is expected.
        File image = new File(Environment.getExternalStorageDirectory(), "tpv/imagenestpv/postres_cat.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // 8×8 so the image shown later can be told apart from any default.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity editor = newRow(familias_lista.class, R.id.bt_nueva, "id_fam", "fa011997");
        type(editor, R.id.et_imagen_cat, image.getAbsolutePath());
        editor.findViewById(R.id.button_guardar).performClick();
        // Only the file name is stored, not the full path typed in.
        assertEquals("postres_cat.png", read("SELECT IMAGEN_CAT FROM fa011997 WHERE ID = ?", key(editor, "id_fam")));

        familias_lista list = Robolectric.buildActivity(familias_lista.class).setup().get();
        int row = -1;
        // Column 2 of each list row holds the family key.
        for (int i = 0; i < list.filas.length; i++) {
            if (key(editor, "id_fam").equals(list.filas[i][2])) row = i;
        }
        ListView rows = list.findViewById(R.id.list_cuenta);
        rows.performItemClick(null, row, row);
        // The family editor is built from the intent the list click started.
        Activity reopened = Robolectric.buildActivity(familias.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ImageView catalogueImage = reopened.findViewById(R.id.img_imagen_cat);
        assertNotNull(catalogueImage.getDrawable());
        // Width 8 proves the saved file was loaded.
        assertEquals(8, ((BitmapDrawable) catalogueImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void newMenuListIsNamedAndReadsBack() throws Exception {
        // This editor keys its row under "id_art".
        Activity editor = newRow(listas.class, R.id.BT_NUEVO, "id_art", "listas");
        type(editor, R.id.ET_NOMBRE, "MENU DEL DIA PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        assertEquals("MENU DEL DIA PRUEBA", read("SELECT NOMBRE FROM listas WHERE ID = ?", key(editor, "id_art")));
    }

    @Test
    public void newWarehouseIsSavedFromItsList() throws Exception {
        Activity list = Robolectric.buildActivity(com.bratatix.tpvand2.activities.ListAlmacenActivity.class).setup().get();
        Activity editor = follow(list, R.id.buttonNuevo);
        type(editor, R.id.nombre, "ALMACEN PRUEBA");
        editor.findViewById(R.id.buttonGuardar).performClick();
        // The new key is found by name; MAX takes the newest if earlier runs left rows of the same
        // name.
        String id = read("SELECT MAX(id) FROM almacenes WHERE nombre = ?", "ALMACEN PRUEBA");
        assertNotNull(id);
        created.add(new String[] {"almacenes", "id", id});
        // Saving must close the editor.
        assertTrue(editor.isFinishing());
        // back on the list, the new warehouse is listed
        shadowOf(list).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        ListView rows = list.findViewById(R.id.lista);
        boolean listed = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The list's adapter holds Warehouse objects, compared by name.
            listed |= "ALMACEN PRUEBA".equals(((app.model.Warehouse) rows.getAdapter().getItem(i)).getName());
        }
        assertTrue(listed);
    }

    @Test
    public void familyGroupKeepsItsFamiliesAtThisSalePoint() throws Exception {
        String family = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('GRUPO PRUEBA')");
        created.add(new String[] {"fa011997", "ID", family});
        // The whole parameters row for this sale point is deleted at cleanup, not just the test's
        // values.
        created.add(new String[] {"parametrosvarios", "puntoventa", String.valueOf(pendientes.getPuntoVenta())});
        gruposfamilias screen = (gruposfamilias) follow(Robolectric.buildActivity(gestion.class).setup().get(), R.id.BT_PARAMETROS_VARIOS);
        type(screen, R.id.ET_NOMPARAMETRO1, "BEBIDAS PRUEBA");
        // The family is chosen by typing its name.
        type(screen, R.id.ET_NOMBRE1, "GRUPO PRUEBA");
        screen.findViewById(R.id.button_guardar).performClick();

        // A fresh screen from the menu shows the values were stored, not just left in the fields.
        screen = (gruposfamilias) follow(Robolectric.buildActivity(gestion.class).setup().get(), R.id.BT_PARAMETROS_VARIOS);
        assertEquals("BEBIDAS PRUEBA", ((EditText) screen.findViewById(R.id.ET_NOMPARAMETRO1)).getText().toString());
        assertEquals("GRUPO PRUEBA", ((EditText) screen.findViewById(R.id.ET_NOMBRE1)).getText().toString());
        // The typed family name is stored as the family's key.
        assertEquals(family, read("SELECT PARAMETRO1 FROM parametrosvarios WHERE puntoventa = ?", String.valueOf(pendientes.getPuntoVenta())));
    }

    @Test
    public void newUnitOfMeasureIsSavedFromItsList() throws Exception {
        Activity editor = follow(Robolectric.buildActivity(com.bratatix.tpvand2.activities.ListUnidadMedidaActivity.class).setup().get(), R.id.buttonNuevo);
        type(editor, R.id.nombre, "CAJA PRUEBA");
        type(editor, R.id.abreviacion, "CJP");
        editor.findViewById(R.id.buttonGuardar).performClick();
        String id = read("SELECT MAX(id) FROM unidades_medida WHERE nombre = ?", "CAJA PRUEBA");
        assertNotNull(id);
        created.add(new String[] {"unidades_medida", "id", id});
        assertEquals("CJP", read("SELECT abreviacion FROM unidades_medida WHERE id = ?", id));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void tariffNamesAreSaved() throws Exception {
        nomtarifas screen = Robolectric.buildActivity(nomtarifas.class).setup().get();
        // "WHERE 1 = ?" matches every row while still giving read its one placeholder.
        String before = read("SELECT NOMBRE2 FROM nomtarifas WHERE 1 = ?", "1");
        try {
            type(screen, R.id.ET_NOMBRE2, "TERRAZA PRUEBA");
            screen.findViewById(R.id.button_guardar).performClick();
            assertEquals("TERRAZA PRUEBA", read("SELECT NOMBRE2 FROM nomtarifas WHERE 1 = ?", "1"));
        } finally {
            // The UPDATE has no WHERE, so every row gets the old name back.
            PreparedStatement ps = Database.prepare("UPDATE nomtarifas SET NOMBRE2 = ?");
            ps.setString(1, before);
            ps.executeUpdate();
            ps.close();
        }
    }

    @Test
    public void theFifthTariffNameShowsAndStaysWhenSaving() throws Exception {
        follow(Robolectric.buildActivity(gestion.class).setup().get(), R.id.BT_TARIFAS); // seeds the names row on an empty table
        String before = read("SELECT NOMBRE5 FROM nomtarifas WHERE 1 = ?", "1");
        try {
            // The name is written straight to the table so the screen must load it, not echo typed
            // text.
            Database.executeUpdate("UPDATE nomtarifas SET NOMBRE5 = 'NOCHE PRUEBA'");
            Activity screen = follow(Robolectric.buildActivity(gestion.class).setup().get(), R.id.BT_TARIFAS);
            assertEquals("NOCHE PRUEBA", ((EditText) screen.findViewById(R.id.ET_NOMBRE5)).getText().toString());
            screen.findViewById(R.id.button_guardar).performClick();
            // Saving must keep a name it loaded.
            assertEquals("NOCHE PRUEBA", read("SELECT NOMBRE5 FROM nomtarifas WHERE 1 = ?", "1"));
        } finally {
            PreparedStatement ps = Database.prepare("UPDATE nomtarifas SET NOMBRE5 = ?");
            ps.setString(1, before);
            ps.executeUpdate();
            ps.close();
        }
    }

    @Test
    public void kitchenGroupNamesAreSavedOnlyWithTheFirstSixNamed() throws Exception {
        nomgrupococina screen = Robolectric.buildActivity(nomgrupococina.class).setup().get();
        int[] fields = {R.id.ET_NOMBRE1, R.id.ET_NOMBRE2, R.id.ET_NOMBRE3, R.id.ET_NOMBRE4, R.id.ET_NOMBRE5, R.id.ET_NOMBRE6};
        String[] before = new String[fields.length];
        // The old names are kept before each field is filled with "GRUPO i PRUEBA".
        for (int i = 0; i < fields.length; i++) {
            before[i] = read("SELECT NOMBRE" + (i + 1) + " FROM nomgruposcocina WHERE 1 = ?", "1");
            type(screen, fields[i], "GRUPO " + i + " PRUEBA");
        }
        try {
            // Blanking the sixth name leaves only five named.
            type(screen, R.id.ET_NOMBRE6, "");
            screen.findViewById(R.id.BT_GUARDA).performClick();
            // Dismisses the warning the refused save shows.
            pressYes();
            // NOMBRE2 unchanged means nothing was written.
            assertEquals(before[1], read("SELECT NOMBRE2 FROM nomgruposcocina WHERE 1 = ?", "1"));

            type(screen, R.id.ET_NOMBRE6, "GRUPO 5 PRUEBA");
            screen.findViewById(R.id.BT_GUARDA).performClick();
            // With all six named the save goes through: index 1 gives "GRUPO 1 PRUEBA".
            assertEquals("GRUPO 1 PRUEBA", read("SELECT NOMBRE2 FROM nomgruposcocina WHERE 1 = ?", "1"));
        } finally {
            for (int i = 0; i < fields.length; i++) {
                PreparedStatement ps = Database.prepare("UPDATE nomgruposcocina SET NOMBRE" + (i + 1) + " = ?");
                ps.setString(1, before[i]);
                ps.executeUpdate();
                ps.close();
            }
        }
    }

    @Test
    public void familyWithArticlesIsNotDeleted() throws Exception {
        Robolectric.buildActivity(pendientes.class).setup();
        Activity editor = newRow(familias_lista.class, R.id.bt_nueva, "id_fam", "fa011997");
        String family = key(editor, "id_fam");
        // Put first in created so the articles are deleted before their family.
        created.add(0, new String[] {"at011997", "FAMILIA", family});
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA) VALUES ('ARTICULO PRUEBA', " + Integer.parseInt(family) + ")");
        editor.findViewById(R.id.Button_borrar).performClick();
        // The family must survive while an article points at it.
        pressYes();
        assertNotNull(read("SELECT NOMBRE FROM fa011997 WHERE ID = ?", family));

        Database.executeUpdate("DELETE FROM at011997 WHERE FAMILIA = " + Integer.parseInt(family));
        // With its article gone the same delete goes through.
        editor.findViewById(R.id.Button_borrar).performClick();
        pressYes();
        assertEquals(null, read("SELECT NOMBRE FROM fa011997 WHERE ID = ?", family));
    }

    @Test
    public void newCombinationGroupIsNamedAndReadsBack() throws Exception {
        Activity editor = follow(Robolectric.buildActivity(grupos_combinacion.class).setup().get(), R.id.button_nueva);
        type(editor, R.id.ET_DESCRIPCION, "GUARNICIONES PRUEBA");
        editor.findViewById(R.id.button_guardar).performClick();
        // The key is found by the typed name.
        String id = read("SELECT MAX(id) FROM art_grupos_combinacion WHERE nombre = ?", "GUARNICIONES PRUEBA");
        assertNotNull(id);
        created.add(new String[] {"art_grupos_combinacion", "id", id});
        // The new group must also reach the local SQLite table.
        assertEquals("GUARNICIONES PRUEBA", readLocal("SELECT NOMBRE FROM art_grupos_combinacion WHERE ID = " + Integer.parseInt(id)));
    }

    /** The texts of the rows a list of grupo_combinacion shows. */
    private static List<String> shownRows(Activity screen, int list) {
        ListView rows = screen.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is drawn from the adapter and its nombre text read.
            texts.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.nombre)).getText().toString());
        }
        return texts;
    }

    @Test
    public void combinationGroupShowsTheFamiliesAndTheArticleAdded() throws Exception {
        String family = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('GUARNICIONES COMB')");
        created.add(new String[] {"fa011997", "ID", family});
        String article = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO) VALUES ('HAMBURGUESA COMB')");
        created.add(new String[] {"at011997", "ID", article});
        // The new combination system is turned on for this test only; finally turns it off.
        AppParamDefinitions.newCombinationSystem.setEditable(true);
        try {
            Activity list = follow(Robolectric.buildActivity(gestion.class).setup().get(), R.id.BT_GRUPOS_COMBINACION);
            Activity editor = follow(list, R.id.button_nueva);
            // The editor creates the group unnamed, so the newest row with an empty name is this
            // one.
            String group = read("SELECT MAX(id) FROM art_grupos_combinacion WHERE nombre = ?", "");
            // Links go before the group so cleanup deletes them first.
            created.add(new String[] {"art_combinados", "id_grupo_combinacion", group});
            created.add(new String[] {"art_grupos_combinacion", "id", group});
            // page 1: the family's articles are the group's choices
            Spinner families = editor.findViewById(R.id.SP_COMBINADOS_ARTICULOS_FAMILIA);
            for (int i = 0; i < families.getCount(); i++) {
                // Selects the matching family; if several matched the last would win.
                if ("GUARNICIONES COMB".equals(families.getItemAtPosition(i))) families.setSelection(i);
            }
            editor.findViewById(R.id.BT_COMBINADOS_ARTICULOS_ASIGNAR_FAMILIA).performClick();
            // page 2: the article that takes the group
            editor.findViewById(R.id.BT_PAGINA2).performClick();
            type(editor, R.id.ET_ASIGNACION_RAPIDA_BUSCAR, "HAMBURGUESA COMB");
            ListView available = editor.findViewById(R.id.LV_ASIGNACION_RAPIDA_DISPONIBLES);
            // The search leaves the article first in the list.
            available.getAdapter().getView(0, null, available).performClick();
            // page 2: the family that takes the group, listed beside the article
            Spinner mainFamilies = editor.findViewById(R.id.SP_ASIGNACION_RAPIDA_FAMILIA);
            for (int i = 0; i < mainFamilies.getCount(); i++) {
                if ("GUARNICIONES COMB".equals(mainFamilies.getItemAtPosition(i))) mainFamilies.setSelection(i);
            }
            editor.findViewById(R.id.BT_ASIGNACION_RAPIDA_ASIGNAR_FAMILIA).performClick();

            // The family must now be linked to the new group.
            assertEquals(group, read("SELECT id_grupo_combinacion FROM art_combinados WHERE id_familia_principal = ?", family));
            assertEquals("[Familia: GUARNICIONES COMB]", shownRows(editor, R.id.LV_COMBINADOS_ARTICULOS_ASIGNADOS).toString());
            assertEquals("[Familia: GUARNICIONES COMB, HAMBURGUESA COMB]", shownRows(editor, R.id.LV_ASIGNACION_RAPIDA_ASIGNADOS).toString());
        } finally {
            AppParamDefinitions.newCombinationSystem.setEditable(false);
        }
    }

    @Test
    public void priceIncrementRaisesTheMarkedArticles() throws Exception {
        String article = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, PRE_VENT) VALUES ('SUBIDA PRECIO PRUEBA', 10)");
        created.add(new String[] {"at011997", "ID", article});
        massive_price screen = Robolectric.buildActivity(massive_price.class).setup().get();
        type(screen, R.id.ET_BUSCAR, "SUBIDA PRECIO PRUEBA");
        screen.findViewById(R.id.Button_buscar).performClick();
        for (String[] row : screen.articleRows) {
            if (article.equals(row[2])) {
                // Column 1 is the mark and column 2 the key; the mark is set directly in the array
                // the list shows.
                row[1] = "1";
            }
        }
        screen.findViewById(R.id.BT_INCREMENTAR).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_bruto)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkbox_todas)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.incrementar_massive_ETtodas)).setText("1.5");
        ((EditText) dialog.findViewById(R.id.incrementar_massive_ETCtodas)).setText("0");
        dialog.findViewById(R.id.ButtonOK).performClick();
        pressYes();
        // 10 + 1.5 = 11.5, so the 1.5 is added as an amount, not as a percentage (that would give
        // 10.15).
        assertEquals(11.5, Double.parseDouble(read("SELECT PRE_VENT FROM at011997 WHERE ID = ?", article)), 0.001);
    }

    @Test
    public void barcodeAddedToAnArticleReadsBack() throws Exception {
        String article = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO) VALUES ('ARTICULO BARRAS PRUEBA')");
        // Barcodes go before the article in cleanup.
        created.add(new String[] {"art_barras", "ID_ART", article});
        created.add(new String[] {"at011997", "ID", article});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), articulos_barras.class);
        intent.putExtra("id_art", article);
        articulos_barras screen = Robolectric.buildActivity(articulos_barras.class, intent).setup().get();
        type(screen, R.id.ET_CODBARRAS, "8412345678905");
        type(screen, R.id.ET_CANTIDAD, "6");
        type(screen, R.id.ET_PVP1, "4.50");
        screen.findViewById(R.id.BT_ADDFRACC).performClick();
        assertEquals("8412345678905", read("SELECT CODBARRAS FROM art_barras WHERE ID_ART = ?", article));
        // "4.50" must be stored as the barcode's price.
        assertEquals(4.5, Double.parseDouble(read("SELECT PRECIO FROM art_barras WHERE ID_ART = ?", article)), 0.001);
    }

    @Test
    public void sizeTickedForAnArticleIsAssigned() throws Exception {
        String size = Database.insertRecord("INSERT INTO tallas (NOMBRE) VALUES ('XXXL PRUEBA')");
        created.add(new String[] {"tallas", "ID", size});
        String article = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO) VALUES ('CAMISETA PRUEBA')");
        // Size links go before the article in cleanup.
        created.add(new String[] {"art_tallas", "ID_ART", article});
        created.add(new String[] {"at011997", "ID", article});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), articulos_tallas_colores.class);
        intent.putExtra("id_art", article);
        articulos_tallas_colores screen = Robolectric.buildActivity(articulos_tallas_colores.class, intent).setup().get();
        ListView sizes = screen.findViewById(R.id.list_tallas);
        for (int i = 0; i < sizes.getAdapter().getCount(); i++) {
            View row = sizes.getAdapter().getView(i, null, sizes);
            // The size row is found by its name and its checkbox ticked.
            if ("XXXL PRUEBA".equals(((TextView) row.findViewById(R.id.nombre)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.CheckBox01)).setChecked(true);
            }
        }
        screen.findViewById(R.id.BT_ADDTALLA).performClick();
        // The ticked size must now be linked to the article.
        assertEquals(size, read("SELECT ID_TALLA FROM art_tallas WHERE ID_ART = ?", article));
    }

    @Test
    public void stockListBelowMinimumShowsOnlyArticlesUnderTheirMinimum() throws Exception {
        // MINIMO 5 puts this fresh article under its minimum; the other has no minimum.
        String under = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, MINIMO) VALUES ('STOCK PRUEBA BAJO', '5')");
        created.add(new String[] {"at011997", "ID", under});
        String none = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO) VALUES ('STOCK PRUEBA SIN MINIMO')");
        created.add(new String[] {"at011997", "ID", none});
        articulos_stock screen = Robolectric.buildActivity(articulos_stock.class).setup().get();
        type(screen, R.id.ET_BUSCAR, "STOCK PRUEBA");
        screen.findViewById(R.id.Button_buscar).performClick();
        // Without the filter both articles match the search.
        assertEquals(2, screen.stockRecords.size());

        ((CheckBox) screen.findViewById(R.id.CHK_SOLOBAJOMINIMO)).setChecked(true);
        screen.findViewById(R.id.Button_buscar).performClick();
        assertEquals(1, screen.stockRecords.size());
        // With the filter only the article with a minimum remains.
        assertEquals(Integer.parseInt(under), screen.stockRecords.get(0).idArticulo);
    }
}

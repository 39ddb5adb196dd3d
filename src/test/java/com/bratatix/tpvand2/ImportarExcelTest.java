/*
 * Runs the spreadsheet import screen end to end. Each test writes a small CSV, picks it through
 * the screen's file picker, confirms the import, and then waits on the database for the rows to
 * appear. Families go to fa011997 and articles to at011997, chosen by a radio button before
 * importing. pick and the two importArticles helpers replay a user's taps. Cleanup deletes the
 * imported family and every article whose description matches the pattern the tests use. Tests run
 * on a landscape 1024x768 screen with native graphics.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;
import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The spreadsheet import from the management menu, against MariaDB (127.0.0.1:3306, schema
 * loaded into `tpv`): a CSV file picked in the file picker becomes an XLS sheet and its families
 * are written to fa011997.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportarExcelTest {

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
    }

    @After
    public void cleanUp() throws Exception {
        // These patterns cover the family name and every article description the tests write.
        Database.executeUpdate("DELETE FROM fa011997 WHERE NOMBRE = 'IMPORTADA PRUEBA'");
        Database.executeUpdate("DELETE FROM at011997 WHERE DESCRIPCIO LIKE 'IMPORTADO % PRUEBA'");
        Database.closeConnection();
    }

    @Test
    public void familiesOfASheetPickedWithCargarShowAndImport() throws Exception {
        File csv = File.createTempFile("familias", ".csv");
        try (FileWriter out = new FileWriter(csv)) {
            // A header row, then one family, IMPORTADA PRUEBA, with order 7.
            out.write("FAMILIA,ORDEN\nIMPORTADA PRUEBA,7\n");
        }
        gestion menu = Robolectric.buildActivity(gestion.class).setup().get();
        // The cast fails at once if the families button opens anything other than the import
        // screen.
        importar_excel screen = (importar_excel) CatalogoTest.follow(menu, R.id.BT_IMPORTAR_FAMILIAS);
        pick(screen, csv);
        screen.findViewById(R.id.BT_VISUALIZAR).performClick();
        ListView rows = (ListView) screen.findViewById(R.id.LV);
        // The list fills after the click, so the test polls up to 50 times, sleeping 20 ms and
        // idling the looper each time, until at least the header and one data row are present.
        for (int i = 0; i < 50 && rows.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Child 0 is the header row and child 1 the first data row; its first cell holds the
        // family name.
        assertEquals("IMPORTADA PRUEBA", ((TextView) ((LinearLayout) rows.getChildAt(1)).getChildAt(0)).getText().toString());
        ((RadioButton) screen.findViewById(R.id.RB2)).setChecked(true);
        screen.findViewById(R.id.BT_IMPORTAR).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String sql = "SELECT NOMBRE FROM fa011997 WHERE NOMBRE = ?";
        // The write is waited for before the value is read back.
        CatalogoTest.waitFor(sql, "IMPORTADA PRUEBA");
        assertEquals("IMPORTADA PRUEBA", CatalogoTest.read(sql, "IMPORTADA PRUEBA"));
    }

    /** Taps CARGAR and picks file in the file picker it opens. */
    private static void pick(importar_excel screen, File file) {
        screen.findViewById(R.id.BT_CARGAR).performClick();
        // CARGAR must start the picker for a result. The null check turns a missing picker into a
        // readable assertion message instead of a NullPointerException on the next line.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("CARGAR opened no file picker", MultimediaPickerActivity.class.getName(),
                picker == null ? null : picker.intent.getComponent().getClassName());
        // The picker's result is faked as RESULT_OK with a file URI, as the picker would return
        // for the chosen file.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Imports file as articles from the management menu, as a user picks it and confirms. */
    private static importar_excel importArticles(File file) {
        gestion menu = Robolectric.buildActivity(gestion.class).setup().get();
        importar_excel screen = (importar_excel) CatalogoTest.follow(menu, R.id.BT_IMPORTAR_ARTICULOS);
        importArticles(screen, file);
        return screen;
    }

    /** Picks file on the open import screen and imports it as articles. */
    private static void importArticles(importar_excel screen, File file) {
        pick(screen, file);
        ((RadioButton) screen.findViewById(R.id.RB1)).setChecked(true);
        screen.findViewById(R.id.BT_IMPORTAR).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void articlesOfAFamilyNotYetKnownAreImported() throws Exception {
        File csv = File.createTempFile("articulos", ".csv");
        try (FileWriter out = new FileWriter(csv)) {
            // Both articles name a family that does not exist yet; both must still be written,
            // with PRECIO1 stored as PRE_VENT.
            out.write("NOMBRE,PRECIO1,FAMILIA\nIMPORTADO UNO PRUEBA,1.5,NUEVA PRUEBA\nIMPORTADO DOS PRUEBA,2.5,NUEVA PRUEBA\n");
        }
        importArticles(csv);
        String sql = "SELECT PRE_VENT FROM at011997 WHERE DESCRIPCIO = ?";
        // Waits on the second article, then reads both.
        CatalogoTest.waitFor(sql, "IMPORTADO DOS PRUEBA");
        assertEquals(1.5, Double.parseDouble(CatalogoTest.read(sql, "IMPORTADO UNO PRUEBA")), 0.001);
        assertEquals(2.5, Double.parseDouble(CatalogoTest.read(sql, "IMPORTADO DOS PRUEBA")), 0.001);
    }

    @Test
    public void theArticleExportImportsBack() throws Exception {
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, PRE_VENT) VALUES ('IMPORTADO TRES PRUEBA', 3.5)");
        articulos_lista list = Robolectric.buildActivity(articulos_lista.class).setup().get();
        ((android.widget.EditText) list.findViewById(R.id.ET_BUSCAR)).setText("IMPORTADO TRES PRUEBA");
        list.findViewById(R.id.BT_EXCEL).performClick();
        // The newest file in the export folder by modification time is taken as the export just
        // made; if the folder has no files, this line or the next throws.
        File[] exports = new File(android.os.Environment.getExternalStorageDirectory(), "tpv/informes_export").listFiles();
        File export = exports[exports.length - 1];
        for (File f : exports) if (f.lastModified() > export.lastModified()) export = f;
        // Deleted before the reimport, so a price of 3.5 read afterwards can only come from the
        // exported file.
        Database.executeUpdate("DELETE FROM at011997 WHERE DESCRIPCIO = 'IMPORTADO TRES PRUEBA'");

        importArticles(export);
        String sql = "SELECT PRE_VENT FROM at011997 WHERE DESCRIPCIO = ?";
        CatalogoTest.waitFor(sql, "IMPORTADO TRES PRUEBA");
        assertEquals(3.5, Double.parseDouble(CatalogoTest.read(sql, "IMPORTADO TRES PRUEBA")), 0.001);
    }

    @Test
    public void anUpdateWhoseFirstRowNamesAnUnknownFamilyUpdatesTheOtherRows() throws Exception {
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, PRE_VENT) VALUES ('IMPORTADO CUATRO PRUEBA', 1)");
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, PRE_VENT) VALUES ('IMPORTADO CINCO PRUEBA', 1)");
        String id = "SELECT ID FROM at011997 WHERE DESCRIPCIO = ?";
        File csv = File.createTempFile("articulos", ".csv");
        try (FileWriter out = new FileWriter(csv)) {
            // The rows carry their existing IDs, so the import updates them instead of adding new
            // ones. Both name a family that does not exist. Prices go from 1 to 4.5 and 5.5.
            out.write("ID,NOMBRE,PRECIO1,FAMILIA\n"
                    + CatalogoTest.read(id, "IMPORTADO CUATRO PRUEBA") + ",IMPORTADO CUATRO PRUEBA,4.5,DESCONOCIDA PRUEBA\n"
                    + CatalogoTest.read(id, "IMPORTADO CINCO PRUEBA") + ",IMPORTADO CINCO PRUEBA,5.5,DESCONOCIDA PRUEBA\n");
        }
        importArticles(csv);
        // Waits on price and name together, because the row exists from the start and a wait on
        // the name alone would return at once.
        CatalogoTest.waitFor("SELECT ID FROM at011997 WHERE PRE_VENT = 5.5 AND DESCRIPCIO = ?", "IMPORTADO CINCO PRUEBA");
        String sql = "SELECT PRE_VENT FROM at011997 WHERE DESCRIPCIO = ?";
        assertEquals(4.5, Double.parseDouble(CatalogoTest.read(sql, "IMPORTADO CUATRO PRUEBA")), 0.001);
        assertEquals(5.5, Double.parseDouble(CatalogoTest.read(sql, "IMPORTADO CINCO PRUEBA")), 0.001);
    }

    @Test
    public void aSheetOfMoreColumnsImportsAfterAnotherOnTheSameScreen() throws Exception {
        // Two sheets, the first of three columns and the second of four, are imported one after
        // the other on the same screen.
        File three = File.createTempFile("articulos", ".csv");
        try (FileWriter out = new FileWriter(three)) {
            out.write("NOMBRE,PRECIO1,FAMILIA\nIMPORTADO SEIS PRUEBA,6.5,NUEVA PRUEBA\n");
        }
        File four = File.createTempFile("articulos", ".csv");
        try (FileWriter out = new FileWriter(four)) {
            out.write("NOMBRE,PRECIO1,FAMILIA,ORDEN\nIMPORTADO SIETE PRUEBA,7.5,NUEVA PRUEBA,3\n");
        }
        String sql = "SELECT PRE_VENT FROM at011997 WHERE DESCRIPCIO = ?";
        importar_excel screen = importArticles(three);
        CatalogoTest.waitFor(sql, "IMPORTADO SEIS PRUEBA");
        // Answered before the same screen is reused for the second sheet.
        CatalogoTest.pressYes();
        importArticles(screen, four);
        CatalogoTest.waitFor(sql, "IMPORTADO SIETE PRUEBA");
        // A last idle lets main-thread work left by the second import run before the read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(7.5, Double.parseDouble(CatalogoTest.read(sql, "IMPORTADO SIETE PRUEBA")), 0.001);
    }
}

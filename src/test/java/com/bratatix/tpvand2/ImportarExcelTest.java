package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.RadioButton;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The spreadsheet import from the management menu, against MariaDB (127.0.0.1:3306, schema
 * loaded into `tpv`): a CSV file picked in the file picker becomes an XLS sheet and its families
 * are written to fa011997.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportarExcelTest {

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
    }

    @After
    public void cleanUp() throws Exception {
        Database.executeUpdate("DELETE FROM fa011997 WHERE NOMBRE = 'IMPORTADA PRUEBA'");
        Database.executeUpdate("DELETE FROM at011997 WHERE DESCRIPCIO LIKE 'IMPORTADO % PRUEBA'");
        Database.closeConnection();
    }

    @Test
    public void familiesOfAPickedCsvFileAreImported() throws Exception {
        File csv = File.createTempFile("familias", ".csv");
        try (FileWriter out = new FileWriter(csv)) {
            out.write("FAMILIA,ORDEN\nIMPORTADA PRUEBA,7\n");
        }
        gestion menu = Robolectric.buildActivity(gestion.class).setup().get();
        importar_excel screen = (importar_excel) CatalogoTest.follow(menu, R.id.BT_IMPORTAR_FAMILIAS);
        new FilePickerCallback(screen).onFileSelected(Uri.fromFile(csv));
        ((RadioButton) screen.findViewById(R.id.RB2)).setChecked(true);
        screen.findViewById(R.id.BT_IMPORTAR).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String sql = "SELECT NOMBRE FROM fa011997 WHERE NOMBRE = ?";
        CatalogoTest.waitFor(sql, "IMPORTADA PRUEBA");
        assertEquals("IMPORTADA PRUEBA", CatalogoTest.read(sql, "IMPORTADA PRUEBA"));
    }

    /** Imports file as articles from the management menu, as a user picks it and confirms. */
    private static void importArticles(File file) {
        gestion menu = Robolectric.buildActivity(gestion.class).setup().get();
        importar_excel screen = (importar_excel) CatalogoTest.follow(menu, R.id.BT_IMPORTAR_ARTICULOS);
        new FilePickerCallback(screen).onFileSelected(Uri.fromFile(file));
        ((RadioButton) screen.findViewById(R.id.RB1)).setChecked(true);
        screen.findViewById(R.id.BT_IMPORTAR).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void articlesOfAFamilyNotYetKnownAreImported() throws Exception {
        File csv = File.createTempFile("articulos", ".csv");
        try (FileWriter out = new FileWriter(csv)) {
            out.write("NOMBRE,PRECIO1,FAMILIA\nIMPORTADO UNO PRUEBA,1.5,NUEVA PRUEBA\nIMPORTADO DOS PRUEBA,2.5,NUEVA PRUEBA\n");
        }
        importArticles(csv);
        String sql = "SELECT PRE_VENT FROM at011997 WHERE DESCRIPCIO = ?";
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
        File[] exports = new File(android.os.Environment.getExternalStorageDirectory(), "tpv/informes_export").listFiles();
        File export = exports[exports.length - 1];
        for (File f : exports) if (f.lastModified() > export.lastModified()) export = f;
        Database.executeUpdate("DELETE FROM at011997 WHERE DESCRIPCIO = 'IMPORTADO TRES PRUEBA'");

        importArticles(export);
        String sql = "SELECT PRE_VENT FROM at011997 WHERE DESCRIPCIO = ?";
        CatalogoTest.waitFor(sql, "IMPORTADO TRES PRUEBA");
        assertEquals(3.5, Double.parseDouble(CatalogoTest.read(sql, "IMPORTADO TRES PRUEBA")), 0.001);
    }
}

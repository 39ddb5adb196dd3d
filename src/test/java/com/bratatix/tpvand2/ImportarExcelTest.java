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
}

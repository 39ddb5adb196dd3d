/*
 * Drives the article editor end to end against the MariaDB schema and the local SQLite copy.
 * Before each test a settings file is written and loaded so TpvConfig points at the local server,
 * and after each test the shared connection is closed. Each test creates its employee (and a
 * family where needed), enters the sales screen as that employee, then opens articulos with id_art
 * "0" so the screen makes a fresh row. What the screen saves is read back from the server table,
 * the local table or the images folder, and the rows made are deleted at the end.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.migration.ParameterStore;
import app.model.TpvConfig;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The article editor against MariaDB (127.0.0.1:3306, schema loaded into `tpv`).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticulosTest {

    @Before
    public void pointSettingsAtThisMachine() throws Exception {
        // The folder may not exist in a fresh sandbox, and FileWriter cannot create missing
        // parents.
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            // The [datos] section holds host, port, schema, user and an empty password for the
            // local server.
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        // The file is re-read so every later connection in the test uses these values.
        TpvConfig.load();
    }

    @After
    public void disconnect() {
        // Each test gets its own connection on the next use, not one left from the previous test.
        Database.closeConnection();
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void newArticleIsSavedWithItsDescription() throws Exception {
        // The puesto id is refreshed first so the employee below is tied to the current sale
        // point's value.
        ParameterStore.refresh();
        String employee = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('CAMARERO ARTICULOS', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        // Clears the logged-in user held on the static field before entering the sales screen as
        // the new employee.
        pendientes.currentUser = "-1";
        MenuTest.enterSalesScreen(employee);
        String family = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('FAMILIA PRUEBA')");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), articulos.class);
        intent.putExtra("id_art", "0");
        intent.putExtra("id_array_articulos", -1);
        intent.putExtra("familia", family);
        // setup() runs the activity through create, start and resume, so the fresh row exists
        // before the assertions.
        articulos screen = Robolectric.buildActivity(articulos.class, intent).setup().get();
        // With id_art "0" the screen must have replaced the key with a real one, which the
        // read-back and the cleanup rely on.
        assertNotEquals("0", screen.articleId);
        ((EditText) screen.findViewById(R.id.ET_DESCRIPCION)).setText("ARTICULO PRUEBA");
        // on the tablet the Mini ficha tab shows the allergens to pick, and Guardar lies on the screen
        screen.findViewById(R.id.BT_PAGINA5).performClick();
        // Lets the work posted by the tab switch run before the allergen list is counted.
        ShadowLooper.idleMainLooper();
        assertTrue(((ListView) screen.findViewById(R.id.list_alergenos_disponibles)).getChildCount() > 0);
        View save = screen.findViewById(R.id.button_guardar);
        // Fails if the button lies outside the visible area of the 1024×768 landscape layout.
        PendientesTest.assertOnScreen(save);
        save.performClick();

        PreparedStatement ps = Database.prepare("SELECT DESCRIPCIO, FAMILIA FROM at011997 WHERE ID = ?");
        // articleId is a string, so it is bound as one.
        ps.setString(1, screen.articleId);
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals("ARTICULO PRUEBA", rs.getString(1));
        assertEquals(family, rs.getString(2));
        rs.close();
        ps.close();
        // The local at011997 (made by SqliteHelper with a few columns) takes the server's structure for the copy.
        assertEquals("ARTICULO PRUEBA", CatalogoTest.readLocal("SELECT DESCRIPCIO FROM at011997 WHERE ID = " + Integer.parseInt(screen.articleId)));
        // The article goes before its family and the employee, in the reverse order of creation.
        Database.executeUpdate("DELETE FROM at011997 WHERE ID = " + Integer.parseInt(screen.articleId));
        Database.executeUpdate("DELETE FROM fa011997 WHERE ID = " + Integer.parseInt(family));
        Database.executeUpdate("DELETE FROM cl011997 WHERE ID = " + Integer.parseInt(employee));
        // Leaves no logged-in user behind for later tests.
        pendientes.currentUser = "-1";
    }

    /** On a fresh install (no tpv/imagenestpv yet) an image picked from another folder is copied in on save and shows on reopening. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void imagePickedFromAnotherFolderShowsOnReopeningTheArticle() throws Exception {
        // Deleting the images folder reproduces a fresh install where the destination does not
        // exist yet.
        File images = new File(Environment.getExternalStorageDirectory(), "tpv/imagenestpv");
        FileUtils.deleteDirectory(images);
        File picked = new File(Environment.getExternalStorageDirectory(), "Download/foto.png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 12×9 image is used so it can be told apart from any default picture.
            Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ParameterStore.refresh();
        String employee = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('CAMARERO FOTO', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        pendientes.currentUser = "-1";
        MenuTest.enterSalesScreen(employee);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), articulos.class);
        intent.putExtra("id_art", "0");
        intent.putExtra("id_array_articulos", -1);
        articulos screen = Robolectric.buildActivity(articulos.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.ET_DESCRIPCION)).setText("ARTICULO FOTO");
        View pick = screen.findViewById(R.id.button_imagen);
        PendientesTest.assertOnScreen(pick);
        // The click must start the picker with startActivityForResult, which the shadow records
        // below.
        pick.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the recorded picker request as a successful pick of the file's Uri.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        screen.findViewById(R.id.button_guardar).performClick();
        try {
            // The copy is named from the picked file's base name and the new key, for example
            // foto.png for article 57 becomes foto_57.png.
            assertTrue(new File(images, "foto_" + screen.articleId + ".png").isFile());
            // The same intent is reused with the real key so the second screen opens the saved
            // article instead of making another.
            intent.putExtra("id_art", screen.articleId);
            articulos reopened = Robolectric.buildActivity(articulos.class, intent).setup().get();
            // the picked 12x9 image (this host decodes a file it can't find as 100x100)
            Bitmap shown = ((BitmapDrawable) ((ImageView) reopened.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
            assertEquals("12x9", shown.getWidth() + "x" + shown.getHeight());
        } finally {
            // Cleanup sits in finally so a failed assertion still removes the article and
            // employee.
            Database.executeUpdate("DELETE FROM at011997 WHERE ID = " + Integer.parseInt(screen.articleId));
            Database.executeUpdate("DELETE FROM cl011997 WHERE ID = " + Integer.parseInt(employee));
            pendientes.currentUser = "-1";
        }
    }
}

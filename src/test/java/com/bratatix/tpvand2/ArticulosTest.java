package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.EditText;

import app.model.TpvConfig;

import com.bratatix.winex_pda3.R;

import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article editor against MariaDB (127.0.0.1:3306, schema loaded into `tpv`).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticulosTest {

    @Before
    public void pointSettingsAtThisMachine() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
    }

    @After
    public void disconnect() {
        Database.closeConnection();
    }

    @Test
    public void newArticleIsSavedWithItsDescription() throws Exception {
        String family = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('FAMILIA PRUEBA')");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), articulos.class);
        intent.putExtra("id_art", "0");
        intent.putExtra("id_array_articulos", -1);
        intent.putExtra("familia", family);
        articulos screen = Robolectric.buildActivity(articulos.class, intent).setup().get();
        assertNotEquals("0", screen.articleId);
        ((EditText) screen.findViewById(R.id.ET_DESCRIPCION)).setText("ARTICULO PRUEBA");
        screen.findViewById(R.id.button_guardar).performClick();

        PreparedStatement ps = Database.prepare("SELECT DESCRIPCIO, FAMILIA FROM at011997 WHERE ID = ?");
        ps.setString(1, screen.articleId);
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals("ARTICULO PRUEBA", rs.getString(1));
        assertEquals(family, rs.getString(2));
        rs.close();
        ps.close();
        // The local at011997 (made by SqliteHelper with a few columns) takes the server's structure for the copy.
        assertEquals("ARTICULO PRUEBA", CatalogoTest.readLocal("SELECT DESCRIPCIO FROM at011997 WHERE ID = " + Integer.parseInt(screen.articleId)));
        Database.executeUpdate("DELETE FROM at011997 WHERE ID = " + Integer.parseInt(screen.articleId));
        Database.executeUpdate("DELETE FROM fa011997 WHERE ID = " + Integer.parseInt(family));
    }
}

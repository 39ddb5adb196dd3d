/*
 * Tests two screens against the live database: the objetos editor saves typed fields into its row,
 * and the ivas list refuses to delete a VAT code that a p2011997 row still refers to. Before each
 * test a settings file is written and loaded, so every Database call goes to the local server.
 * Each test inserts its own rows, works the screen the way a user would, and then reads the table
 * directly to check what was stored.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * The floor-plan object editor and the VAT list against MariaDB (127.0.0.1:3306, schema loaded
 * into `tpv`).
 */
@RunWith(RobolectricTestRunner.class)
public class ObjetosIvasTest {

    @Before
    public void pointSettingsAtThisMachine() throws Exception {
        // Creating the parent directory first lets the FileWriter open the settings file on a
        // fresh test filesystem where the folder does not exist yet.
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        // Load only runs after try-with-resources has closed the writer, so the whole file has
        // been flushed when it is read.
        TpvConfig.load();
    }

    @After
    public void disconnect() {
        // Drops the shared connection so the next test connects again with the settings it loads.
        Database.closeConnection();
    }

    /**
     * Binds id as the only parameter and returns column 1 of the first row, or null when no row
     * matches. Null is how a test sees that a row is gone.
     */
    private static String read(String sql, String id) throws Exception {
        PreparedStatement ps = Database.prepare(sql);
        ps.setString(1, id);
        ResultSet rs = ps.executeQuery();
        String value = rs.next() ? rs.getString(1) : null;
        rs.close();
        ps.close();
        return value;
    }

    @Test
    public void editedObjectReadsBack() throws Exception {
        // The row starts with an empty name and 0, so the values read back later can only have
        // come from the editor.
        String id = Database.insertRecord("INSERT INTO objetos (NOMBRE, NUMERO) VALUES ('', '0')");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), objetos.class);
        // The id_mesa extra tells the editor which row to open.
        intent.putExtra("id_mesa", id);
        objetos screen = Robolectric.buildActivity(objetos.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.ET_DESCRIPCION)).setText("PLANTA");
        ((EditText) screen.findViewById(R.id.ET_IZQ)).setText("120");
        // Saving is checked in the table, not on the screen, so the test proves the write reached
        // the database.
        screen.findViewById(R.id.button_guardar).performClick();

        assertEquals("PLANTA", read("SELECT NOMBRE FROM objetos WHERE ID = ?", id));
        assertEquals("120", read("SELECT IZQ FROM objetos WHERE ID = ?", id));
        // Integer.parseInt makes sure only a number is joined into the DELETE text.
        Database.executeUpdate("DELETE FROM objetos WHERE ID = " + Integer.parseInt(id));
    }

    @Test
    public void vatTypeInUseIsNotDeleted() throws Exception {
        String id = Database.insertRecord("INSERT INTO ivas (CODIGO, DESCRIPCIO, TIPO) VALUES ('9', 'IVA PRUEBA', '21')");
        // TIVA '9' is the same code as the new VAT's CODIGO, so this line puts that VAT in use.
        String line = Database.insertRecord("INSERT INTO p2011997 (N_PARTE, TIVA) VALUES ('1', '9')");
        ivas screen = Robolectric.buildActivity(ivas.class).setup().get();
        int row = -1;
        // Finds the list row whose column 2 holds the new id. row stays -1 if the screen did not
        // load it, and the assert below fails.
        for (int i = 0; i < screen.rowCount; i++) {
            if (id.equals(ivas.rows[i][2])) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // With the p2011997 line still present, the confirmed delete must leave the VAT row in
        // place.
        ivas.rows[row][1] = "1";
        new DeleteIvaConfirmListener(screen).onClick(null, 0);
        assertEquals("IVA PRUEBA", read("SELECT DESCRIPCIO FROM ivas WHERE ID = ?", id));

        // Once the referring line is removed, the same delete goes through and read returns null.
        Database.executeUpdate("DELETE FROM p2011997 WHERE NUM = " + Integer.parseInt(line));
        ivas.rows[row][1] = "1";
        new DeleteIvaConfirmListener(screen).onClick(null, 0);
        assertEquals(null, read("SELECT DESCRIPCIO FROM ivas WHERE ID = ?", id));
    }
}

/*
 * Tests the supplier list and editor against the local MariaDB. Each test starts from a fresh
 * supplier row that setUp inserts, and its key is kept in id. cleanUp removes any article rows
 * that point at that supplier, then the supplier row, then closes the connection. The helpers open
 * the editor on the row through the id_cliente extra and read the row's NOMBRE straight from the
 * table. One test checks that the supplier is listed and that a saved name change reaches the
 * table. The other checks that a delete is refused while an article refers to the supplier.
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
 * The supplier list and editor against MariaDB (127.0.0.1:3306, schema loaded into `tpv`).
 */
@RunWith(RobolectricTestRunner.class)
public class ProveedorTest {

    /**
     * Key returned by Database.insertRecord for this test's supplier row; the helpers, cleanUp and
     * both tests all address the row through it.
     */
    private String id;

    @Before
    public void pointSettingsAtThisMachine() throws Exception {
        // The folder must exist before FileWriter can create the settings file in it.
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        // Loaded only after the file is closed, so TpvConfig reads the values just written.
        TpvConfig.load();
        // The list test looks for this id with exactly this NOMBRE, so the two must stay in step.
        id = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, BORRADO) VALUES ('DISTRIBUCIONES PRUEBA', 'ACREEDOR', 0)");
    }

    @After
    public void cleanUp() throws Exception {
        // Article rows go first; the delete test may leave one behind if it fails partway.
        execute("DELETE FROM at011997 WHERE proveedor = ?");
        execute("DELETE FROM cl011997 WHERE ID = ?");
        Database.closeConnection();
    }

    private void execute(String sql) throws Exception {
        PreparedStatement ps = Database.prepare(sql);
        ps.setString(1, id);
        ps.executeUpdate();
        ps.close();
    }

    private String readName() throws Exception {
        PreparedStatement ps = Database.prepare("SELECT NOMBRE FROM cl011997 WHERE ID = ?");
        ps.setString(1, id);
        ResultSet rs = ps.executeQuery();
        // Null when no row matches, which is what the delete test expects once a delete has gone
        // through.
        String value = rs.next() ? rs.getString(1) : null;
        rs.close();
        ps.close();
        return value;
    }

    private proveedor open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), proveedor.class);
        intent.putExtra("id_cliente", id);
        return Robolectric.buildActivity(proveedor.class, intent).setup().get();
    }

    @Test
    public void listedSupplierIsEditedAndReadsBack() throws Exception {
        proveedores list = Robolectric.buildActivity(proveedores.class).setup().get();
        boolean listed = false;
        // In each list row, index 2 holds the key and index 4 the name; |= keeps the flag true
        // once any row has matched.
        for (String[] row : list.rows) {
            listed |= id.equals(row[2]) && "DISTRIBUCIONES PRUEBA".equals(row[4]);
        }
        assertTrue(listed);

        proveedor screen = open();
        ((EditText) screen.findViewById(R.id.ET_NOMBRE)).setText("DISTRIBUCIONES NORTE");
        screen.findViewById(R.id.button_guardar).performClick();
        assertEquals("DISTRIBUCIONES NORTE", readName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void supplierOfAnArticleIsNotDeleted() throws Exception {
        execute("INSERT INTO at011997 (DESCRIPCIO, proveedor) VALUES ('ARTICULO DE PRUEBA', ?)");
        // While an article refers to the supplier, deleteProveedor leaves the row, so its name
        // still reads back.
        open().deleteProveedor();
        assertEquals("DISTRIBUCIONES PRUEBA", readName());

        execute("DELETE FROM at011997 WHERE proveedor = ?");
        // With the article gone, the same call removes the row, and readName returns null.
        open().deleteProveedor();
        assertEquals(null, readName());
    }
}

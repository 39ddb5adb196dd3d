/*
 * Checks that the company data screen, reached from the management menu, writes the name and tax
 * id typed into it to the empresas row with ID 1. Setup keeps both stored values and the
 * after-hook writes them back, so the shared row keeps its data whether or not the test passes.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The company data screen, opened from the management menu over the sales screen, against
 * MariaDB (127.0.0.1:3306, schema loaded into `tpv`). The company row is shared, so its name and
 * tax id are put back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class EmpresaTest {

    private String name;
    private String nif;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // Kept before the test edits them; restore writes exactly these two values back.
        name = CatalogoTest.read("SELECT NOMBRE FROM empresas WHERE ID = ?", "1");
        nif = CatalogoTest.read("SELECT NIF FROM empresas WHERE ID = ?", "1");
        // The sales screen is brought up before the management menu, which opens over it.
        Robolectric.buildActivity(pendientes.class).setup();
    }

    @After
    public void restore() throws Exception {
        PreparedStatement ps = Database.prepare("UPDATE empresas SET NOMBRE = ?, NIF = ? WHERE ID = 1");
        ps.setString(1, name);
        ps.setString(2, nif);
        ps.executeUpdate();
        ps.close();
        Database.closeConnection();
    }

    @Test
    public void companyDataIsSaved() throws Exception {
        Activity screen = CatalogoTest.follow(Robolectric.buildActivity(gestion.class).setup().get(), R.id.BT_DATOS_EMPRESA);
        ((EditText) screen.findViewById(R.id.ET_NOMBRECOMERCIAL)).setText("BAR PRUEBA");
        ((EditText) screen.findViewById(R.id.ET_NIF)).setText("B12345674");
        screen.findViewById(R.id.button_guardar).performClick();
        // Read back from the database, so the check covers the save itself and not only the
        // fields.
        assertEquals("BAR PRUEBA", CatalogoTest.read("SELECT NOMBRE FROM empresas WHERE ID = ?", "1"));
        assertEquals("B12345674", CatalogoTest.read("SELECT NIF FROM empresas WHERE ID = ?", "1"));
    }
}

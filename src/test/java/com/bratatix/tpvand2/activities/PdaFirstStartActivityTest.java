/*
 * Runs PdaFirstStartActivity's manual-connection path against the local MySQL server. Before each
 * test the config file is written and loaded. A station PUESTO with point of sale PUNTO_VENTA is
 * inserted through a JDBC connection that the test keeps for its own reads and cleanup. fillIn
 * types station and connection data, presses accept and drains the main looper. storedStation then
 * reads the PUESTO parameter stored under this machine's ID. After each test the station and that
 * parameter row are removed.
 */
package com.bratatix.tpvand2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import app.model.TpvConfig;

import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.winex_pda3.R;

import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The PDA's first start with manual connection data, against this machine's MariaDB (the master
 * is `tpv` on 127.0.0.1:3306, root, empty password).
 */
@RunWith(RobolectricTestRunner.class)
public class PdaFirstStartActivityTest {

    /**
     * Station ID inserted into puestos and typed into the screen; the successful test expects it
     * back as the parameter's valor.
     */
    private static final int PUESTO = 9071;
    /**
     * Stored with the station as a string; the successful test expects it copied into
     * parametros2.puntoventa.
     */
    private static final int PUNTO_VENTA = 7;

    /**
     * A connection separate from the Database class, so setup, reads and cleanup do not depend on
     * the connection the screen opens.
     */
    private Connection db;

    @Before
    public void masterWithOneStation() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/tpv", "root", "");
        PreparedStatement st = db.prepareStatement("INSERT INTO puestos (ID, NOMBRE, PUNTOVENTA) VALUES (?, 'PDA PRUEBA', ?)");
        st.setInt(1, PUESTO);
        st.setString(2, "" + PUNTO_VENTA);
        st.execute();
    }

    @After
    public void removeStation() throws Exception {
        PreparedStatement st = db.prepareStatement("DELETE FROM puestos WHERE ID = ?");
        st.setInt(1, PUESTO);
        st.execute();
        // The screen stores the parameter under the machine ID, so cleanup matches on that same
        // ID.
        st = db.prepareStatement("DELETE FROM parametros2 WHERE clave = 'PUESTO' AND clave_paso = ?");
        st.setString(1, Tpvand2Application.getMachineId());
        st.execute();
        db.close();
    }

    private PdaFirstStartActivity fillIn(String host) {
        PdaFirstStartActivity a = Robolectric.buildActivity(PdaFirstStartActivity.class).setup().get();
        a.directConnectionRadio.setChecked(true);
        a.puestoEdit.setText("" + PUESTO);
        a.hostEdit.setText(host);
        a.dbNameEdit.setText("tpv");
        a.userEdit.setText("root");
        a.passwordEdit.setText("");
        a.findViewById(R.id.acceptButton).performClick();
        // Idling the main looper runs whatever the accept button posted there before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private ResultSet storedStation() throws Exception {
        PreparedStatement st = db.prepareStatement("SELECT valor, puntoventa FROM parametros2 WHERE clave = 'PUESTO' AND clave_paso = ?");
        st.setString(1, Tpvand2Application.getMachineId());
        return st.executeQuery();
    }

    @Test
    public void manualSettingsStoreTheStation() throws Exception {
        fillIn("127.0.0.1:3306");

        ResultSet rs = storedStation();
        assertTrue(rs.next());
        assertEquals("" + PUESTO, rs.getString("valor"));
        assertEquals("" + PUNTO_VENTA, rs.getString("puntoventa"));
        assertEquals("127.0.0.1", TpvConfig.dbHost);
        assertEquals(3306, TpvConfig.dbPort);
        assertEquals("tpv", TpvConfig.dbName);
        assertEquals("127.0.0.1", TpvConfig.pdaDbHost);
    }

    @Test
    public void unreachableMasterShowsTheConnectionError() throws Exception {
        // Cleared first, so the last assertion shows that a failed connection leaves pdaDbHost
        // unchanged.
        TpvConfig.pdaDbHost = "";
        // Nothing is expected to listen on local port 1, so the connection fails and the screen
        // takes its error path.
        fillIn("127.0.0.1:1");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.startsWith("No se ha podido conectar a la base de datos indicada."));
        // A failed connection must store no parameter row for this machine.
        assertFalse(storedStation().next());
        assertEquals("", TpvConfig.pdaDbHost);
    }
}

/*
 * Tests the date-correction screen, which shifts FECHA_FIN of the sales of one puesto within a
 * date range. Before each test, setup writes tpv.ini pointing at the local database, reloads the
 * settings and opens the screen. It then inserts one sale for puesto 97 and fills in the screen's
 * range and puesto. Each test presses LANZAR, confirms, and reads that sale's FECHA_FIN back.
 * Cleanup deletes every row of puesto 97 and closes the shared connection, so the next test opens
 * a new one.
 */
package com.bratatix.tpvand2.utilidades_apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.model.TpvConfig;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * corregir_fechas against this machine's MariaDB (127.0.0.1:3306, root, empty password) with the
 * schema loaded into `tpv`.
 */
@RunWith(RobolectricTestRunner.class)
public class CorregirFechasTest {
    private corregir_fechas screen;
    private long parte;

    @Before
    public void openScreen() throws Exception {
        // mkdirs creates the config file's folder so the writer can create the file in it.
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        // load must come after the write so that the screen and Database read the new settings.
        TpvConfig.load();
        screen = Robolectric.setupActivity(corregir_fechas.class);
        // RETURN_GENERATED_KEYS gives the inserted sale's key, and fechaFin later filters on it as
        // N_PARTE.
        PreparedStatement venta = Database.getConnection().prepareStatement(
                "INSERT INTO p1011997 (ENLAZADO, BORRADO, ID_PUESTO, FECHA_FIN, TOTAL) VALUES (?, ?, ?, ?, ?)",
                Statement.RETURN_GENERATED_KEYS);
        venta.setString(1, "S");
        venta.setString(2, "0");
        venta.setInt(3, 97);
        venta.setString(4, "2026-03-10 10:00:00");
        venta.setDouble(5, 8.5);
        venta.executeUpdate();
        ResultSet key = venta.getGeneratedKeys();
        assertTrue(key.next());
        parte = key.getLong(1);
        // The range is set straight into the screen's fields instead of through the date pickers,
        // with both ends on the sale's day.
        screen.fechaDesde = "2026-03-10";
        screen.fechaHasta = "2026-03-10";
        ((EditText) screen.findViewById(R.id.ET_PUESTO)).setText("97");
    }

    @After
    public void cleanUp() throws Exception {
        Database.getConnection().createStatement().executeUpdate("DELETE FROM p1011997 WHERE ID_PUESTO = 97");
        Database.closeConnection();
    }

    private String fechaFin() throws Exception {
        // The time is formatted to the minute, so seconds play no part in the comparison.
        ResultSet rs = Database.query("SELECT DATE_FORMAT(FECHA_FIN, '%Y-%m-%d %H:%i') FROM p1011997 WHERE N_PARTE = " + parte);
        assertTrue(rs.next());
        return rs.getString(1);
    }

    @Test
    public void lanzarMovesTheSalesBackByTheMinutes() throws Exception {
        ((EditText) screen.findViewById(R.id.ET_MINUTOS)).setText("90");
        // Ticking CHK_RESTAR makes the shift subtract: 10:00 minus 90 minutes gives 08:30.
        screen.findViewById(R.id.CHK_RESTAR).performClick();

        screen.findViewById(R.id.BT_LANZAR).performClick();
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed job runs through the main looper, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();

        assertEquals("2026-03-10 08:30", fechaFin());
        // rowCount is 1, the single sale of puesto 97 in the range.
        assertEquals(1, screen.rowCount);
    }

    @Test
    public void withoutMinutesNothingMoves() throws Exception {
        // ET_MINUTOS is left empty.
        screen.findViewById(R.id.BT_LANZAR).performClick();
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("2026-03-10 10:00", fechaFin());
        // The refusal appears as the newest alert dialog, shown after the confirmation question.
        AlertDialog message = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Debe introducir los minutos", Shadows.shadowOf(message).getMessage().toString());
    }
}

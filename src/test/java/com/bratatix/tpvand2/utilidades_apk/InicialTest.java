/*
 * Tests the maintenance jobs of the utilities screen on a scratch database. Before each test,
 * setup writes tpv.ini naming that database, drops and recreates it, and loads the schema file
 * through the mysql command-line client. It then closes any old connection and opens the screen.
 * After each test the settings return to tpv, the connection closes and the scratch database is
 * dropped. Jobs sit behind a yes/no question, and some run on a thread behind a progress dialog.
 * So tests answer yes, idle the main looper and poll until that dialog closes before checking
 * table counts or the message shown.
 */
package com.bratatix.tpvand2.utilidades_apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.model.TpvConfig;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The utilities screen against this machine's MariaDB (127.0.0.1:3306, root, empty password), on a
 * database of its own made from the schema (the jobs empty whole tables).
 */
@RunWith(RobolectricTestRunner.class)
public class InicialTest {
    private inicial screen;

    /** The jobs empty whole tables, so they run on a database of their own, made from the schema. */
    private static final String DB = "tpv_inicial";

    /**
     * Runs the mysql client as root with no password against the configured host and port. An
     * empty database name connects without selecting one. Each SQL string becomes its own -e
     * argument. With none, the client reads statements from the redirected input, which is how the
     * schema file is loaded.
     */
    private static void mysql(String database, ProcessBuilder.Redirect input, String... sql) throws Exception {
        // the server and port of the tpv.ini the program reads
        ProcessBuilder command = new ProcessBuilder("mysql", "-h" + TpvConfig.dbHost, "-P" + TpvConfig.dbPort, "-uroot");
        if (!database.isEmpty()) command.command().add(database);
        command.command().addAll(java.util.Arrays.stream(sql).flatMap(s -> java.util.stream.Stream.of("-e", s)).toList());
        // stderr is merged into stdout, so a failed assertion shows the client's output as its
        // message whenever the exit code is not 0.
        Process p = command.redirectInput(input).redirectErrorStream(true).start();
        assertEquals(new String(p.getInputStream().readAllBytes()), 0, p.waitFor());
    }

    @Before
    public void openUtilities() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=" + DB + "\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        // IF EXISTS lets setup succeed whether or not the database is already there.
        mysql("", ProcessBuilder.Redirect.INHERIT, "DROP DATABASE IF EXISTS " + DB + "; CREATE DATABASE " + DB);
        mysql(DB, ProcessBuilder.Redirect.from(new java.io.File("src/main/resources/schema/tpv.sql")));
        // Closing after the schema load makes Database open a new connection with the scratch
        // database's settings.
        Database.closeConnection();
        screen = Robolectric.setupActivity(inicial.class);
    }

    @After
    public void disconnect() throws Exception {
        // The settings go back to the tpv database so that nothing reading tpv.ini afterwards
        // points at the dropped scratch database.
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        Database.closeConnection();
        // There is no IF EXISTS here, so the test fails if the scratch database is already gone.
        mysql("", ProcessBuilder.Redirect.INHERIT, "DROP DATABASE " + DB);
    }

    private long count(String table) throws Exception {
        ResultSet rs = Database.query("SELECT COUNT(*) FROM " + table);
        assertTrue(rs.next());
        return rs.getLong(1);
    }

    /**
     * Clicks the button, then presses yes on the newest alert dialog.
     */
    private void answerYes(int button) {
        screen.findViewById(button).performClick();
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the button's answer is posted: it runs (and opens the job's own dialog) when the looper runs
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingSalesEmptiesClosuresAndKeepsArticles() throws Exception {
        // One closure and one article are inserted. The article count is taken after the insert,
        // so the check holds whatever rows the schema preloads.
        PreparedStatement cierre = Database.getConnection().prepareStatement("INSERT INTO cierres (IMPORTE) VALUES (?)");
        cierre.setDouble(1, 12.5);
        cierre.executeUpdate();
        PreparedStatement articulo = Database.getConnection().prepareStatement("INSERT INTO at011997 (DESCRIPCIO) VALUES (?)");
        articulo.setString(1, "ARTICULO QUE SE QUEDA");
        articulo.executeUpdate();
        long articulos = count("at011997");

        answerYes(R.id.BT_BORRAR_VENTAS);
        // The job runs on its own thread and closes its progress dialog when it ends.
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Polls up to 300 rounds of 100 ms, about 30 s, idling the looper so the job's closing of
        // its dialog runs.
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        // Deleting sales must leave cierres empty and the article count unchanged.
        assertEquals(0, count("cierres"));
        assertEquals(articulos, count("at011997"));
    }

    /** With no server the templates are emptied in the device's own copy, also after a job run with the truncate box ticked. */
    @Test
    public void deletingTemplatesWithoutServerEmptiesTheLocalCopy() throws Exception {
        // Rewrites the settings with port 1, closes the connection and reopens the screen, so this
        // screen starts from these settings instead of the ones setup used.
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=1\nbase=" + DB + "\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        Database.closeConnection();
        screen = Robolectric.setupActivity(inicial.class);
        // The local plantillas table is created with one row so that there is something to empty.
        Database.execSqliteChecked("CREATE TABLE IF NOT EXISTS plantillas (ID INTEGER PRIMARY KEY, NOMBRE TEXT)");
        Database.execSqliteChecked("INSERT INTO plantillas (NOMBRE) VALUES ('TICKET')");
        // With the truncate box ticked, BT_BORRAR_CU_B4_CO runs first and the templates job
        // second, each waited on through its progress dialog.
        screen.findViewById(R.id.CHK_TRUNCATE_DELETE).performClick();

        for (int button : new int[] {R.id.BT_BORRAR_CU_B4_CO, R.id.BT_BORRAR_PLANTILLAS}) {
            answerYes(button);
            android.app.Dialog progress = ShadowDialog.getLatestDialog();
            for (int i = 0; i < 300 && progress.isShowing(); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        }

        // The count comes from the device's local store through rawQuery, not from the server.
        android.database.Cursor left = Database.rawQuery("SELECT COUNT(*) FROM plantillas");
        assertTrue(left.moveToFirst());
        assertEquals(0, left.getInt(0));
        left.close();
    }

    @Test
    public void remoteAccessWithoutAnIpRangeGrantsNothing() throws Exception {
        ((EditText) screen.findViewById(R.id.ET_IP_HOST)).setText(" . % ");
        // The number of rows in mysql.user is taken before and after, to show that no account was
        // added.
        ResultSet before = Database.query("SELECT COUNT(*) FROM mysql.user");
        assertTrue(before.next());
        long users = before.getLong(1);

        answerYes(R.id.BT_PERMISOS_REMOTOS);
        // A second idle lets any step the job posts after the first one run before the count.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ResultSet after = Database.query("SELECT COUNT(*) FROM mysql.user");
        assertTrue(after.next());
        assertEquals(users, after.getLong(1));
        AlertDialog message = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Debe especificar un rango de IPs valido.",
                Shadows.shadowOf(message).getMessage().toString());
    }

    @Test
    public void movingFamiliesWithoutRoomNumbersSaysSo() throws Exception {
        // The move button is on page two, so the page is switched first.
        screen.findViewById(R.id.BT_PAGINA2).performClick();

        answerYes(R.id.BT_MOVER_PUNTOVENTA);

        AlertDialog message = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Debe introducir la sala actual y la sala nueva",
                Shadows.shadowOf(message).getMessage().toString());
    }

    /** Deleting sales by date asks for a ".zip" to copy the data to: a text file picked there is refused and kept. */
    @Test
    public void deletingByDateKeepsAPickedFileThatIsNoZip() throws Exception {
        // The text file goes in tpv/copias on external storage. Its 17 one-byte characters, NOTAS
        // DEL USUARIO, give the size that the wait loop below watches.
        File notas = new File(Environment.getExternalStorageDirectory(), "tpv/copias/notas.txt");
        notas.getParentFile().mkdirs();
        Files.writeString(notas.toPath(), "NOTAS DEL USUARIO");
        screen.findViewById(R.id.BT_BORRAR_POR_FECHA).performClick();
        borrar_ventas_por_fecha porFecha = Robolectric.buildActivity(borrar_ventas_por_fecha.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        View hasta = porFecha.findViewById(R.id.TV_HASTA);
        // Touching the end-date field opens its date dialog, and OK accepts the date shown.
        hasta.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        hasta.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOK).performClick();
        // Deleting asks a question, and yes posts the step that starts a file picker for a result.
        porFecha.findViewById(R.id.BT_BORRAR_FECHA).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult picker = Shadows.shadowOf(porFecha).getNextStartedActivityForResult();
        // The picker's answer is supplied as RESULT_OK with the text file's Uri.
        Shadows.shadowOf(porFecha).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notas)));
        // a copy, if one starts, runs on its own thread: wait for it
        for (int i = 0; i < 50 && Files.size(notas.toPath()) == 17; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        // ISO-8859-1 maps each byte to one character, so any changed byte shows up in the
        // comparison.
        assertTrue("the picked text file was overwritten", Files.readString(notas.toPath(),
                java.nio.charset.StandardCharsets.ISO_8859_1).equals("NOTAS DEL USUARIO"));
    }
}

/*
 * Tests the opciones screen against the local database. Covered here: the SD copy button, the
 * restore picker's start folder, a PLUS restore from an old-format copy, the about dialog, the
 * image download reporting files the cloud lacks, and the web order settings. setUp inserts a
 * cl011997 row with a known name, and tearDown deletes it by ID. The copy test searches the zip
 * for that name. Work that runs off the main thread is waited for by idling the main looper and
 * sleeping in bounded loops. Shared statics changed by a test are reset in finally blocks.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;

import com.bratatix.winex_pda3.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.PreparedStatement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cloud.standin.CloudStandInServer;
import dbsync.SyncConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The options menu, opened behind the licence gate: the SD copy button writes a zip of the
 * database, and "Acerca de" shows the about dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OpcionesTest {
    /**
     * ID of the row inserted before each test. tearDown deletes by this value.
     */
    private String clientId;

    @Before
    public void setUp() throws Exception {
        // Reuses StartTest's setup, which points the settings at this machine's database.
        StartTest.pointSettingsAtThisMachine();
        clientId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO) VALUES ('CLIENTE EN LA COPIA', 'CLIENTE')");
    }

    @After
    public void tearDown() throws Exception {
        PreparedStatement delete = Database.prepare("DELETE FROM cl011997 WHERE ID = ?");
        delete.setString(1, clientId);
        delete.executeUpdate();
        Database.closeConnection();
    }

    @Test
    public void theSdCopyButtonWritesAZipHoldingTheRows() throws Exception {
        // Registers an external storage directory, so getExternalFilesDir returns a usable folder
        // under Robolectric.
        ShadowEnvironment.addExternalDir("sdcard");
        opciones screen = Robolectric.buildActivity(opciones.class).setup().get();
        // Marks MANAGE_EXTERNAL_STORAGE as allowed for this uid and package, so the screen sees
        // all-files access as granted.
        AppOpsManager appOps = screen.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                screen.getPackageName(), AppOpsManager.MODE_ALLOWED);
        screen.findViewById(R.id.BT_COPIA_SD).performClick();

        // The test looks for the copy in the copias folder under the app's external files
        // directory.
        File dir = new File(screen.getExternalFilesDir(null), "copias");
        boolean holdsTheRow = false;
        // Polls up to 600 times, 50 ms apart (about 30 s), idling the main looper each time so
        // posted UI work runs. The loop ends only when exactly one zip exists and its entries
        // contain the inserted name. A half-written zip makes zipText return "", so polling simply
        // goes on.
        for (int i = 0; i < 600 && !holdsTheRow; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            File[] zips = dir.listFiles((d, name) -> name.endsWith(".zip"));
            holdsTheRow = zips != null && zips.length == 1 && zipText(zips[0]).contains("CLIENTE EN LA COPIA");
        }
        assertTrue(holdsTheRow);
    }

    @Test
    public void theRestorePickerOpensWhereTheCopiesAreWritten() throws Exception {
        opciones screen = Robolectric.buildActivity(opciones.class).setup().get();
        screen.findViewById(R.id.button_restcopiasd).performClick();
        // The picker is launched with startActivity, so the test reads it from the shadow's
        // started-activity queue.
        android.content.Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(new File(screen.getExternalFilesDir(null), "copias").getAbsolutePath(),
                picker.getStringExtra(com.nononsenseapps.filepicker.FilePickerActivity.EXTRA_START_PATH));
    }

    /** A PLUS restore from an old-format copy (copiamy folder + copia_pda.db) keeps this device's SQLite file. */
    @Test
    public void restoringPlusFromAnOldCopyKeepsTheLocalSqliteFile() throws Exception {
        opciones screen = Robolectric.buildActivity(opciones.class).setup().get();
        // Builds an old-format copy in the cache directory: a copiamy folder plus a copia_pda.db
        // file holding known text. If that text ends up in the local file, the restore overwrote
        // it.
        File copy = new File(screen.getCacheDir(), "copia_antigua");
        new File(copy, "copiamy").mkdirs();
        java.nio.file.Files.write(new File(copy, "copia_pda.db").toPath(), "SQLITE DE LA COPIA".getBytes());
        File local = screen.getDatabasePath("test.db");
        try {
            screen.findViewById(R.id.BT_RESTAURAR_PLUS).performClick();
            // Answers the folder request the button started, returning RESULT_OK and a file Uri
            // that points at the prepared copy.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                    android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(copy)));
            shadowOf(Looper.getMainLooper()).idle();
            // Confirms the restore on the dialog that the looper idle brought up.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Waits at most 200 × 50 ms (10 s) for the restore's progress dialog to close.
            for (int i = 0; i < 200 && opciones.progressDialog.isShowing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue("the restore did not end", !opciones.progressDialog.isShowing());
            assertNotEquals("SQLITE DE LA COPIA", new String(java.nio.file.Files.readAllBytes(local.toPath())));
        } finally {
            // The finally block removes the copy folder even when an assertion fails.
            org.apache.commons.io.FileUtils.deleteDirectory(copy);
        }
    }

    @Test
    public void aboutShowsTheAboutDialog() throws Exception {
        opciones screen = Robolectric.buildActivity(opciones.class).setup().get();
        screen.findViewById(R.id.BT_ACERCADE).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog && about.isShowing());
    }

    @Test
    public void imagesTheCloudDoesNotHoldAreReportedMissing() throws Exception {
        // The server is built with the credentials and database it is given. Its url() becomes
        // ConfigLoader.baseUrl, so the screen's requests go to it.
        CloudStandInServer cloud = new CloudStandInServer("u", "p", 1, "EMPRESA", "127.0.0.1", "tpv", "root", "", 1);
        SyncConfig.getInstance().remoteWebAppToken = "B00000000";
        cf.ConfigLoader.baseUrl = cloud.url();
        try {
            opciones screen = Robolectric.buildActivity(opciones.class).setup().get();
            // The download button must be visible before it is clicked. isShown also requires its
            // parents to be visible.
            assertTrue(screen.findViewById(R.id.Button_download_ImgInformestpv).isShown());
            screen.findViewById(R.id.Button_download_ImgInformestpv).performClick();
            AlertDialog shown = null;
            // Polls up to 400 × 50 ms (20 s). A ProgressDialog is itself an AlertDialog, so the
            // loop keeps going while only the progress dialog has been shown.
            for (int i = 0; i < 400 && (shown == null || shown instanceof ProgressDialog); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                shown = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertEquals("No se ha podido encontrar el fichero. Compruebe que lo ha subido correctamente",
                    shadowOf(shown).getMessage().toString());
        } finally {
            // Resets the token and base URL and stops the server, so no later test reaches it.
            SyncConfig.getInstance().remoteWebAppToken = "";
            cf.ConfigLoader.baseUrl = "";
            cloud.stop();
        }
    }

    /** The text of all the zip's entries; empty while the zip is still being written. */
    private static String zipText(File zip) {
        // transferTo copies the current entry up to its end. getNextEntry then moves on, so all
        // entries are joined in order. A zip still being written throws IOException, and that
        // gives "".
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                in.transferTo(all);
            }
        } catch (java.io.IOException e) {
            return "";
        }
        return new String(all.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void webOrderSettingsAreKeptInTheParameterTable() throws Exception {
        // Records the highest id in each parameter table before the test. COALESCE gives 0 for an
        // empty table. The 1 = ? condition fits a helper that always binds one value.
        String lastRow = CatalogoTest.read("SELECT COALESCE(MAX(id), 0) FROM parametros WHERE 1 = ?", "1");
        String lastMachineRow = CatalogoTest.read("SELECT COALESCE(MAX(id), 0) FROM parametros2 WHERE 1 = ?", "1");
        try {
            Robolectric.buildActivity(Menu.class).setup();
            opciones menu = Robolectric.buildActivity(opciones.class).setup().get();
            config_web_pedidos screen = (config_web_pedidos) CatalogoTest.follow(menu, R.id.BT_config_web_pedidos);
            ((EditText) screen.findViewById(R.id.ET_TEXTO)).setText("BIENVENIDO PRUEBA");
            screen.findViewById(R.id.BT_GUARDA).performClick();
            // The typed welcome text must be stored under the WEB_CLIENTES_MENSAJE_INICIAL key.
            assertEquals("BIENVENIDO PRUEBA", CatalogoTest.read("SELECT valor FROM parametros WHERE clave = ?", "WEB_CLIENTES_MENSAJE_INICIAL"));
        } finally {
            // Deletes every row above the recorded ids in both tables, removing whatever the save
            // added, even if the test failed.
            PreparedStatement delete = Database.prepare("DELETE FROM parametros WHERE id > ?");
            delete.setString(1, lastRow);
            delete.executeUpdate();
            delete = Database.prepare("DELETE FROM parametros2 WHERE id > ?");
            delete.setString(1, lastMachineRow);
            delete.executeUpdate();
        }
    }
}

/*
 * Drives the anti-fraud settings from the settings screen through certificate import to saving,
 * and undoes what that changes. setUp brings up the sales screen, records two AppParamDefinitions
 * values, and for both settings tables keeps the highest id and a copy of every row matching
 * SETTINGS. tearDown clears certificate backups and resets the parameters and the terminal
 * session's store flags. It then deletes rows added beyond the recorded ids and reinserts the
 * copied rows. The test imports a keytool-made PKCS#12, picks the region, confirms switching on,
 * ticks the test box, saves and polls until weltetorActive is set.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.invoice.BackendFactory;
import com.bratatix.tpvand2.activities.AntifraudeWeltetorActivity;
import com.bratatix.tpvand2.activities.NorneRexImportCertificateActivity;

/**
 * The anti-fraud settings, opened from the settings screen: VERI*FACTU is switched on for the rest
 * of Spain, in the test environment, and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AntifraudeWeltetorTest {

    private org.robolectric.android.controller.ActivityController<pendientes> sales;
    /**
     * Per settings table, the copied rows, each an array of column values in column order.
     */
    private final java.util.Map<String, java.util.List<Object[]>> saved = new java.util.HashMap<>();
    /**
     * Per settings table, the highest id before the test, or 0 when the table was empty.
     */
    private final java.util.Map<String, Integer> lastIds = new java.util.HashMap<>();
    private boolean mainPos;
    private String region;
    private static final String[] TABLES = {"parametros", "parametros2"};
    /**
     * Starts with a space because it is appended straight after a table name; it matches keys
     * beginning with ANTIFRAUDE or NORNEREX.
     */
    private static final String SETTINGS = " WHERE clave LIKE 'ANTIFRAUDE%' OR clave LIKE 'NORNEREX%'";

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // Opened from the options menu, the sales screen (and its terminal session) is up.
        pendientes.currentUser = "1";
        sales = Robolectric.buildActivity(pendientes.class).setup();
        // Both values are restored in tearDown; the main-terminal flag is also written back to the
        // session store there.
        mainPos = AppParamDefinitions.weltetorMainPos.isEditable();
        region = AppParamDefinitions.weltetorRegion.getValue();
        // Saving writes every setting of this sales point; the settings tables are put back as they were.
        for (String table : TABLES) {
            // IFNULL turns an empty table's MAX into 0, so tearDown's id > 0 still removes every
            // row added during the test.
            java.sql.ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT IFNULL(MAX(id), 0) FROM " + table);
            rs.next();
            lastIds.put(table, rs.getInt(1));
            rs = Database.getConnection().createStatement().executeQuery("SELECT * FROM " + table + SETTINGS);
            java.util.List<Object[]> rows = new java.util.ArrayList<>();
            while (rs.next()) {
                Object[] row = new Object[rs.getMetaData().getColumnCount()];
                // Columns are copied by position, because the restore inserts with positional
                // VALUES in the same order.
                for (int i = 0; i < row.length; i++) row[i] = rs.getObject(i + 1);
                rows.add(row);
            }
            saved.put(table, rows);
        }
    }

    @After
    public void tearDown() throws Exception {
        app.nornerex.BackupFiles.clearBackups();
        AppParamDefinitions.weltetorActive.setEditable(false);
        AppParamDefinitions.weltetorTestEnvironment.setEditable(false);
        AppParamDefinitions.weltetorRegion.setValue(region);
        AppParamDefinitions.weltetorMainPos.setEditable(mainPos);
        pendientes.terminalSession.store.weltetorEnabled.setActivo(false);
        pendientes.terminalSession.store.testEnvironment.setActivo(false);
        pendientes.terminalSession.store.mainTpv.setActivo(mainPos);
        java.sql.Connection con = Database.getConnection();
        for (String table : TABLES) {
            // Rows added during the test go first, then whatever matching settings rows remain,
            // and only then are the copied rows reinserted with their original ids.
            con.createStatement().executeUpdate("DELETE FROM " + table + " WHERE id > " + lastIds.get(table));
            con.createStatement().executeUpdate("DELETE FROM " + table + SETTINGS);
            for (Object[] row : saved.get(table)) {
                // One placeholder per column: for 3 columns, "?,".repeat(2) + "?" gives ?,?,?.
                java.sql.PreparedStatement put = con.prepareStatement("INSERT INTO " + table + " VALUES (" + "?,".repeat(row.length - 1) + "?)");
                for (int i = 0; i < row.length; i++) put.setObject(i + 1, row[i]);
                put.executeUpdate();
            }
        }
        // The sales activity is destroyed only after the tables are restored, then the connection
        // is closed.
        sales.destroy();
        Database.closeConnection();
    }

    @Test
    public void veriFactuIsSwitchedOnAndSaved() throws Exception {
        config settings = Robolectric.setupActivity(config.class);
        settings.findViewById(R.id.BT_ANTIFRAUDE).performClick();
        AntifraudeWeltetorActivity screen = Robolectric.buildActivity(AntifraudeWeltetorActivity.class,
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        // The main terminal needs its certificate: a PKCS#12 made with the JDK's keytool is imported.
        java.io.File p12 = java.io.File.createTempFile("cert", ".p12");
        // createTempFile only reserves a unique name; deleting the file lets keytool write a new
        // keystore there instead of finding an existing empty file.
        p12.delete();
        // Uses keytool from the running JDK; the CN set here is what certInfoLabel is later
        // checked to contain.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-storetype", "PKCS12", "-keystore", p12.getPath(),
                "-storepass", "secreto", "-keypass", "secreto", "-alias", "tpv", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=EMPRESA PRUEBA, SERIALNUMBER=B01234566, C=ES").inheritIO().start();
        // A non-zero exit means no keystore, so the test stops before the import screen.
        assertTrue(keytool.waitFor() == 0);
        screen.findViewById(R.id.BT_IMPORTAR_CERTIFICADO).performClick();
        NorneRexImportCertificateActivity importer = Robolectric.buildActivity(NorneRexImportCertificateActivity.class,
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) importer.findViewById(R.id.certFilePathEdit)).setText(p12.getPath());
        ((android.widget.EditText) importer.findViewById(R.id.certPasswordEdit)).setText("secreto");
        // The first next reads the file with the password and shows the certificate's details; the
        // second completes the import and closes the screen.
        importer.findViewById(R.id.nextButton).performClick();
        assertTrue(((android.widget.TextView) importer.findViewById(R.id.certInfoLabel)).getText().toString().contains("EMPRESA PRUEBA"));
        importer.findViewById(R.id.nextButton).performClick();
        assertTrue(importer.isFinishing() && app.invoice.BackupStore.isImported());

        Spinner region = screen.findViewById(R.id.SP_REGION);
        // The spinner position is taken as ESPANYA's ordinal, so the spinner's entries must follow
        // BackendFactory's order.
        region.setSelection(BackendFactory.ESPANYA.ordinal());
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.CHK_WELTETOR_ACTIVO).performClick();
        ShadowLooper.idleMainLooper();
        // Ticking the active box opens a confirmation alert, and its positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) screen.findViewById(R.id.CHK_WELTETOR_TEST)).setChecked(true);
        screen.findViewById(R.id.BT_GUARDAR_ANTIFRAUDE).performClick();
        // Saving may finish off the main thread, so this polls up to 100 times, 50 ms apart,
        // idling the main looper on each round so posted results run.
        for (int i = 0; i < 100 && !AppParamDefinitions.weltetorActive.isEditable(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert's message is the failure text, so a failed save reports what the screen
        // showed.
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(last).getMessage()), AppParamDefinitions.weltetorActive.isEditable());
        assertTrue(AppParamDefinitions.weltetorTestEnvironment.isEditable());
        assertTrue("ESPANYA".equals(AppParamDefinitions.weltetorRegion.getValue()));
    }
}

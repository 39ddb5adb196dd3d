/*
 * Runs DivisorBD's split end to end against a real MariaDB server started once for the class,
 * while Robolectric drives the screen and its service. startServer installs a data directory and
 * starts mariadbd on a free loopback port. Before each test, makeDatabase rebuilds a small tpv and
 * points TpvConfig at it, and dropDatabases afterwards removes the source, the target and the tmp_
 * copy. Every test goes through startSplit, which fills in the screen and hands the started intent
 * to MainService by hand, then waits for the worker thread and checks row counts through count.
 * The pause and abort tests interrupt the split while it is copying the p tables.
 */
package com.bratatix.divisorbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import app.core.AppInfo;
import app.model.TpvConfig;

import db.MySqlPaths;

import ini.IniFile;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import splitter.SplitConfig;

/**
 * DivisorBD splits the POS database, which it requires to be named tpv; so the test makes its own
 * small tpv on a MariaDB server of its own (a data directory in a temporary folder, a free port
 * on 127.0.0.1), and drops both at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class DivisorMainActivityTest {
    /**
     * Class-wide server state, set once in startServer and shared by every test and helper;
     * connect reads port on each call.
     */
    static File dir;
    static Process server;
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // The data directory, socket and both logs all live under this temporary folder, so
        // stopServer removes everything by deleting it.
        dir = Files.createTempDirectory("divisorbd-mariadb").toFile();
        // Binding port 0 makes the system pick a free port; the socket is closed at once so
        // mariadbd can bind that port itself.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Normal root authentication lets the tests log in as root over TCP with the credentials
        // that connect passes; --no-defaults keeps any option files on the machine out of the
        // setup.
        Process install = new ProcessBuilder("mariadb-install-db", "--no-defaults", "--datadir=" + dir + "/data",
                "--auth-root-authentication-method=normal", "--skip-test-db", "--user=" + System.getProperty("user.name"))
                .redirectErrorStream(true).redirectOutput(new File(dir, "install.log")).start();
        // A non-zero exit stops the class here; install.log in the temporary folder holds the
        // reason.
        assertEquals(0, install.waitFor());
        server = new ProcessBuilder("mariadbd", "--no-defaults", "--datadir=" + dir + "/data", "--port=" + port,
                "--bind-address=127.0.0.1", "--socket=" + dir + "/sock", "--user=" + System.getProperty("user.name"),
                "--skip-log-bin", "--innodb-buffer-pool-size=16M")
                .redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
        // Polls until the server accepts a connection: up to 101 attempts 100 ms apart, about 10
        // seconds, and the 101st failure is rethrown so the class fails with the real connection
        // error.
        for (int i = 0; ; i++) {
            try {
                connect("").close();
                break;
            } catch (Exception e) {
                if (i == 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // destroy only asks the process to stop; the wait gives it up to 30 seconds to shut down
        // before its files are removed.
        server.destroy();
        server.waitFor(30, TimeUnit.SECONDS);
        new ProcessBuilder("rm", "-rf", dir.getAbsolutePath()).start().waitFor();
    }

    /**
     * An empty db connects with no default schema, which the setup, teardown and
     * information_schema queries use; allowMultiQueries lets one execute call run several
     * statements separated by semicolons.
     */
    static Connection connect(String db) throws Exception {
        Class.forName("com.mysql.jdbc.Driver");
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + port + "/" + db + "?allowMultiQueries=true", "root", "");
    }

    /** Closings 1 and 2 fall before 2021, 3 after; tickets 1..1000 hang from closing 1 + n % 3. */
    @Before
    public void makeDatabase() throws Exception {
        try (Connection c = connect(""); Statement s = c.createStatement()) {
            // seq_1_to_1000 and seq_1_to_2000 are MariaDB sequence tables. With id_cierre = 1 +
            // seq % 3, closings 1, 2 and 3 get 333, 334 and 333 tickets. Tickets 991 to 1000 are
            // marked N, 3 of them on closing 1 and 4 on closing 2. Line n_parte = 1 + seq % 1000
            // gives every ticket exactly two lines.
            s.execute("DROP DATABASE IF EXISTS tpv; CREATE DATABASE tpv; USE tpv;"
                    + "CREATE TABLE cierres (id INT PRIMARY KEY, fecha DATETIME);"
                    + "CREATE TABLE v1011997 (id INT PRIMARY KEY, fecha_fac DATETIME);"
                    + "CREATE TABLE p1011997 (n_parte INT PRIMARY KEY, enlazado CHAR(1), id_cierre INT, id_factura INT);"
                    + "CREATE TABLE p2011997 (num INT PRIMARY KEY, n_parte INT, articulo VARCHAR(20));"
                    + "CREATE TABLE b4011997 (id INT PRIMARY KEY, id_cierre INT, id_v1 INT);"
                    + "CREATE TABLE x1011997 (id INT PRIMARY KEY, fecha_fac DATETIME);"
                    + "CREATE TABLE articulos (codigo VARCHAR(10) PRIMARY KEY, nombre VARCHAR(20));"
                    + "INSERT INTO cierres VALUES (1, '2020-03-01'), (2, '2020-09-01'), (3, '2021-03-01');"
                    + "INSERT INTO v1011997 VALUES (1, '2020-05-01'), (2, '2021-05-01');"
                    + "INSERT INTO p1011997 SELECT seq, IF(seq > 990, 'N', 'S'), 1 + seq % 3, 0 FROM seq_1_to_1000;"
                    + "INSERT INTO p2011997 SELECT seq, 1 + seq % 1000, CONCAT('art', seq) FROM seq_1_to_2000;"
                    + "INSERT INTO b4011997 VALUES (1, 1, 0), (2, 3, 0);"
                    + "INSERT INTO x1011997 VALUES (1, '2020-01-01'), (2, '2022-01-01');"
                    + "INSERT INTO articulos VALUES ('A', 'agua'), ('B', 'pan');");
        }
        TpvConfig.dbHost = "127.0.0.1";
        TpvConfig.dbPort = port;
        TpvConfig.dbName = "tpv";
        TpvConfig.dbUser = "root";
        TpvConfig.dbPassword = "";
        // The static connection fields are saved so the screen, which reads the saved settings,
        // connects to this test server and its tpv.
        TpvConfig.save();
        new File(AppInfo.appDir).mkdirs();
        // The CA file that the settings name; this server takes no TLS, so any certificates do.
        File ca = MySqlPaths.getCaFile();
        // The settings expect the CA file to exist, so its folder is created and the system
        // certificate bundle is copied into it.
        ca.getParentFile().mkdirs();
        Files.copy(new File("/etc/ssl/certs/ca-certificates.crt").toPath(), ca.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Cleared so that waitForStatus and assertSplit only ever see the service started by the
        // current test.
        DivisorBdApplication.syncService = null;
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the screen finds storage permission already
        // given.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void dropDatabases() throws Exception {
        try (Connection c = connect(""); Statement s = c.createStatement()) {
            // tmp_tpv_2020 is dropped as well, since an interrupted split can leave that copy
            // behind.
            s.execute("DROP DATABASE IF EXISTS tpv; DROP DATABASE IF EXISTS tpv_2020; DROP DATABASE IF EXISTS tmp_tpv_2020");
        }
        // Deleting the split settings file keeps a paused split from one test from being resumed
        // by the next.
        SplitConfig.defaultIniFile().delete();
    }

    /**
     * Returns the first column of the first row, so the query must yield at least one row, as
     * COUNT(*) always does.
     */
    static long count(String db, String sql) throws Exception {
        try (Connection c = connect(db); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /** Chooses 1 January 2021 in the date picker, names the new database and presses start. */
    private ActivityController<DivisorMainActivity> startSplit() {
        ActivityController<DivisorMainActivity> controller = Robolectric.buildActivity(DivisorMainActivity.class).setup();
        DivisorMainActivity activity = controller.get();
        // Tapping the date field opens a DatePickerDialog, which is read back as the latest
        // dialog.
        activity.findViewById(R.id.dateEdit).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 0 is January and the cut-off is 2021-01-01.
        picker.updateDate(2021, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks the OK button posted, so the chosen date is written into the field
        // before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("2021-01-01", ((EditText) activity.findViewById(R.id.dateEdit)).getText().toString());
        ((EditText) activity.findViewById(R.id.dbNameEdit)).setText("tpv_2020");
        activity.findViewById(R.id.startButton).performClick();
        // Robolectric does not run a started service by itself, so the intent the start button
        // sent is run by hand.
        runService();
        return controller;
    }

    /** Runs the service that the screen started, as the system would. */
    private static void runService() {
        // Takes the oldest pending service intent and requires it to target MainService.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), intent.getComponent().getClassName());
        // create, then one start command with flags 0 and start id 1, as the system would deliver
        // it.
        Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
    }

    /** Waits for the service's thread, which waits for the split. */
    private static void waitForWorker() throws Exception {
        // Joins every live thread named MainService for up to 60 seconds each; if none exists, it
        // returns at once.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("MainService")) {
                t.join(60000);
            }
        }
    }

    /**
     * Polls up to 3000 times, 5 ms apart, about 15 seconds, for a status beginning with the
     * prefix; on timeout it returns silently and the caller goes on.
     */
    private static void waitForStatus(String prefix) throws Exception {
        for (int i = 0; i < 3000; i++) {
            String status = DivisorBdApplication.syncService == null ? null : DivisorBdApplication.syncService.statusMessage;
            if (status != null && status.startsWith(prefix)) break;
            Thread.sleep(5);
        }
    }

    private static void assertSplit() throws Exception {
        // A null failure means the service finished without recording an error.
        assertEquals(null, DivisorBdApplication.syncService.failure);
        // Closings before the date, and the tickets, lines, invoices and movements that hang from them
        assertEquals(2, count("tpv_2020", "SELECT COUNT(*) FROM cierres WHERE id IN (1, 2)"));
        assertEquals(1, count("tpv", "SELECT COUNT(*) FROM cierres"));
        assertEquals(1, count("tpv", "SELECT COUNT(*) FROM cierres WHERE id = 3"));
        // 333 + 334 tickets on closings 1 and 2, minus the 3 + 4 of them marked N, give 660 moved;
        // the 333 on closing 3 plus those 7 stay, giving 340.
        assertEquals(660, count("tpv_2020", "SELECT COUNT(*) FROM p1011997"));
        assertEquals(0, count("tpv_2020", "SELECT COUNT(*) FROM p1011997 WHERE id_cierre = 3 OR enlazado <> 'S'"));
        assertEquals(340, count("tpv", "SELECT COUNT(*) FROM p1011997"));
        assertEquals(0, count("tpv", "SELECT COUNT(*) FROM p1011997 WHERE id_cierre <> 3 AND enlazado = 'S'"));
        // Each ticket has two lines, so 660 × 2 = 1320 lines move and 340 × 2 = 680 stay.
        assertEquals(1320, count("tpv_2020", "SELECT COUNT(*) FROM p2011997"));
        assertEquals(680, count("tpv", "SELECT COUNT(*) FROM p2011997"));
        // No line left in tpv may point at a ticket that moved to tpv_2020.
        assertEquals(0, count("tpv", "SELECT COUNT(*) FROM p2011997 l JOIN tpv_2020.p1011997 p ON p.n_parte = l.n_parte"));
        assertEquals(1, count("tpv_2020", "SELECT COUNT(*) FROM v1011997 WHERE id = 1"));
        assertEquals(1, count("tpv", "SELECT COUNT(*) FROM v1011997 WHERE id = 2"));
        assertEquals(1, count("tpv_2020", "SELECT COUNT(*) FROM b4011997 WHERE id = 1"));
        assertEquals(1, count("tpv", "SELECT COUNT(*) FROM b4011997 WHERE id = 2"));
        assertEquals(1, count("tpv_2020", "SELECT COUNT(*) FROM x1011997 WHERE id = 1"));
        assertEquals(1, count("tpv", "SELECT COUNT(*) FROM x1011997 WHERE id = 2"));
        // A table the split does not name is copied whole and stays whole
        assertEquals(2, count("tpv_2020", "SELECT COUNT(*) FROM articulos"));
        assertEquals(2, count("tpv", "SELECT COUNT(*) FROM articulos"));
        // The underscore is escaped so that LIKE matches only names that really begin with tmp_
        // and leave none behind in the target.
        assertEquals(0, count("", "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'tpv_2020' AND table_name LIKE 'tmp\\_%'"));
        assertFalse(SplitConfig.defaultIniFile().exists());
    }

    @Test
    public void splitsAtTheChosenDate() throws Exception {
        startSplit();
        waitForWorker();
        assertSplit();
    }

    @Test
    public void pauseInTheMiddleThenStartResumes() throws Exception {
        ActivityController<DivisorMainActivity> controller = startSplit();
        DivisorMainActivity activity = controller.get();
        // The only tables whose names start with p are the two ticket tables, so this waits until
        // the split is copying them.
        waitForStatus("Copiando datos de tabla: p");
        activity.findViewById(R.id.pauseButton).performClick();
        waitForWorker();
        // The pause saves the settings from its own thread; read the file alone meanwhile, since
        // SplitConfig's load removes the temporary file that a save is writing.
        for (int i = 0; i < 100 && !"1".equals(new IniFile(SplitConfig.defaultIniFile()).get("general", "paused")); i++) {
            Thread.sleep(50);
        }
        // The settings are loaded only after the flag is seen in the file, so the pause has
        // finished writing it.
        SplitConfig saved = new SplitConfig(SplitConfig.defaultIniFile());
        assertTrue(saved.paused);
        // Pins the progress value that the pause records at this point of the copy.
        assertEquals(300, saved.step1);
        // While paused, the target tpv_2020 does not exist yet and the source still holds all
        // three closings.
        assertEquals(0, count("", "SELECT COUNT(*) FROM information_schema.schemata WHERE schema_name = 'tpv_2020'"));
        assertEquals(3, count("tpv", "SELECT COUNT(*) FROM cierres"));

        // The saved settings take over: start resumes where the pause left off
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.startButton).performClick();
        runService();
        waitForWorker();
        assertSplit();
    }

    @Test
    public void abortInTheMiddleDropsTheCopyAndKeepsTheSource() throws Exception {
        DivisorMainActivity activity = startSplit().get();
        waitForStatus("Copiando datos de tabla: p");
        activity.findViewById(R.id.abortButton).performClick();
        waitForWorker();
        // Waits up to 100 × 50 ms for the settings file to go and for every schema ending in
        // tpv_2020, which includes tmp_tpv_2020, to be dropped.
        for (int i = 0; i < 100 && (SplitConfig.defaultIniFile().exists()
                || count("", "SELECT COUNT(*) FROM information_schema.schemata WHERE schema_name LIKE '%tpv\\_2020'") > 0); i++) {
            Thread.sleep(50);
        }
        assertFalse(SplitConfig.defaultIniFile().exists());
        assertEquals(0, count("", "SELECT COUNT(*) FROM information_schema.schemata WHERE schema_name LIKE '%tpv\\_2020'"));
        // The aborted split leaves the source untouched: all 3 closings and all 1000 tickets are
        // still there.
        assertEquals(3, count("tpv", "SELECT COUNT(*) FROM cierres"));
        assertEquals(1000, count("tpv", "SELECT COUNT(*) FROM p1011997"));
    }
}

/*
 * Tests how bug reports are queued and uploaded. Setup initialises UiThread with the application,
 * turns reports on, sets a machine id, starts a BugReportServer with argument 0 and points the
 * upload service's URL at it. Teardown stops that server. Reports wait as rows of the
 * queuedBugReports table of BugReportDbHelper until the service sends them, so the tests count
 * that table.
 */
package fenmerex.android.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bugreport.BugReportDbHelper;
import remote.BugReportServer;
import ui.UiThread;

@RunWith(RobolectricTestRunner.class)
public class BugReportUploadServiceTest {
    private BugReportServer server;

    @Before
    public void setUp() throws Exception {
        UiThread.init(RuntimeEnvironment.getApplication());
        UiThread.setBugReportsEnabled(true);
        UiThread.setMachineIdForBugReports("test-machine");
        server = new BugReportServer(0);
        BugReportUploadService.uploadUrl = server.getUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long queued() {
        // Counts the queuedBugReports rows through a new helper on the same context the program
        // uses.
        return DatabaseUtils.queryNumEntries(new BugReportDbHelper(UiThread.getContext()).getReadableDatabase(), "queuedBugReports");
    }

    @Test
    public void queuedReportIsSentInChunks() throws Exception {
        // The report file holds 1536 × 1024 = 1,572,864 random bytes. The fixed seed 7 makes every
        // run write the same bytes.
        byte[] zip = new byte[1536 * 1024];
        new Random(7).nextBytes(zip);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.zip");
        Files.write(file.toPath(), zip);

        // Enqueuing adds one row and starts the service, and the shadow application records the
        // intent it started.
        BugReportUploadService.enqueueBugReport("heapdump", file);
        assertEquals(1, queued());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BugReportUploadService.class.getName(), started.getComponent().getClassName());

        // create() runs the service's onCreate. The test then polls up to 200 × 50 ms, about 10 s,
        // until the queue is empty and the server holds a report.
        Robolectric.buildService(BugReportUploadService.class, started).create();
        for (int i = 0; i < 200 && (queued() > 0 || server.getReports().isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, queued());
        assertEquals(1, server.getReports().size());
        // The one report the server received must equal the file's bytes exactly.
        assertArrayEquals(zip, server.getReports().values().iterator().next());
    }

    /** An uncaught exception on any thread queues its report: the parts the program schedules, zipped. */
    @Test
    public void aCrashIsQueuedWithItsReport() throws Exception {
        // The thread's name and message are what report.txt is later checked for.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("fallo de prueba");
        }, "hilo-prueba");
        crashing.start();
        // While the thread dies, its report may wait on the main looper, so the test idles the
        // looper between 20 ms joins until the thread has ended.
        while (crashing.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            crashing.join(20);
        }

        // The filename column holds the path of the queued zip.
        Cursor row = new BugReportDbHelper(UiThread.getContext()).getReadableDatabase().rawQuery("SELECT filename FROM queuedBugReports", null);
        assertTrue(row.moveToFirst());
        Set<String> entries = new HashSet<>();
        String report = "";
        try (ZipFile zip = new ZipFile(row.getString(0))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                entries.add(entry.getName());
                if (entry.getName().equals("report.txt")) report = new String(zip.getInputStream(entry).readAllBytes(), "UTF-8");
            }
        }
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList("threaddump.txt", "report.txt")));
        // report.txt must name the thread, carry the exception message and contain the ULTIMAS
        // CONSULTAS section.
        assertTrue(report, report.contains("hilo-prueba") && report.contains("fallo de prueba") && report.contains("ULTIMAS CONSULTAS"));
    }

    @Test
    public void nothingIsQueuedWhenUploadsAreOff() throws Exception {
        UiThread.setBugReportsEnabled(false);
        // x.zip is never created, and with reports disabled the enqueue adds no row.
        BugReportUploadService.enqueueBugReport("heapdump", new File("x.zip"));
        assertEquals(0, queued());
    }
}

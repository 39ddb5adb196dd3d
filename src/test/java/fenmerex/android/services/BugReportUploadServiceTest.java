package fenmerex.android.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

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
        return DatabaseUtils.queryNumEntries(new BugReportDbHelper(UiThread.getContext()).getReadableDatabase(), "queuedBugReports");
    }

    @Test
    public void queuedReportIsSentInChunks() throws Exception {
        byte[] zip = new byte[1536 * 1024];
        new Random(7).nextBytes(zip);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.zip");
        Files.write(file.toPath(), zip);

        BugReportUploadService.enqueueBugReport("heapdump", file);
        assertEquals(1, queued());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BugReportUploadService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(BugReportUploadService.class, started).create();
        for (int i = 0; i < 200 && (queued() > 0 || server.getReports().isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, queued());
        assertEquals(1, server.getReports().size());
        assertArrayEquals(zip, server.getReports().values().iterator().next());
    }

    @Test
    public void nothingIsQueuedWhenUploadsAreOff() throws Exception {
        UiThread.setBugReportsEnabled(false);
        BugReportUploadService.enqueueBugReport("heapdump", new File("x.zip"));
        assertEquals(0, queued());
    }
}

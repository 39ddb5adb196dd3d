/*
 * Runs a full backup and restore against the local database named in a config file that each test
 * writes first. setUp writes that file, loads it into TpvConfig, builds a host activity and
 * creates an empty test.db under the app's databases folder. Each test runs BackupTask or
 * RestoreTask directly on the test thread, then idles the main looper so the posted callbacks fill
 * the shared error and success holders before the asserts. tearDown closes the shared Database
 * connection so that every test opens its own.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.model.TpvConfig;
import app.progress.ProgressDialog2;

import callbacks.ResultCallback;

import com.bratatix.tpvand2.Database;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Backup and restore against this machine's MariaDB with the schema loaded into `tpv`, as .ci/run
 * does. The tasks run on the test thread; their notifiers are posted to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private FragmentActivity activity;
    /**
     * One-element arrays let the anonymous callback record its outcome where the test methods can
     * read it after idling the looper; error stays null and success stays false until a notifier
     * runs.
     */
    private final Exception[] error = { null };
    private final boolean[] success = { false };
    private final ResultCallback callback = new ResultCallback() {
        public void onSuccess() { success[0] = true; }
        public void onError(Exception e) { error[0] = e; }
    };

    @Before
    public void setUp() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            // Empty password; TpvConfig.load must come after this write because it reads the file
            // just written.
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The file is created empty, under the parent of the files dir, before any task runs.
        File sqlite = new File(activity.getFilesDir().getParentFile(), "databases/test.db");
        sqlite.getParentFile().mkdirs();
        sqlite.createNewFile();
    }

    @After
    public void tearDown() {
        // Closes the connection that Database shares statically, so state does not carry into the
        // next test.
        Database.closeConnection();
    }

    /**
     * Every restore here reports to the same callback and names only table cl011997 in the set
     * handed to RestoreTask.
     */
    private RestoreTask restoreTask(File file) {
        return new RestoreTask(new BackupManager(), file.getPath(), activity, false,
            ProgressDialog2.create(activity, "Restaurar"), new HashSet<>(Collections.singleton("cl011997")),
            false, System.currentTimeMillis(), false, false, false, callback, false);
    }

    @Test
    public void backupThenRestoreBringsBackARow() throws Exception {
        // insertRecord returns the new row's ID, which the delete and the read-back below use.
        String id = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO) VALUES ('CLIENTE ''COPIA'';\nDOS', 'CLIENTE')"); // quote, semicolon and line break must survive the dump
        File zip = new File(activity.getCacheDir(), "copia/prueba.zip");

        new BackupTask(new BackupManager(), zip.getPath(), ProgressDialog2.create(activity, "Copia"), activity,
            System.currentTimeMillis(), false, callback, () -> {}, false, () -> {}).run();
        // Runs the notifiers the task posted; without this, error and success would still hold
        // their initial values.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(error[0]);
        assertTrue(success[0] && zip.isFile());

        // Removing the row after the backup means only the restore can bring it back.
        PreparedStatement delete = Database.prepare("DELETE FROM cl011997 WHERE ID = ?");
        delete.setString(1, id);
        delete.executeUpdate();

        // Cleared so the next assertion proves that the restore, not the earlier backup, reported
        // success.
        success[0] = false;
        restoreTask(zip).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(error[0]);
        assertTrue(success[0]);

        PreparedStatement read = Database.prepare("SELECT NOMBRE FROM cl011997 WHERE ID = ?");
        read.setString(1, id);
        ResultSet rs = read.executeQuery();
        assertTrue(rs.next());
        // In SQL, '' stands for one quote, so the stored name is CLIENTE 'COPIA'; followed by a
        // line break and DOS.
        assertEquals("CLIENTE 'COPIA';\nDOS", rs.getString(1));
        // Reuses the prepared delete to leave the table as it was before the test.
        delete.executeUpdate();
    }

    @Test
    public void restoringAMissingBackupFileFails() {
        File missing = new File(activity.getCacheDir(), "no_existe.zip");
        restoreTask(missing).run();
        shadowOf(Looper.getMainLooper()).idle();
        // A missing file comes back through onError as an IOException whose text names the file.
        assertTrue(error[0] instanceof IOException);
        assertTrue(error[0].toString().contains("no_existe.zip"));
    }
}

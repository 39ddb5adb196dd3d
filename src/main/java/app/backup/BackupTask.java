/*
 * Runs off the UI thread to build a ZIP holding the SQLite file, a MySQL dump and a checksum entry
 * for each, then swaps that ZIP into targetPath. The archive is first written to a temp file. The
 * existing target is set aside as .old so a failed move can put it back. Each stage posts a
 * progress label to the UI thread, and the result reaches that thread through
 * BackupSuccessNotifier or BackupErrorNotifier, which read this task's flags, callback and
 * runnables. The last-backup-date parameter is made editable for the run and set back to
 * non-editable in finally.
 */
package app.backup;

import app.db.MySqlUtil;
import app.db.MysqlDumper;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;
import app.model.TpvConfig;
import app.ui2.AppStrings;
import app.ui2.ConnectionCloser;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import app.ui2.Logger2;

import app.progress.ProgressAdapter;
import app.progress.ProgressDialog2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

import streams.BufferFactory;
import streams.TeeOutputStream;

import callbacks.ResultCallback;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.io.IOUtils;

import ui.UiThread;

import files.FileHandle;

/**
 * Writes a ZIP backup with the SQLite database, the MySQL dump and their checksums.
 */
class BackupTask implements Runnable {
    final BackupManager manager;
    final String targetPath;
    final ProgressDialog2 progressDialog;
    final FragmentActivity activity;
    final long startTimeMillis;
    final boolean showSuccessDialog;
    final ResultCallback callback;
    final Runnable onDone;
    final boolean showErrorDialog;
    final Runnable onComplete;

    @Override
    public void run() {
        Connection conn = null;

        try {
            // Executed through Database before any file work, so this update happens even if the
            // backup later fails.
            Database.executeUpdate(
                "UPDATE parametros2 SET activo = 0 WHERE clave = 'APP_ULTIMA_COPIA'");

            ParameterValue lastBackupDate = AppParamDefinitions.lastBackupDate;
            // Stamps the current date while the parameter is editable. The same object is made
            // non-editable after success and again in finally.
            lastBackupDate.setEditable(true).setDate(new Date()).resolve();
            // Prepare the backup ZIP file
            File tempFile = new File(UiThread.getTempBase() + ".zip");

            FileHandle targetFile = new FileHandle(targetPath);
            FileHandle targetDir = targetFile.getParent();
            // A null parent is treated as an invalid configured path, before anything is written.
            if (targetDir == null) {
                throw new RuntimeException("Se ha especificado una ruta no valida para la copia. Por favor compruebe la configuración.");
            }

            // The result of mkdirs() is ignored and exists() decides instead, so a directory that
            // is already there passes.
            targetDir.mkdirs();
            if (!targetDir.exists()) {
                throw new RuntimeException("No se puede crear el directorio: " + targetDir);
            }

            ProgressDialog2 progress = this.progressDialog;
            // Progress labels are posted to the UI thread rather than set from this task's thread.
            UiThread.post(() -> showSqliteProgress(progress));

            // The SQLite file sits under databases/ in the app data directory, which is the parent
            // of getFilesDir().
            File dbFile = new File(activity.getFilesDir().getParentFile(), "databases/test.db");
            FileInputStream fis = new FileInputStream(dbFile);

            ZipArchiveOutputStream zos = new ZipArchiveOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));
            ZipArchiveEntry entry;

            // Include SQLITE3 data file
            entry = new ZipArchiveEntry("sqlite.db");
            zos.putArchiveEntry(entry);
            // The tee sends every byte both to the ZIP entry and to a hashing buffer from
            // BufferFactory, so the checksum covers exactly the bytes stored.
            TeeOutputStream tos = new TeeOutputStream(BufferFactory.create(), zos);
            IOUtils.copy(fis, tos);
            tos.flush();
            zos.closeArchiveEntry();
            zos.putArchiveEntry(new ZipArchiveEntry("sqlite.sha256"));
            // The checksum is stored as UTF-8 text of digest().toString(). RestoreTask compares it
            // with the same text of the digest it computes while extracting.
            zos.write(tos.digest().toString().getBytes("UTF-8"));
            zos.closeArchiveEntry();

            ProgressDialog2 currentDialog = this.progressDialog;
            UiThread.post(() -> showMysqlConnecting(currentDialog));
            String mysqlHost = TpvConfig.dbHost;
            int mysqlPort = TpvConfig.dbPort;
            String mysqlDb = TpvConfig.dbName;
            String mysqlUser = TpvConfig.dbUser;
            String mysqlPass = TpvConfig.dbPassword;

            if (TpvConfig.isDefaultCredentials()) {
                mysqlUser = "root";
                mysqlPass = TpvConfig.dbPassword; // This copy carries no built-in password, so the stored one (empty) is used.
            }

            // Host and port are joined as host:port, e.g. db and 3306 give db:3306, and MySqlUtil
            // opens the connection from that with the database name.
            String jdbcURL = mysqlHost + ":" + mysqlPort;
            conn = MySqlUtil.openConnection(jdbcURL, mysqlDb, mysqlUser, mysqlPass);
            // REPEATABLE_READ with autocommit off keeps the dump inside one transaction, so every
            // table is read from the same snapshot.
            conn.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
            conn.setAutoCommit(false);

            ProgressDialog2 dumpDialog = this.progressDialog;
            UiThread.post(() -> showMysqlProgress(dumpDialog));
            entry = new ZipArchiveEntry("mysql.sql");
            zos.putArchiveEntry(entry);
            tos = new TeeOutputStream(BufferFactory.create(), zos);
            // The dump streams into the tee, so the mysql.sha256 entry hashes the dump text
            // exactly as zipped. ProgressAdapter relays the dump's progress to the same dialog.
            MysqlDumper.dump(activity, conn, tos, true, new ProgressAdapter(this.progressDialog));
            tos.flush();
            zos.closeArchiveEntry();
            zos.putArchiveEntry(new ZipArchiveEntry("mysql.sha256"));
            zos.write(tos.digest().toString().getBytes("UTF-8"));
            zos.closeArchiveEntry();

            // Closing writes the ZIP central directory, which must be in place before the file is
            // moved.
            zos.close();

            //
            // Move the file to the backup location
            //
            ProgressDialog2 moveDialog = this.progressDialog;
            UiThread.post(() -> showMovingProgress(moveDialog));

            FileHandle currentFile = new FileHandle(tempFile);
            // Set the old zip file aside, so it can be put back if the move fails
            FileHandle oldFile = new FileHandle(targetPath + ".old");
            // Worked case for an existing backup.zip: backup.zip.old is deleted, backup.zip is
            // renamed to .old, the temp file is renamed to backup.zip, and .old is deleted.
            if (targetFile.exists()) {
                // moveTo() can fail without throwing, so its result turns that failure
                // into an error.
                oldFile.delete();
                if (!targetFile.moveTo(oldFile)) {
                    throw new RuntimeException("No se puede borrar el fichero antiguo: " + targetFile);
                }
            }
            boolean moved = currentFile.moveTo(targetFile);
            if (!moved) {
                // Tries to put the previous backup back. Its result is ignored, and when no target
                // existed beforehand there is nothing to restore.
                oldFile.moveTo(targetFile);
                throw new RuntimeException("No se puede mover el fichero al directorio destino: " + targetFile);
            }
            // Clear old zip file
            oldFile.delete();

            // Notify backup completion
            long endTime = System.currentTimeMillis();
            // Update the LAST_BACKUP_DATE as non-editable after backup
            lastBackupDate.setEditable(false).resolve();
            // The format receives the elapsed milliseconds, e.g. a start of 1000 and an end of
            // 4500 give 3500.
            String message = String.format(Locale.US,
                AppStrings.get(R.string.SOFYDBUTILS_BACKUPRESTORE_BACKUP_SUCCESS),
                (endTime - this.startTimeMillis)
            );
            Log.d("BACKUP", message);

            // Reached only when every step succeeded. Any exception above skips to the catch and
            // the error notifier instead.
            UiThread.post(new BackupSuccessNotifier(this, message));

        } catch (Exception e) {
            Logger2.error("Error realizando copia de seguridad de MySQL", e);
            // The notifier receives the raw exception, and its toString() is what the error dialog
            // shows.
            UiThread.post(new BackupErrorNotifier(this, e));

        } finally {
            try {
                // Runs on success and failure alike, leaving the parameter non-editable.
                // SQLException is swallowed so the closers below still run.
                AppParamDefinitions.lastBackupDate.setEditable(false).resolve();
            } catch (SQLException e) {
            }
            // Closes the progress dialog and then the connection. closeQuietly accepts the null
            // conn left when the failure came before connecting.
            ConnectionCloser.close(progressDialog);
            DbUtils.closeQuietly(conn);
        }
    }

    BackupTask(BackupManager manager, String targetPath, ProgressDialog2 progressDialog,
        FragmentActivity activity, long startTimeMillis, boolean showSuccessDialog,
        ResultCallback callback, Runnable onDone, boolean showErrorDialog, Runnable onComplete) {
        this.manager = manager;
        this.targetPath = targetPath;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.startTimeMillis = startTimeMillis;
        this.showSuccessDialog = showSuccessDialog;
        this.callback = callback;
        this.onDone = onDone;
        this.showErrorDialog = showErrorDialog;
        this.onComplete = onComplete;
    }

    /**
     * Each progress helper sets a stage label with a fixed 0-of-1 range rather than a measured
     * amount.
     */
    private static void showSqliteProgress(ProgressDialog2 d) {
        d.setProgress("Realizando copia de SQLite...", "", 0L, 1L, 0L, 1L);
    }

    private static void showMysqlConnecting(ProgressDialog2 d) {
        d.setProgress("Conectando a MySQL...", "", 0L, 1L, 0L, 1L);
    }

    private static void showMysqlProgress(ProgressDialog2 d) {
        d.setProgress("Realizando copia de MySQL...", "", 0L, 1L, 0L, 1L);
    }

    private static void showMovingProgress(ProgressDialog2 d) {
        d.setProgress("Moviendo copia a directorio destino...", "", 0L, 1L, 0L, 1L);
    }
}

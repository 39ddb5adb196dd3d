/*
 * Runs off the UI thread to restore a backup into MySQL and, optionally, into the local SQLite
 * file. A .zip is scanned entry by entry: sqlite.db is extracted over the database file, the first
 * .sql entry or a trailing unnamed entry is replayed into MySQL, and the checksum entries are
 * read. Digests are taken while copying and compared afterwards, and a mismatch only adds a
 * warning to the message. A .sql file is replayed directly. The outcome reaches the UI thread
 * through RestoreSuccessNotifier or RestoreErrorNotifier, and finally closes the progress dialog.
 */
package app.backup;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.db.MySqlUtil;
import app.db.MysqlDumper;
import app.migration.DatabaseMigrator;
import app.model.TpvConfig;
import app.ui2.ConnectionCloser;

import com.bratatix.winex_pda3.R;

import util.StringUtils2;

import app.progress.ProgressAdapter;
import app.progress.ProgressDialog2;

import streams.BufferFactory;
import streams.InputCopier;
import streams.TeeOutputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Set;

import callbacks.ResultCallback;
import callback.TableNames;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.io.IOUtils;

import ui.UiThread;

/**
 * Restores a ZIP or SQL backup into the SQLite and MySQL databases.
 */
class RestoreTask implements Runnable {
    final BackupManager manager;
    final String targetPath;
    final FragmentActivity activity;
    final boolean restoreSqlite;
    final ProgressDialog2 progressDialog;
    final Set selectedTables;
    final boolean ignoreErrors;
    final long startMillis;
    final boolean hadSync;
    final boolean syncInstalled;
    final boolean showSuccessDialog;
    final ResultCallback callback;
    final boolean showErrorDialog;

    @Override
    public void run() {
        Connection conn = null;

        try {
            String mysqlHost = TpvConfig.dbHost;
            int mysqlPort = TpvConfig.dbPort;
            String mysqlDb = TpvConfig.dbName;
            String mysqlUser = TpvConfig.dbUser;
            String mysqlPass = TpvConfig.dbPassword;

            if (TpvConfig.isDefaultCredentials()) {
                mysqlUser = "root";
                mysqlPass = TpvConfig.dbPassword; // This copy carries no built-in password, so the stored one (empty) is used.
            }

            String jdbcURL = mysqlHost + ":" + mysqlPort;
            conn = MySqlUtil.openConnection(jdbcURL, mysqlDb, mysqlUser, mysqlPass);
            // Autocommit stays off for the whole restore and is switched back on just before the
            // connection is closed on success.
            conn.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
            conn.setAutoCommit(false);
            // These strings are compared only when the matching found flags are set, so their
            // initial values never enter a comparison.
            String sqliteSha256Str = "";
            String mysqlSha256Str = "";
            String sqliteDigestStr = "";
            String mysqlDigestStr = "";

            File targetFile = new File(targetPath);
            // The extension test is case-insensitive, so BACKUP.ZIP counts as a ZIP. Any other
            // extension restores nothing and ends in the not-found error.
            boolean isZip = targetFile.getName().toLowerCase().endsWith(".zip");
            boolean isSql = targetFile.getName().toLowerCase().endsWith(".sql");

            boolean sqliteSha256Found = false;
            boolean mysqlSha256Found = false;
            boolean sqliteCopiaFound = false;
            boolean mysqlCopiaFound = false;

            // This is the same path the backup reads, so extraction overwrites the live SQLite
            // file in place.
            File dbFile = new File(activity.getFilesDir().getParentFile(), "databases/test.db");

            if (isZip) {
                ZipFile zis = new ZipFile(targetFile);
                Enumeration<ZipArchiveEntry> entries = zis.getEntries();

                ZipArchiveEntry entry;
                while (entries.hasMoreElements()) {
                    entry = entries.nextElement();
                    // A null name becomes empty so the endsWith and isEmpty tests below can run.
                    String entryName = StringUtils2.orDefault(entry.getName(), "");

                    // Since && binds tighter than ||, mysql.sql matches by its extension, while an
                    // unnamed entry matches only when hasMoreElements is false, i.e. when it is
                    // the final entry.
                    boolean isLastEntry = entryName.toLowerCase().endsWith(".sql")
                        || !entries.hasMoreElements() && entryName.isEmpty();

                    // These names are tested before the MySQL branch only when restoreSqlite is
                    // set; when it is off, they fall through to the later tests.
                    if (restoreSqlite && entry.getName().equals("sqlite.db")) {
                        progressDialog.setProgress("Restaurando copia de SQLite...", "", 0L, 1L, 0L, 1L);
                        // Cancel, the step list and abort are reset while the database file is
                        // being overwritten.
                        progressDialog.setCancelable(false);
                        progressDialog.setSteps(new ArrayList<>());
                        progressDialog.setAbortEnabled(false);

                        FileOutputStream fos = new FileOutputStream(dbFile);
                        // The digest is taken from the bytes as they are written, and it is later
                        // compared with the text read from sqlite.sha256.
                        TeeOutputStream tos = new TeeOutputStream(BufferFactory.create(), fos);
                        InputStream zipStream = zis.getInputStream(entry);
                        IOUtils.copy(zipStream, tos);
                        zipStream.close();
                        sqliteDigestStr = tos.digest().toString();
                        sqliteCopiaFound = true;

                    } else if (restoreSqlite && entry.getName().equals("sqlite.sha256")) {
                        InputStream zipStream = zis.getInputStream(entry);
                        sqliteSha256Str = IOUtils.toString(zipStream, "UTF-8");
                        zipStream.close();
                        sqliteSha256Found = true;

                    } else if (!mysqlCopiaFound && isLastEntry) {
                        long entrySize = entry.getSize();
                        // getSize() returns -1 when the ZIP does not record the size. The
                        // compressed size times three is then passed as the expected length, e.g.
                        // 2 MB compressed gives 6 MB.
                        if (entrySize < 0) {
                            // Size unknown: estimate it from the compressed size
                            entrySize = entry.getCompressedSize() * 3L;
                        }

                        InputStream zipStream = zis.getInputStream(entry);
                        // InputCopier hashes the bytes as MysqlDumper reads them, so the digest
                        // covers what was replayed.
                        InputCopier ic = new InputCopier(BufferFactory.create(), zipStream);
                        MysqlDumper.restore(activity, conn, entrySize, ic,
                            selectedTables, ignoreErrors, new ProgressAdapter(this.progressDialog));
                        mysqlDigestStr = ic.digest().toString();
                        zipStream.close();
                        mysqlCopiaFound = true;

                    } else if (!mysqlSha256Found && TableNames.checksumEntryNames.contains(entry.getName())) {
                        InputStream zipStream = zis.getInputStream(entry);
                        mysqlSha256Str = IOUtils.toString(zipStream, "UTF-8");
                        zipStream.close();
                        mysqlSha256Found = true;
                    }
                }
                zis.close();

            } else if (isSql) {
                // A plain .sql file uses its byte length as the size and has no checksum, so no
                // MySQL corruption warning can arise for it.
                MysqlDumper.restore(activity, conn, targetFile.length(),
                    new BufferedInputStream(new FileInputStream(targetFile)),
                    selectedTables, ignoreErrors, new ProgressAdapter(this.progressDialog));
                mysqlCopiaFound = true;
            }

            // Runs before the mysqlCopiaFound check, so the migration status is cleared even when
            // no dump was found and the restore then fails.
            new DatabaseMigrator().clearStatus();

            long endMillis = System.currentTimeMillis();

            if (!mysqlCopiaFound) {
                throw new RuntimeException("No se ha encontrado la copia de MySQL");
            }

            // The elapsed time fills the success text, e.g. a startMillis of 2000 and an end of
            // 9000 give 7000. Warnings are appended as extra lines.
            String message = String.format(Locale.US,
                activity.getString(R.string.SOFYDBUTILS_BACKUPRESTORE_RESTORE_SUCCESS),
                (endMillis - startMillis));

            if (!sqliteCopiaFound && restoreSqlite) {
                message += "\nAVISO: No se ha encontrado la copia de SQLite.";
            }
            // A mismatch only adds a warning, and the extracted file stays in place.
            if (sqliteCopiaFound && sqliteSha256Found && restoreSqlite && !sqliteDigestStr.equals(sqliteSha256Str)) {
                message += "\nAVISO: Detectada corrupción en copia de SQLite. La copia instalada podria ser invalida.";
            }
            if (mysqlCopiaFound && mysqlSha256Found && !mysqlDigestStr.equals(mysqlSha256Str)) {
                message += "\nAVISO: Detectada corrupción en copia de MySQL. La copia instalada podria ser invalida.";
            }
            // Both flags come from the caller, and the reinstall reminder is added only when both
            // are set.
            if (hadSync && syncInstalled) {
                message += "\nDeberá realizar de nuevo la instalación del sincronizador. (Opciones Comunicación -> Informes Web BD Nube -> Instalar)";
            }

            try {
                // Clears this parameter value after the restore. Its SQLException is ignored, so
                // it cannot turn a finished restore into an error.
                Statement st = conn.createStatement();
                st.executeUpdate("UPDATE parametros SET valor = '' WHERE CLAVE = 'ANTIFRAUDE_WELTETOR_UUID_INSTALACION'");
            } catch (SQLException sQLException) {
            }

            // Under JDBC, turning autocommit back on commits the open transaction, so any
            // uncommitted restore work and the cleared value are committed before close.
            conn.setAutoCommit(true);
            conn.close();

            Log.d("BACKUP", message);

            // Reached only when every step above succeeded.
            UiThread.post(new RestoreSuccessNotifier(this, message));

        } catch (Exception e) {
            Log.e("BACKUP", Log.getStackTraceString(e));
            UiThread.post(new RestoreErrorNotifier(this, e));

        } finally {
            ConnectionCloser.close(progressDialog);
            // closeQuietly accepts a connection that is already closed or still null, covering
            // both success and early failure.
            DbUtils.closeQuietly(conn);
        }
    }

    RestoreTask(BackupManager manager, String targetPath, FragmentActivity activity,
        boolean restoreSqlite, ProgressDialog2 progressDialog, Set selectedTables,
        boolean ignoreErrors, long startMillis, boolean hadSync, boolean syncInstalled,
        boolean showSuccessDialog, ResultCallback callback, boolean showErrorDialog) {
        this.manager = manager;
        this.targetPath = targetPath;
        this.activity = activity;
        this.restoreSqlite = restoreSqlite;
        this.progressDialog = progressDialog;
        this.selectedTables = selectedTables;
        this.ignoreErrors = ignoreErrors;
        this.startMillis = startMillis;
        this.hadSync = hadSync;
        this.syncInstalled = syncInstalled;
        this.showSuccessDialog = showSuccessDialog;
        this.callback = callback;
        this.showErrorDialog = showErrorDialog;
    }
}

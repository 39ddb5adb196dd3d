/*
 * Starts database backups and restores on background threads, with a ProgressDialog2 showing
 * progress. Backup entry points create and show the dialog, then hand it to a BackupTask thread
 * with the start time and callbacks; backupToDefaultPath first builds the target path from the
 * configured backup folder. A restore goes through restoreDatabase, which stops MainService and
 * then calls performRestore. performRestore may write a lock file and turn sync off before it
 * starts a RestoreTask thread. isRestorableBackup is a standalone static check of whether a file
 * looks like an SQL backup.
 */
package app.backup;

import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import callbacks.ResultCallback;
import files.FileHandle;
import app.ui2.Logger2;
import app.model.AppParamDefinitions;
import app.progress.ProgressDialog2;
import dbsync.SyncConfig;
import util.StringUtils2;
import ui.UiThread;
import app.ui2.Dialogs;

import com.bratatix.dbsync.MainService;
import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class BackupManager {
    
    /**
     * Builds names from the date followed by hours and minutes, joined by a dash; FastDateFormat
     * is thread-safe, so one shared static instance is enough.
     */
    public static final FastDateFormat backupNameFormat = FastDateFormat.getInstance("yyyyMMdd-HHmm");
    
    /**
     * Returns true for a .sql file, for a .zip whose only entry has an empty name, or for a .zip
     * where an entry ending in .sql comes before a directory entry named "copiamy". It returns
     * false for anything else, including a zip with no entries or one where "copiamy" is reached
     * first, so entry order decides the result.
     */
    public static boolean isRestorableBackup(File backuFile) throws IOException {

        if (backuFile.isFile() && backuFile.getName().toLowerCase().endsWith(".zip")) {
            //El fichero es el backup comprimido
            ZipFile backupZip = null;

            try {
                backupZip = new ZipFile(backuFile);

                //Recorremos las entradas buscando fichero SQL o la carpeta copiamy de una copia antigua
                boolean esPrimera = true;
                for (Enumeration<ZipArchiveEntry> enu = backupZip.getEntries(); enu.hasMoreElements();) {
                    ZipArchiveEntry entrie = enu.nextElement();

                    // The "" fallback gives the entry name a value for the single unnamed entry
                    // check just below.
                    String zipfilename = StringUtils2.orDefault(entrie.getName(), "");
                    if (esPrimera) {
                        // Only the first entry is tested here; together with hasMoreElements being
                        // false, this means the zip holds exactly one unnamed entry.
                        if (zipfilename.isEmpty() && !enu.hasMoreElements()) {
                            //Una sola entrada sin nombre
                            return true;
                        }
                        esPrimera = false;
                    }

                    if (zipfilename.toLowerCase().endsWith(".sql")) {
                        return true;
                    } else if (entrie.isDirectory() && "copiamy".equals(entrie.getName())) {
                        //Se trata de una copia antigua
                        return false;
                    }
                }

            } catch (IOException e) {
                Logger2.debug("Error comprobando si copia es de tipo SQL: "+ backuFile.getAbsolutePath() +"\n\n"+ Log.getStackTraceString(e));
                // The error is logged with the file path and then rethrown, so callers see read
                // failures rather than a false result.
                throw e;

            } finally {
                // Runs on every exit, including the early returns inside the loop, so the zip is
                // always closed.
                IOUtils.closeQuietly(backupZip);
            }

        } else if (backuFile.isFile() && backuFile.getName().toLowerCase().endsWith(".sql")) {
            //El fichero es SQL
            return true;
        }

        //El fichero no es copiaSQL
        return false;
    }

    /**
     * calledFromMainService gets restoreDatabase's forceOverwrite value. The sync active flag and
     * the "informes_web" profile check are captured before sync is turned off below, so
     * RestoreTask gets the values from before the restore.
     */
    private void performRestore(boolean calledFromMainService, final FragmentActivity activity, final String fileName, boolean awaitRestoreLock, final Set<String> selectedTables, boolean reportes, ResultCallback callback, boolean inbox) {
        final boolean prevEnabled = SyncConfig.getInstance().active;
        final boolean prevWebReportings = SyncConfig.getInstance().profileName.equals("informes_web");

        // On this path only the service is stopped: no lock file is written and the sync
        // configuration stays as it is.
        if (calledFromMainService) {
            MainService.stopAndRun(activity, null);

        } else {
            //Fichero de bloqueo mientras se restaura
            final File scriptFile2 = new File(Environment.getExternalStorageDirectory(), "tpv/_sinc/restore.lock");
            scriptFile2.getParentFile().mkdirs();
            try {
                new FileOutputStream(scriptFile2).close(); //touch
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            // Sync is turned off and saved before the service is stopped again, so the saved
            // configuration already shows it as off.
            SyncConfig.getInstance().active = false;
            SyncConfig.getInstance().save();
            MainService.stopAndRun(activity, null);
        }

        final ProgressDialog2 progressDialog = ProgressDialog2.create(activity, R.string.SOFYDBUTILS_BACKUPRESTORE_HEADER_RESTORE);
        // Showing the dialog is posted to the UI thread, while setProgress below runs straight
        // away on the calling thread.
        UiThread.runOnUiThread(() -> {
            showProgress(progressDialog);
        });

        progressDialog.setProgress("Leyendo fichero...", "", 0, 1, 0, 1);

        final long startTime = System.currentTimeMillis();

        RestoreTask task = new RestoreTask(
                this, fileName, activity, awaitRestoreLock, progressDialog, selectedTables, calledFromMainService, startTime, prevEnabled, prevWebReportings, reportes, callback, inbox);
        // RestoreTask runs on a plain new thread and performRestore returns at once; the outcome
        // reaches the caller only through callback.
        new Thread(task).start();
    }

    /**
     * Método para empezar el guardado de la copia en una ruta especifica.
    */
    public void startBackup(FragmentActivity activity, String path, boolean zipped, boolean show, ResultCallback callback) {

        // Unlike performRestore, the dialog is shown directly on the calling thread.
        final ProgressDialog2 progressDialog = ProgressDialog2.create(activity, R.string.SOFYDBUTILS_BACKUPRESTORE_HEADER_BACKUP);
        progressDialog.show();

        long startTime = System.currentTimeMillis();

        // Empty runnables fill the onSuccess and onError slots, so here only callback reports the
        // result.
        new Thread(new BackupTask(this, path, progressDialog, activity, startTime, zipped, callback, () -> {}, show, () -> {})).start();
    }

    /**
     * Método para empezar el guardado de la copia en la ruta de copias configurada.
     * Si la ruta no existe se avisa al usuario y se llama al callback.
     */
    public void backupToDefaultPath(FragmentActivity activity, boolean zipped, boolean showResult, ResultCallback callback) {
        // When daily folders are disabled the fixed name "copia" replaces the timestamp, so every
        // such backup targets copia.zip in the configured folder.
        String nombrefichero = backupNameFormat.format(new Date());

        if (!AppParamDefinitions.dailyFolderBackup.isEnabled()) {
            nombrefichero = "copia";
        }

        // If the configured folder doesn't exist, no backup starts: an info dialog explains where
        // to set it, and callback gets onComplete, not onError, after it is dismissed.
        if (new FileHandle(AppParamDefinitions.backupPath.getValue()).exists()) {
            startBackup(activity, new FileHandle(AppParamDefinitions.backupPath.getValue(), nombrefichero+".zip").getValue(), zipped, showResult, callback);
        } else {
            Dialogs.showInfo("La ruta de las copias de seguridad especificada no existe\nPara configurarla correctamente vaya a\n\nMás Opciones de Configuración ->\nOpciones de Conexión y Copias de Seguridad\ny seleccione una ruta válida en \"RUTA COPIAS CIERRE\"", () -> {
                runCallback(callback);
            });
        }
    }

    /**
     * Método para empezar el guardado de la copia con dos Runnable adicionales.
     */
    public void backupWithCallbacks(FragmentActivity activity, String path, boolean zipped, boolean showResult, ResultCallback callback, Runnable onSuccess, Runnable onError) {
        final ProgressDialog2 progressDialog = ProgressDialog2.create(activity, R.string.SOFYDBUTILS_BACKUPRESTORE_HEADER_BACKUP);
        progressDialog.show();

        long startTime = System.currentTimeMillis();

        new Thread(new BackupTask(this, path, progressDialog, activity, startTime, zipped, callback, onSuccess, showResult, onError)).start();
    }

    /**
     * Null-tolerant helper that calls onComplete only when a callback was given.
     */
    private static void runCallback(ResultCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    private static void showProgress(ProgressDialog2 progressDialog) {
        progressDialog.show();
    }

    //MÉTODOS DE RESTAURACIÓN
    /**
     * Método para empezar la restauración
     * */
    public void restoreDatabase(FragmentActivity activity, String fileName, boolean awaitRestoreLock, Set<String> selectedTables, boolean forceOverwrite, boolean reportes, boolean inbox, ResultCallback callback) {
        // The restore runs inside the stopAndRun completion, and performRestore calls stopAndRun
        // again. forceOverwrite is passed in the calledFromMainService position.
        MainService.stopAndRun(activity, () -> {
            performRestore(forceOverwrite, activity, fileName, awaitRestoreLock, selectedTables, reportes, callback, inbox);
        });
    }
    
    /**
     * El método principal para restaurar la copia. Es genérico para cualquier Activity(por eso se pasa el FragmentActivity).
     * @param activity FragmentActivity
     * @param filePath ruta del fichero
     */
    public void restoreFromFile(FragmentActivity activity, String filePath,  boolean reportes, boolean inbox, ResultCallback callback) {
        // Only paths ending in .zip, in any letter case, wait for the restore lock.
        boolean awaitRestoreLock = filePath.toLowerCase().endsWith(".zip");
        // An empty set of selected tables is passed on to the restore.
        final Set<String> selectedTables = new HashSet<>();
        
        // False here means performRestore always takes the lock file and sync-disable path for
        // restores started from a file.
        boolean calledFromMainService = false;
        
        restoreDatabase(activity, filePath, awaitRestoreLock, selectedTables, calledFromMainService, reportes, inbox, callback);
    }
}

/*
 * Runs a foreground Android service whose background thread keeps a local MySQL database and a
 * central one in sync. onStartCommand checks that the UI is ready, the permissions and a
 * conflicting package, then calls restart, which marks a restart as pending; startSyncThread then
 * starts a thread running RunServiceTask. runSync connects to both databases, refreshes the
 * connection data, checks and migrates the column schemas, and starts a DatabaseUploader. It then
 * loops over sync passes, waiting on the shared lock between passes. Stopping is cooperative:
 * interruptThread records the thread, isStopRequested and checkInterrupted poll it, and
 * stopSyncThread joins it.
 */
package com.bratatix.dbsync;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.mysql.jdbc.CommunicationsException;
import com.mysql.jdbc.ConnectionImpl;
import com.mysql.jdbc.exceptions.jdbc4.MySQLNonTransientConnectionException;
import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.LicenseManager;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import ui.UiThread;
import licensing.CryptoUtils;
import app.db.MySqlUtil;
import app.bd.DirectExecutor;
import logging.Logger3;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;
import app.jdbc.profiler.DbConnection;
import app.jdbc.profiler.QueryProfiler;
import cf.ConfigLoader;
import cf.RemoteConfig;
import app.migration.ParameterStore;
import app.dbsync.ActivityProgressListener;
import app.dbsync.DatabaseUploader;
import app.dbsync.DbSyncMigrator;
import app.dbsync.PriceSyncHandler;
import app.dbsync.ProgressListener;
import app.dbsync.SlaveSyncStore;
import app.server.FatalSyncException;
import app.server.PrinterException;
import app.server.VersionMismatchException;
import dbsync.DatabaseSchema;
import dbsync.SlaveInfo;
import dbsync.HostTracker;
import dbsync.SyncConfig;
import dbsync.TableConfig;
import app.ui2.Dialogs;
import app.ui2.Logger2;
import app.ui2.ProgressDialogs;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang3.tuple.Pair;

import fenmerex.android.activities.CheckPermissionsActivity;

public class MainService extends Service {

    /**
     * The same id is passed to startForeground on every call, so repeated calls replace one
     * ongoing notification rather than adding new ones.
     */
    private static final int NOTIFY_ID = 1002;
    /**
     * JDBC network timeout in milliseconds for the local connection in the main loop: 30000 (30 s)
     * in test mode, otherwise 5*60*1000 = 300000 (5 min).
     */
    private static final int networkTimeout = (AppFlags.testMode)? 30000 : 5*60*1000;
    /**
     * The same two values for the remote connection, with the test-mode condition written
     * inverted, so both timeouts match in each mode.
     */
    private static final int networkTimeoutAlt = (!AppFlags.testMode)? 5*60*1000 : 30000;

    private static final Logger3 logger = Logger3.getLogger("dbsync", -2);


    /**
     * Shared SyncConfig singleton, set in onCreate; runSync changes fields such as active and the
     * remote connection data on it and saves them.
     */
    SyncConfig config;

    /**
     * Makes the config lookup and the first notification in onCreate happen once per service
     * object.
     */
    private boolean initialized = false;


    /**
     * Read by isRunning; startSyncThread clears it when it decides not to start a new thread.
     */
    static boolean running = false;
    /** The service while it exists (between onCreate and onDestroy). */
    static MainService instance;

    /**
     * Monitor that the main loop waits on between passes; forceSync and wakeUp call notifyAll on
     * it to end the wait early.
     */
    public static final Object lock = new Object();
    /**
     * Set under lock by forceSync; the main loop reads it before a pass, enables the low-priority
     * update, then clears it.
     */
    private static boolean syncRequested = false;
    /**
     * Net count of acquireBusy minus releaseBusy calls; while it is above zero, runSync refuses to
     * start.
     */
    private static AtomicInteger busyCounter = new AtomicInteger(0);
    /**
     * Threads asked to stop, guarded by the class monitor of the static synchronized methods;
     * membership still counts as a stop request after the thread's interrupt flag has been
     * cleared.
     */
    private static Set<Thread> interruptedThreads = new HashSet<>();
    /**
     * The current sync thread, or null after startSyncThread found no restart pending.
     */
    static Thread syncThread = null;


    /**
     * Set by restart and consumed by startSyncThread, which starts a thread only when it is set.
     */
    private static boolean restartPending = false;
    /**
     * Value that restart stores and startSyncThread passes to the new RunServiceTask.
     */
    private static boolean warmStart = false;
    /**
     * True only while runSync is inside its main loop; its finally block resets it even when the
     * loop throws.
     */
    public static boolean syncing = false;

    /**
     * One listener shared by all instances; receives every status text and error that the sync
     * code shows.
     */
    private static ProgressListener progressListener = new ActivityProgressListener();

    /**
     * Lets the version-mismatch warning reach the logger only the first time it occurs in this
     * service object.
     */
    private boolean versionWarned = false;


    /**
     * When the service is not running, the callback runs at once on the caller's thread; otherwise
     * a progress dialog is shown and the dismissal plus callback run later as a main-looper
     * message.
     */
    public static void stopAndRun(Context ctx, Runnable whenStopped) {
        if (!isRunning()) {
            if (whenStopped != null) {
                whenStopped.run();
            }
            return;
        }

        final ProgressDialog pd = ProgressDialogs.showIndeterminate(ctx, "Deteniendo sincronizador...");
        runOnMain(() -> dismissAndRun(pd, whenStopped));
    }

    /**
     * Dismisses the dialog before running the callback, so the callback never runs with the dialog
     * still open.
     */
    private static void dismissAndRun(ProgressDialog dlg, Runnable whenStopped) {
        ProgressDialogs.dismissDialog(dlg);
        if (whenStopped != null) {
            whenStopped.run();
        }
    }

    /**
     * Set to false by the main loop right before it waits between passes.
     */
    public static boolean idle = false;
    /**
     * When the service is not running, r runs at once on the calling thread and a null r is
     * skipped; otherwise r is wrapped in MainThreadRunnable and posted, so it runs later on the UI
     * thread.
     */
    public static void runOnMain(Runnable r) {

        if (!isRunning()) {
            if (r != null) {
                r.run();
            }
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable task = new MainThreadRunnable(r);
        handler.post(task);
    }


    /**
     * Called from onCreate and again from every onStartCommand; on API 26 (O) and later a channel
     * must exist before the notification is posted, and creating an existing channel id again does
     * not duplicate it.
     */
    private void startForegroundNotification() {

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final String channelId = "dbsync";
        NotificationChannel channel = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with lights, vibration and sound turned off keeps the permanent
            // notification silent.
            int importance = NotificationManager.IMPORTANCE_LOW;
            channel = new NotificationChannel(channelId, "dbsync", importance);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setContentTitle("Sincronizador BD")
            .setContentText("Sincronizador activado")
            .setSmallIcon(R.drawable.ic_more_vert_white_24dp);

        startForeground(NOTIFY_ID, builder.build());
    }

    /**
     * Returns true when this run must not proceed. Example: active with an empty remoteDbHost
     * shows an error, saves active=false and returns true. With a valid config but no sync
     * license, the sync is turned off only once licensesLoaded is set; before that no message is
     * shown and nothing is saved, but it still returns true. An inactive config returns false.
     */
    private boolean disableIfInvalid() {
        if (config.active) {
            boolean disableBadConfig = !isConfigValid();
            boolean disableBadLicense = !LicenseManager.dbsyncEnabled;

            if (disableBadConfig) {
                reportError("Configuracion del sincronizador invalida. Sincronizador desactivado.", true, true);
            } else if (disableBadLicense && LicenseManager.licensesLoaded) {
                reportError("Su licencia del TPV no incluye el modulo de sincronizador. Sincronizador desactivado.", true, true);
            }

            if (disableBadConfig || disableBadLicense) {
                // a missing license only disables once the licenses have been loaded
                if (!disableBadLicense || LicenseManager.licensesLoaded) {
                    config.active = false;
                    config.save();
                }
                return true;
            }
        }
        return false;
    }

    private void logMessage(String msg, boolean logger, boolean dialog) {
        // The message is only shown while the pendientes activity is in front; otherwise it is
        // rescheduled through logDelayed every 1000 ms, with no limit on the number of retries.
        if (pendientes.instance == null ||
            pendientes.instance != UiThread.currentActivity()) {
            // retry later until the main activity is in front
            UiThread.postDelayed(1000L, () -> MainService.this.logDelayed(msg, logger, dialog));
            return;
        }

        // Both outputs get the "[DbSync] " prefix; either one can be switched off by its flag.
        if (logger) {
            Logger2.log("[DbSync] " + msg);
        }
        if (dialog) {
            Dialogs.showMessage("[DbSync] " + msg);
        }
    }


    /**
     * Writes at info level to the "dbsync" logger created above.
     */
    static void log(String msg) {
        logger.info(msg);
    }


    /**
     * The log line is written only while a sync loop is active. Setting the flag and calling
     * notifyAll always happen, so a waiting loop wakes at once and its next pass enables the
     * low-priority update.
     */
    public static void forceSync() {
        if (isRunning() && syncing) {
            log("MANUAL: Forzando sincronización inmediata");
        }
        synchronized (lock) {
            syncRequested = true;
            lock.notifyAll();
        }
    }


    private void initConfigIfEmpty() {
        // The install key identifies this terminal to SlaveSyncStore, registerSlave and startSync,
        // so it is generated and saved before runSync loads anything else; installKey must not be
        // null here.
        if (config.installKey.isEmpty()) {
            config.regenerateInstallKey();
            config.save();
        }

    }

    /**
     * Static synchronized, so it shares the class monitor with isStopRequested. Dead threads are
     * pruned first so the set does not grow; iteration runs over a copy because removing from a
     * HashSet while iterating it would throw ConcurrentModificationException.
     */
    static synchronized void interruptThread(Thread t) {
        // drop threads that have already finished
        List<Thread> threadsList = new ArrayList<>(interruptedThreads);
        for (Thread ti : threadsList) {
            if (!ti.isAlive()) {
                interruptedThreads.remove(ti);
            }
        }

        interruptedThreads.add(t);
        t.interrupt();
    }

    /**
     * The re-interrupt sets the thread's interrupt flag again, so later wait, sleep or join calls
     * in that thread throw InterruptedException. A thread stays in the set until it has finished,
     * so its stop request survives a cleared interrupt flag.
     */
    public static synchronized boolean isStopRequested(Thread t) {
        if (t.isInterrupted() || interruptedThreads.contains(t)) {
            t.interrupt(); // ensure isInterrupted returns true
            return true;
        }
        return false;
    }

    /**
     * Local database first, then central, each with a new DbSyncMigrator over a fresh data source.
     * When resetCache is true, the stored instrumentation version is dropped first (the same key
     * that the main loop deletes after an unknown-column error). Failures propagate to runSync's
     * outer handler.
     */
    private void migrateDatabases(TableConfig tc, boolean resetCache) throws Exception {
        log("ARRANQUE: Migrando BD Local...");
        progressListener.showProgress("", "", "", "Migrando BD Local...");


        DbSyncMigrator migrator = new DbSyncMigrator(tc, config.createDefaultDataSource(), progressListener);
        if (resetCache)
            migrator.resetInstrumentationVersion();
        migrator.upgradeAll();


        log("ARRANQUE: Migrando BD Central...");
        progressListener.showProgress("", "", "", "Migrando BD Central...");

        migrator = new DbSyncMigrator(tc, config.createDataSource(), progressListener);
        if (resetCache)
            migrator.resetInstrumentationVersion();
        migrator.upgradeAll();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Ends the main loop's wait without setting syncRequested, so the next pass is an ordinary
     * one.
     */
    public static void wakeUp() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * After the stored settings changed (sync switched on or off): an active sync is (re)started
     * with an interrupt so it reads them again, an inactive one is stopped.
     */
    public static void reload() {
        Context ctx = UiThread.getContext();
        if (SyncConfig.getInstance().active) {
            Intent serviceIntent = new Intent(ctx, MainService.class);
            // onStartCommand then calls restart(true, !true || !false), that is restart(true,
            // true): the running thread is interrupted and the next one gets warmStart true,
            // because warmRestart is not set.
            serviceIntent.putExtra("interrupt", true);
            ContextCompat.startForegroundService(ctx, serviceIntent);
        } else {
            stop();
        }
    }

    /**
     * Stops the service; onDestroy waits until the sync thread has ended.
     */
    public static void stop() {
        Context ctx = UiThread.getContext();
        // The platform calls onDestroy in response, which blocks in stopSyncThread.
        ctx.stopService(new Intent(ctx, MainService.class));
    }

    /**
     * Forgets this terminal's sync state in the local database (stored values, deletion log,
     * download progress) and the recovery data of an interrupted upload, so that a new
     * installation starts clean. Runs in the background; the service must be stopped.
     */
    public static void resetLocalDb() {
        new Thread(() -> {
            Connection c = null;
            try {
                c = SyncConfig.getInstance().createDefaultDataSource().getConnection();
                MySqlUtil.executeSql(c, "DELETE FROM dbsync_config; DELETE FROM dbsync_deletion_processed; DELETE FROM dbsync_deletions; DELETE FROM dbsync_slave_download_progress");
                new HostTracker().save("", "");
            } catch (Exception e) {
                log("Error reseteando BD local: " + Log.getStackTraceString(e));
            } finally {
                // Closes the connection whether or not the statements failed; closeQuietly accepts
                // null when the connection was never opened.
                DbUtils.closeQuietly(c);
            }
        }).start();
    }

    /**
     * Synchronized on the instance. Without force, a live thread makes this return and leaves
     * restartPending set for a later call. For example, restart(true, …) interrupts the thread,
     * but the thread is usually still alive here, because interrupt does not wait for it to end.
     */
    final synchronized void startSyncThread(boolean force) {
        if (!force && syncThread != null && syncThread.isAlive()) {
            return;
        }

        if (restartPending) {
            restartPending = false;
            syncThread = new Thread(new RunServiceTask(this, warmStart));
            syncThread.start();
        } else {
            // With no restart pending, the thread reference and the running flag are cleared.
            syncThread = null;
            running = false;
        }
    }

    /**
     * The remote host, name and user must be non-empty (and non-null, since isEmpty is called on
     * them); the password is not checked. salePointId and iterationsBetweenLowPriorityUpdates must
     * be positive, and the other numbers must be zero or more. A syncInterval of 0 makes
     * lock.wait(0) wait until forceSync or wakeUp.
     */
    boolean isConfigValid() {

        Logger2.trace(config.toString());
        if (config.remoteDbHost.isEmpty()) {
            return false;
        }
        if (config.remoteDbName.isEmpty()) {
            return false;
        }
        if (config.remoteDbUser.isEmpty()) {
            return false;
        }
        if (config.profileName.isEmpty()) {
            return false;
        }
        if (config.salePointId <= 0) {
            return false;
        }
        if (config.syncInterval < 0) {
            return false;
        }
        if (config.iterationsBetweenLowPriorityUpdates <= 0) {
            return false;
        }
        if (config.lowPriorityUpdateTimeHours < 0) {
            return false;
        }
        if (config.lowPriorityUpdateTimeMinutes < 0) {
            return false;
        }
        return true;
    }

    /**
     * The static fields are written before the interrupt and before startSyncThread, so a restart
     * that runs later still sees the pending request and its warm value.
     */
    public void restart(boolean interrupt, boolean warm) {
        warmStart = warm;
        restartPending = true;

        if (interrupt && syncThread != null) {
            interruptThread(syncThread);
        }

        startSyncThread(false);
    }

    public void stopSyncThread() {

        Thread t = syncThread;

        // syncThread is read once, and the loop retries only because join can be interrupted in
        // the calling thread. restartPending is cleared on each pass so that nothing starts a new
        // thread behind it.
        while (t != null) {
            restartPending = false;
            interruptThread(t);

            try {
                t.join();
                t = null;
            } catch (InterruptedException e) {
                // retry until the thread has finished
            }
        }
    }

    /**
     * The message always goes to the progress listener; the two flags only decide about the logger
     * and the dialog.
     */
    void reportError(String msg, boolean logger, boolean dialog) {
        logMessage(msg, logger, dialog);
        progressListener.showError(msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!initialized) {
            config = SyncConfig.getInstance();
            startForegroundNotification();
            initialized = true;
        }
        // Updated on every onCreate, so instance points to the latest service object.
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Blocks until the sync thread has ended; instance is cleared only after that.
        stopSyncThread();
        instance = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (for example after a restart by the system) counts as no interrupt and no
        // warmRestart.
        boolean interrupt = (intent != null) && intent.getBooleanExtra("interrupt", false);
        boolean warm = (intent != null) && intent.getBooleanExtra("warmRestart", false);

        // A service started with startForegroundService must call startForeground soon after
        // starting, so this runs before any early stopSelf.
        startForegroundNotification();

        // Returns START_NOT_STICKY so the system does not bring the service back while the UI is
        // not ready; every other path returns START_STICKY.
        if (!UiThread.isReady()) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // Sync starts only outside test mode and with all permissions granted; otherwise control
        // falls through to stopSelf.
        if (!AppFlags.testMode && !CheckPermissionsActivity.hasMissingPermissions()) {
            if (isPackageInstalled("com.bratatix.dbsync")) {
                Dialogs.showMessage("Debe desinstalar la aplicación SINC CENTRAL, ya viene incluida en el propio TPV.");
                stopSelf();
                return START_STICKY;
            } else {
                // warm is !interrupt || !warm: no extras give true, and interrupt with warmRestart
                // gives false.
                restart(interrupt, !interrupt || !warm);
                return START_STICKY;
            }
        }

        stopSelf();
        return START_STICKY;
    }

    /**
     * Linear scan of the installed application list, comparing package names exactly.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo app:apps) {
            if(app.packageName.equals(packageName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * columnasCompletas asks for the full column check and migration on the next connect; it is
     * cleared after migrating and set again after errors that are not connection errors, or after
     * an unknown uuid column.
     */
    public void runSync(boolean columnasCompletas) throws InterruptedException {
        if (!config.active || isBusy()) {
            progressListener.showProgress("", "", "", "Inactivo.");
            stopSelf();
            return;
        }

        // Path under external storage; while this lock file exists the sync is turned off and
        // saved as inactive, so it stays off until it is switched on again.
        File restoreLock = new File(Environment.getExternalStorageDirectory(), "tpv/_sinc/restore.lock");
        if (restoreLock.exists()) {
            reportError("Desactivado por restauracion de copia de TPV.", true, false);
            config.active = false;
            config.save();
            stopSelf();
            return;
        }

        if (disableIfInvalid()) {
            stopSelf();
            return;
        }

        progressListener.showProgress("", "", "", "Iniciando...");

        initConfigIfEmpty();

        TableConfig tc = config.loadDomainData();
        DatabaseSchema schema = config.getProfileSettings();


        // Passed as resetCache to migrateDatabases; it becomes true only after the unknown uuid
        // column error below.
        boolean migration = false;


        // Each pass opens fresh connections, and the finally block closes them. The loop ends on a
        // stop request, on InterruptedException, or when the InterruptedException from the pause
        // after an error leaves the method.
        while (!isStopRequested(Thread.currentThread())) {
            pendientes.setStatusColor(Color.RED);
            DbConnection localc = null, remotec = null;
            try {
                log("ARRANQUE: Conectando a base de datos local...");
                // Unwrapped to DbConnection because the long and short timeouts are set on that
                // type.
                localc = config.createDefaultDataSource().getConnection().unwrap(DbConnection.class);



                // recuperar configuracion
                if (config.remoteConfigCode != null && !config.remoteConfigCode.isEmpty()) {
                    log("ARRANQUE: Recuperando datos de conexion...");
                    try {
                        // Decoded with a key derived from the license serial; any failure is only
                        // logged and the stored connection data stays in use.
                        RemoteConfig rc = new ConfigLoader().decode(config.remoteConfigCode, CryptoUtils.deriveKey(LicenseManager.licenseClient.getSerial()));
                        // The version is written to the config and to the parameter only when it
                        // differs, so an unchanged code causes no writes on reconnect.
                        if (config.schemaVersion != rc.version) {
                            config.schemaVersion = rc.version;
                            config.save();
                        }
                        ParameterValue versionParam = AppParamDefinitions.parametersVersion;
                        if (versionParam.getIntParsed() != rc.version) {
                            versionParam.setIntParsed(rc.version);
                            versionParam.resolve();
                        }

                        // Saved only when at least one connection field changed; the remote
                        // connection below is opened afterwards, so the new data is used.
                        if (!config.remoteDbHost.equals(rc.host) ||
                            !config.remoteDbName.equals(rc.databaseName) ||
                            !config.remoteDbUser.equals(rc.user) ||
                            !config.remoteDbPassword.equals(rc.password)) {
                            config.remoteDbHost = rc.host;
                            config.remoteDbName = rc.databaseName;
                            config.remoteDbUser = rc.user;
                            config.remoteDbPassword = rc.password;

                            config.save();
                            log("ARRANQUE: Actualizados datos de conexion!");
                        }
                    } catch (Exception e) {
                        log("Error recuperando datos de conexion, usando datos anteriores: " + Log.getStackTraceString(e));
                    }
                }

                log("ARRANQUE: Conectando a base de datos remota...");
                remotec = config.createDataSource().getConnection().unwrap(DbConnection.class);


                // Startup settings: a network timeout of 28,000,000 ms (about 7.8 hours), long
                // operations up to 20*60*1000 = 1,200,000 ms, and short ones 30 s; they are
                // replaced before the main loop.
                localc.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                DirectExecutor lth = new DirectExecutor();
                localc.unwrap(ConnectionImpl.class).setNetworkTimeout(lth, 28000000);
                localc.unwrap(DbConnection.class).setLongTimeout(20 * 60 * 1000);
                localc.unwrap(DbConnection.class).setShortTimeout(30000);


                remotec.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                DirectExecutor rth = new DirectExecutor();
                remotec.unwrap(ConnectionImpl.class).setNetworkTimeout(rth, 28000000);
                remotec.unwrap(DbConnection.class).setLongTimeout(20 * 60 * 1000);
                remotec.unwrap(DbConnection.class).setShortTimeout(30000);


                // Checked between startup steps so that a stop request aborts through
                // InterruptedException, which the outer catch turns into a break.
                checkInterrupted();

                pendientes.setStatusColor(0xFFFFAA00);

                log("ARRANQUE: Inicializando servicio de sincronizacion...");
                progressListener.showProgress("", "", "", "Inicializando servicio de sincronizacion...");

                // Every option and listener is set before setConnections; the deletion listener
                // gets both connections and the sale point.
                DatabaseUploader dbu = new DatabaseUploader(tc, schema, config.maxRows);

                dbu.setDirtyCheck(true, config.salePointId);
                dbu.setBulkMode(true, ParameterStore.getPuestoId());
                dbu.setPeriodicCheck(config.useIterationsBetweenLowPriorityUpdates, config.iterationsBetweenLowPriorityUpdates);
                dbu.setIdleCheck(true, config.lowPriorityUpdateTimeHours, config.lowPriorityUpdateTimeMinutes);
                dbu.setUuidPass(config.neverUpload);
                dbu.setForeignPass(config.neverDownload);
                dbu.setDeletionListener(new PriceSyncHandler(dbu, schema, localc, remotec, config.salePointId));
                dbu.setProgressListener(progressListener);

                checkInterrupted();

                dbu.setConnections(localc, remotec);

                checkInterrupted();

                if (columnasCompletas) {
                    log("ARRANQUE: Comprobando columnas...");
                    progressListener.showProgress("", "", "", "Comprobando columnas...");


                    // comprobar version de esquemas
                    Pair<Boolean, String> check = dbu.checkTableColumns();
                    // The right side of the pair holds the difference text; empty means the
                    // columns match. Otherwise the local side is altered from central, or central
                    // from local, followed by a migration. If neither side can be upgraded and the
                    // left side is false, the code warns and retries later; if the left side is
                    // true, it starts anyway.
                    if (!check.getRight().isEmpty()) {
                        SlaveSyncStore local = new SlaveSyncStore(tc, localc, config.installKey);
                        SlaveSyncStore remote = new SlaveSyncStore(tc, remotec, config.installKey);
                        if (local.needsSchemaUpgrade(remotec)) {
                            log("ARRANQUE: Actualizando columnas automaticamente (cambiando local) por diferencia:\n" + check.getRight());
                            progressListener.showProgress("", "", "", "Actualizando columnas (cambiando local)...");
                            local.syncSchema(remotec, schema.getOptions().contains("sin_ventas"));
                            migrateDatabases(tc, migration);
                        } else if (remote.needsSchemaUpgrade(localc)) {
                            log("ARRANQUE: Actualizando columnas automaticamente (cambiando central) por diferencia:\n" + check.getRight());
                            progressListener.showProgress("", "", "", "Actualizando columnas (cambiando Central)...");
                            remote.syncSchema(localc, schema.getOptions().contains("sin_ventas"));
                            migrateDatabases(tc, migration);
                        } else if (!check.getLeft()) {
                            // The logger gets the warning only the first time; the listener gets
                            // it on every check.
                            reportError("AVISO: Debido a la diferencia de versiones entre esta maquina y la maquina central/remota no se puede sincronizar. Por favor, actualice ambas maquinas a la misma versión.", !versionWarned, false);
                            // don't repeat each time we check
                            versionWarned = true;
                            log(check.getRight());
                            // 15*60*1000 = 900,000 ms; continue then closes both connections in
                            // finally and reconnects. An interrupt during the sleep ends runSync.
                            Thread.sleep(15 * 60 * 1000L);
                            continue;
                        } else {
                            log("ADVERTENCIA: Iniciando con columnas distintas (no critico):\n" + check.getRight());
                        }
                    }
                }

                checkInterrupted();

                // Migration runs once per full check; clearing both flags makes later reconnects
                // skip it until an error sets them again.
                if (columnasCompletas){
                    migrateDatabases(tc, migration);
                    columnasCompletas = false;
                    migration = false;
                }

                checkInterrupted();


                // Main-loop timeouts: network 30 s in test mode or 5 min otherwise, and short
                // operations now 90 s.
                localc.unwrap(ConnectionImpl.class).setNetworkTimeout(new DirectExecutor(), networkTimeout);
                localc.unwrap(DbConnection.class).setLongTimeout(20 * 60 * 1000);
                localc.unwrap(DbConnection.class).setShortTimeout(90000);

                remotec.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                remotec.unwrap(ConnectionImpl.class).setNetworkTimeout(new DirectExecutor(), networkTimeoutAlt);
                remotec.unwrap(DbConnection.class).setLongTimeout(20 * 60 * 1000);
                remotec.unwrap(DbConnection.class).setShortTimeout(90000);


                // Each recovery retries startSync once, and a second failure goes to the outer
                // handler. PrinterException registers this install key first, and
                // VersionMismatchException marks the stored slave record inactive first.
                // FatalSyncException saves the sync as inactive and ends the whole process with
                // Runtime.exit(0).
                try {
                    dbu.startSync("DBSync Android", config.installKey);
                } catch (PrinterException e) {
                    dbu.registerSlave(config.installKey);
                    dbu.startSync("DBSync Android", config.installKey);
                } catch (VersionMismatchException e) {
                    SlaveInfo sl = SlaveInfo.load(remotec, config.installKey);
                    new SlaveSyncStore(tc, localc, config.installKey);
                    remotec.setAutoCommit(false);
                    remotec.setAutoCommit(true);
                    sl.setActive(false);
                    sl.save(remotec);
                    // reintentar
                    dbu.startSync("DBSync Android", config.installKey);
                } catch (FatalSyncException e) {
                    config.active = false;
                    config.save();
                    stopSelf();
                    Runtime.getRuntime().exit(0);
                }

                // The names present in both databases are passed to setExcludedTables after
                // setSkipTables(true).
                HashSet<String> commonSet = new HashSet<>(MySqlUtil.listTableNames(localc));
                // retain the intersection (commonSet) of the local and remote table lists
                commonSet.retainAll(new HashSet<>(MySqlUtil.listTableNames(remotec)));
                dbu.setSkipTables(true);
                dbu.setExcludedTables(commonSet);

                checkInterrupted();
                log("ARRANQUE: Iniciando bucle principal");
                syncing = true;

                try {
                    int retries = 0;
                    // One dbu.runSync per pass. When it reports an upload, the next pass starts at
                    // once; otherwise it waits on lock for up to syncInterval ms or until
                    // notified.
                    while(true) {
                        try {
                            progressListener.showMessage("Sincronizando...");
                            if (syncRequested) {
                                dbu.enableLowPriority();
                                syncRequested = false;
                            }
                            boolean uploaded = dbu.runSync();

                            if (!uploaded) {
                                pendientes.setStatusColor(Color.GREEN);
                                idle = false;

                                if (!idle) {
                                    progressListener.showMessage("Esperando...");
                                    // wait until woken up or until the wait time runs out
                                    try {
                                        synchronized (lock) {
                                            lock.wait(config.syncInterval);
                                        }
                                    } catch (InterruptedException e) {
                                        throw e;
                                    }
                                }
                            }
                            // Counts only consecutive failures, so it is reset after every
                            // successful pass.
                            retries = 0;
                            continue;
                        } catch (InterruptedException e) {
                            throw e;
                        } catch (MySQLNonTransientConnectionException e) {
                            throw e;
                        } catch (com.mysql.jdbc.exceptions.MySQLNonTransientConnectionException e) {
                            throw e;
                        } catch (CommunicationsException e) {
                            throw e;
                        } catch (com.mysql.jdbc.exceptions.jdbc4.CommunicationsException e) {
                            throw e;
                        } catch (FatalSyncException e) {
                            config.active = false;
                            config.save();
                            stopSelf();
                            Runtime.getRuntime().exit(0);
                        } catch (PrinterException | VersionMismatchException e) {
                            // reconnect and start again
                        } catch (Exception e) {
                            int nextRetries = retries + 1;
                            // retries counts the earlier in-place retries: a failure with retries
                            // 0 to 3 is retried, so the fifth consecutive failure, seen with
                            // retries 4, goes to the outer handler.
                            if (retries > 3) {
                                throw e;
                            }

                            String dbInfo = "";
                            try {
                                // Database and host are added only when this exception is the last
                                // one recorded by QueryProfiler; failures while collecting them
                                // are ignored.
                                if (e == QueryProfiler.getLastSqlException()) {
                                    DbConnection conn = QueryProfiler.getLastConnection();
                                    if (conn != null) {
                                        dbInfo = String.format(Locale.US, "%s@%s", conn.getCatalog(), conn.unwrap(ConnectionImpl.class).getHost()) + " ";
                                    }
                                }
                            } catch (Exception ex) {
                                // ignore
                            }

                            // The uploader's current table, detail, action and message place the
                            // error within the pass.
                            String dbuInfo = " ('" + dbu.currentTable + "', '" + dbu.currentDetail + "', '" + dbu.currentAction + "', '" + dbu.currentMessage + "')";
                            reportError("ERROR: " + dbInfo + e.getClass().getName() + ": " + e.getMessage() + dbuInfo, false, false);
                            log("ERROR: " + dbInfo + e.getClass().getName() + ": " + e.getMessage() + dbuInfo + "\n\n" + Log.getStackTraceString(e));


                            Thread.sleep(4000L);


                            // After the reset, the loop retries in place only when both
                            // connections still report open; otherwise the break below leads to
                            // reconnecting.
                            MySqlUtil.resetAndClose(localc);
                            MySqlUtil.resetAndClose(remotec);

                            // A missing __dbsync_uuid_for_ column deletes the stored
                            // instrumentation version on both sides (errors ignored) and asks for
                            // the full check plus a migration with reset.
                            if (e.getMessage() != null && e.getMessage().contains("Unknown column") && e.getMessage().contains("__dbsync_uuid_for_")) {
                                // forget the stored instrumentation version and redo the full check
                                try {
                                    MySqlUtil.executeSql(localc, "DELETE FROM dbsync_config WHERE `key` = 'instrumentation_version'");
                                    MySqlUtil.executeSql(remotec, "DELETE FROM dbsync_config WHERE `key` = 'instrumentation_version'");
                                } catch (Exception ex) { }

                                columnasCompletas = true;
                                migration = true;
                            }

                            if (!localc.isClosed() && !remotec.isClosed()) {
                                retries = nextRetries;
                                continue;
                            }
                        }
                        // reconnect on the next pass of the outer loop
                        break;
                    }
                } finally {
                    syncing = false;
                }
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                // Errors that are not connection errors ask for the full column check on the next
                // connect.
                if (!MySqlUtil.isConnectionError(e)) {
                    columnasCompletas = true;
                }

                String dbInfo = "";
                try {
                    if (e == QueryProfiler.getLastSqlException()) {
                        DbConnection conn = QueryProfiler.getLastConnection();
                        if (conn != null) {
                            dbInfo = String.format(Locale.US, "%s@%s", conn.getCatalog(), conn.unwrap(ConnectionImpl.class).getHost()) + " ";
                        }
                    }
                } catch (Exception ex) {
                    // ignore
                }

                reportError("ERROR: " + dbInfo + e.getClass().getName() + ": " + e.getMessage(), false, false);
                log("ERROR: " + dbInfo + e.getClass().getName() + ": " + e.getMessage() + "\n\n" + Log.getStackTraceString(e));

                // Waits 4 s before reconnecting; an interrupt here leaves runSync with
                // InterruptedException, passing through finally but skipping the final status
                // text.
                Thread.sleep(4000L);
            } finally {
                // Runs on every pass, including the continue after a version mismatch, so no
                // connection stays open from one pass to the next.
                DbUtils.closeQuietly(localc);
                DbUtils.closeQuietly(remotec);
            }
        }


        progressListener.showProgress("", "", "", "Inactivo.");
    }

    /**
     * Each call must match an earlier acquireBusy; unmatched calls drive the counter below zero.
     */
    public static void releaseBusy() {
        busyCounter.getAndDecrement();
    }

    /**
     * While any acquisition is held, isBusy is true and runSync exits without syncing.
     */
    public static void acquireBusy() {
        busyCounter.getAndIncrement();
    }


    /**
     * Converts a stop request into an InterruptedException so startup steps can abort at fixed
     * points.
     */
    private void checkInterrupted() throws InterruptedException {
        if (isStopRequested(Thread.currentThread())) {
            throw new InterruptedException();
        }
    }

    public static boolean isBusy() {
        return busyCounter.get() > 0;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Target of the delayed retry in logMessage; it simply checks again whether the message can be
     * shown now.
     */
    private void logDelayed(String msg, boolean logger, boolean dialog) {
        logMessage(msg, logger, dialog);
    }
}

package app.sync.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.sql.Connection;
import java.sql.SQLException;

import app.dbsync.DatabaseUploader;
import app.jdbc.profiler.DbConnection;
import app.model.TpvConfig;
import app.server.FatalSyncException;
import app.server.PrinterException;
import app.server.ServerException;
import app.server.VersionMismatchException;

import com.bratatix.tpvand2.Tpvand2Application;

import dbsync.DatabaseSchema;
import dbsync.SlaveInfo;
import dbsync.TableConfig;

import logging.Logger3;

/**
 * Servicio de sincronizacion de la PDA (pese al nombre no es una licencia): la PDA trabaja sobre
 * su base de datos local (127.0.0.1) y la sincroniza con la del servidor de PDAs
 * (TpvConfig.pdaDb*) con el motor de dbsync. Mientras la PDA no esta cargada el estado es
 * AWAITING_INSTALL y loadData hace la carga completa; el servicio normal espera en
 * BLOCKED_BY_LICENSING hasta que la comprobacion de licencia de la PDA (LicenseCheckTask) lo
 * desbloquea.
 */
public class LicenseService {

    public static final Logger3 log = Logger3.getLogger("PDA-SYNC");

    /** Perfil de sincronizacion de la PDA (dbsync/profiles/pda.json). */
    static final String PROFILE = "pda";

    /** Pausa entre iteraciones y antes de reintentar una conexion fallida. */
    static final long SYNC_INTERVAL_MS = 5000;
    static final long RETRY_INTERVAL_MS = 15000;

    final Context context;
    final boolean installMode;
    final StateListener listener;

    volatile SyncState state = SyncState.DISCONNECTED;
    private volatile boolean stopped;
    private volatile boolean unblocked;
    private Thread thread;
    private DbConnection localConnection;
    private DbConnection remoteConnection;

    /**
     * With installMode the service only connects and reports AWAITING_INSTALL; the screen then
     * runs loadData.
     */
    public LicenseService(Context context, boolean installMode, StateListener listener) {
        this.context = context;
        this.installMode = installMode;
        this.listener = listener;
    }

    /** True with a PDA server configured that is not this device. */
    public static boolean hasRemoteServer() {
        String host = TpvConfig.pdaDbHost;
        return host != null && !host.isEmpty() && !host.equals("127.0.0.1");
    }

    /** A PDA server other than 127.0.0.1 and the working database on 127.0.0.1. */
    public static boolean isOfflineConfigured() {
        return hasRemoteServer() && "127.0.0.1".equals(TpvConfig.dbHost);
    }

    /**
     * The PDA works on its local copy: articles, families, combined articles and accesses are
     * the server's and the sync leaves them out.
     */
    public static boolean isRestricted() {
        return isOfflineConfigured();
    }

    public SyncState getState() {
        return state;
    }

    /** Starts the service thread from the main looper. */
    public void start() {
        stopped = false;
        new Handler(Looper.getMainLooper()).post(new ServiceStarter(this));
    }

    /** Stops the thread, closes the connections and starts again (after a failed load). */
    public void retry() {
        stop();
        start();
    }

    public void stop() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
        }
        closeConnections();
    }

    /** Lets the service sync once the PDA licence check has passed. */
    public synchronized void unblock() {
        unblocked = true;
        notifyAll();
    }

    void startService() {
        thread = new Thread(new ServiceRunner(this), "PDA-SYNC");
        thread.setUncaughtExceptionHandler(new ThreadErrorHandler(this));
        thread.start();
    }

    void handleUncaught(Thread t, Throwable e) {
        log.error("Error no controlado en " + t.getName(), e);
        setState(SyncState.FATAL_SHUTDOWN);
    }

    void runService() {
        while (!stopped) {
            try {
                setState(SyncState.DISCONNECTED);
                openConnections();
                if (installMode || !isInstalled()) {
                    setState(SyncState.AWAITING_INSTALL);
                    return;
                }
                waitUntilUnblocked();
                setState(SyncState.SYNCING_AFTER_CONNECT);
                // The sync engine works in READ COMMITTED on both sides (the full load, loadData, in REPEATABLE READ).
                localConnection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                remoteConnection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                DatabaseUploader uploader = new DatabaseUploader(TableConfig.loadFromAssets(), DatabaseSchema.forProfile(PROFILE), 500);
                uploader.setDeletionListener(new SyncHandler(this, uploader, localConnection, remoteConnection));
                uploader.setProgressListener(new SyncEventListener(this));
                uploader.setConnections(localConnection, remoteConnection);
                uploader.startSync("PDA Android", slaveName());
                while (!stopped) {
                    uploader.runSync();
                    setState(SyncState.CONNECTED);
                    listener.onSyncDone();
                    Thread.sleep(SYNC_INTERVAL_MS);
                }
            } catch (InterruptedException e) {
                return;
            } catch (PrinterException e) {
                setState(SyncState.FATAL_NOT_REGISTERED);
                return;
            } catch (FatalSyncException e) {
                setState(SyncState.FATAL_DESYNCED);
                return;
            } catch (VersionMismatchException e) {
                setState(SyncState.FATAL_SHUTDOWN);
                return;
            } catch (TooManyRowsException e) {
                setState(SyncState.FATAL_TOO_MANY_ROWS);
                return;
            } catch (SQLException e) {
                log.error("SynchronizationService::Conexion", e);
                listener.onMessage("Sin conexion con el servidor de PDAs: " + e.getMessage());
            } finally {
                if (state != SyncState.AWAITING_INSTALL) {
                    closeConnections();
                }
            }
            try {
                Thread.sleep(RETRY_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The full load of the PDA from its server (SyncInstaller.install). */
    public void loadData() throws Exception {
        if (localConnection == null || remoteConnection == null) {
            openConnections();
        }
        try {
            SyncInstaller.install(localConnection, remoteConnection, slaveName());
        } finally {
            closeConnections();
        }
    }

    private boolean isInstalled() throws SQLException {
        try {
            SlaveInfo info = SlaveInfo.load(remoteConnection, slaveName());
            return info.getInstallDate() != null;
        } catch (ServerException e) {
            return false;
        }
    }

    private synchronized void waitUntilUnblocked() throws InterruptedException {
        while (!unblocked && !stopped) {
            setState(SyncState.BLOCKED_BY_LICENSING);
            wait();
        }
    }

    private void openConnections() throws SQLException {
        setState(SyncState.LOGGING_IN);
        localConnection = TpvConfig.createDataSource().getConnection().unwrap(DbConnection.class);
        remoteConnection = TpvConfig.createPdaDataSource().getConnection().unwrap(DbConnection.class);
    }

    private void closeConnections() {
        close(localConnection);
        close(remoteConnection);
        localConnection = null;
        remoteConnection = null;
    }

    private static void close(Connection c) {
        try {
            if (c != null) c.close();
        } catch (SQLException e) {
        }
    }

    private static String slaveName() {
        return Tpvand2Application.getMachineId();
    }

    private void setState(SyncState newState) {
        if (state == newState) return;
        state = newState;
        log.info("SynchronizationService::State: " + newState);
        listener.onStateChanged(newState);
    }

    /** More rows waiting than a PDA syncs; the service stops in FATAL_TOO_MANY_ROWS. */
    public static class TooManyRowsException extends RuntimeException {
    }
}

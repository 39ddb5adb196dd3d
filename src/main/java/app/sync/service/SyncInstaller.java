/*
 * Rebuilds the local database as a fresh copy of the master and resets sync bookkeeping on both
 * sides, as one strictly ordered sequence. Master-side steps (upgrade, slave registration,
 * download and deletion queues) all happen before anything local is dropped, and the slave record
 * is saved as synced only at the end. An exception at any step aborts the rest; only the master's
 * migration lock is released on the way out, so earlier steps, including the local wipe, are not
 * undone.
 */
package app.sync.service;

import app.db.MySqlUtil;
import app.dbsync.DbSyncMigrator;
import app.dbsync.SlaveSyncStore;
import app.jdbc.profiler.QueryProfiler;
import app.migration.DatabaseMigrator;
import app.model.TpvConfig;
import app.server.ServerException;
import app.ui2.SqlUtils;

import com.mysql.jdbc.ConnectionImpl;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import logging.Logger3;

import dbsync.LocalState;
import dbsync.SlaveInfo;
import dbsync.TableConfig;
import dbsync.TableInfo;

/**
 * Carga completa de la PDA: migrar el servidor, registrar el esclavo, copiar estructura y datos
 * del servidor a la base local, corregir las columnas de sincronizacion, crear las copias
 * {@code _serv} y migrar la base local.
 */
public class SyncInstaller {
    /**
     * localSlaveName names this device's slave record on the master and is given to both sync
     * stores.
     */
    public static void install(Connection localDb, Connection masterDb, String localSlaveName) throws Exception {
        long startMs = System.currentTimeMillis();

        // The local database is emptied further down, so a master that resolves to this device
        // would have its own data dropped (a second database on this device's server is not).
        InetAddress masterAddress = InetAddress.getByName(masterDb.unwrap(ConnectionImpl.class).getHost());
        // Catalogs are compared only when the address is local; e.g. a loopback master whose
        // catalog differs from localDb's is allowed.
        if (isOwnAddress(masterAddress) && masterDb.getCatalog().equals(localDb.getCatalog())) {
            throw new RuntimeException("No se permite realizar una carga contra la propia PDA. Compruebe los datos de conexión.");
        }

        QueryProfiler.log.setLevel(-1);
        TableConfig tableConfig = TableConfig.loadFromAssets();
        SlaveSyncStore localStore = new SlaveSyncStore(tableConfig, localDb, localSlaveName);
        SlaveSyncStore masterStore = new SlaveSyncStore(tableConfig, masterDb, localSlaveName);
        // The migrators work through data sources built by TpvConfig, not through localDb and
        // masterDb.
        DbSyncMigrator localMigrator = new DbSyncMigrator(tableConfig, TpvConfig.createDataSource(), null);
        DbSyncMigrator masterMigrator = new DbSyncMigrator(tableConfig, TpvConfig.createPdaDataSource(), null);

        Logger3 log = LicenseService.log;
        log.info("Reseteando configuracion local de licencia...");
        // Licensing is reset and offline use disabled (PERMITIDO_SIN_CONEXION = 0) before the
        // master is contacted, and nothing here restores them if a later step fails.
        Database.resetLicense();
        Database.execSqliteChecked("UPDATE config SET PERMITIDO_SIN_CONEXION = 0");

        log.info("Esperando turno para migracion...");
        // Waits for the master's migration lock; the finally below releases it whether or not
        // upgradeAll succeeds.
        masterMigrator.acquireMigrationLock();
        AppUtils.logEvent(masterDb, "PDAINSTALL", "INICIO CARGA DE PDA", "", "", 0, 0.0, 0, false, "");
        try {
            log.info("Migrando servidor...");
            masterMigrator.upgradeAll();
        } finally {
            masterMigrator.releaseMigrationLock();
        }

        log.info("Registrando en servidor...");
        SlaveInfo slaveInfo;
        try {
            // A ServerException from load is treated as the slave not being registered yet: it is
            // registered and loaded again, and a second failure propagates.
            slaveInfo = SlaveInfo.load(masterDb, localSlaveName);
        } catch (ServerException e) {
            masterStore.registerSlave();
            slaveInfo = SlaveInfo.load(masterDb, localSlaveName);
        }

        log.info("Configurando progreso de descarga...");
        // The master records what this slave must download and delete before any local data is
        // dropped.
        masterStore.stampSequences();
        masterStore.initAllDownloads();
        masterStore.queueAllDeletions();

        log.info("Vaciando base de datos local...");
        localStore.dropAllObjects();
        // Runs before any table is recreated, so tables created without an explicit charset take
        // latin1 with latin1_spanish_ci.
        MySqlUtil.executeSql(localDb,
                "ALTER DATABASE " + SqlUtils.quoteIdentifier(localDb.getCatalog()) + " CHARACTER SET latin1 COLLATE 'latin1_spanish_ci'");

        log.info("Copiando estructura de tablas...");
        MySqlUtil.copyAllTables(localDb, masterDb, false, TpvConfig.compressTables);

        // Excluded from the whole-table copy: the seven tables refiltered in pass (2) and ten more
        // that receive no rows in either pass.
        List<String> tablesToSkip = Arrays.asList("p1011997", "p2011997", "q1011997", "q2011997", "cobros_p1", "logos", "logos2",
                "cu011997", "b4011997", "stock", "x1011997", "x2011997", "y1011997", "y2011997", "linea_tiempo", "logos_debug", "cajonaut");
        log.info("Borrando tablas del sincronizador copiadas a base de datos local...");
        for (String tableName : localStore.listTableNames()) {
            if (tableName.startsWith("dbsync_")) {
                localDb.createStatement().execute("DROP TABLE `" + tableName + "`");
            }
        }

        log.info("Copiando datos de tablas (1)...");
        for (String tableName : localStore.listTableNames()) {
            if (tableName.startsWith("dbsync_")) { continue; }
            if (tablesToSkip.contains(tableName)) { continue; }
            masterDb.setAutoCommit(false);
            MySqlUtil.copyTableData(localDb, tableName, masterDb, tableName);
            masterDb.setAutoCommit(true);
        }

        log.info("Copiando datos de tablas (2)...");
        // Temporary tables belong to this master session, so leftovers from an earlier run on the
        // same connection are dropped first or the creates below would fail.
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_p1011997");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_p2011997");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_cobros_p1");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_logos");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_logos2");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_cu011997");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_stock");
        // Only headers with enlazado not 'S' are taken; a NULL enlazado is excluded too, since !=
        // against NULL is never true. Lines, payments and logos follow those headers, and logos2
        // follows those logos.
        MySqlUtil.executeSql(masterDb, "create temporary table tmp_p1011997 engine=myisam as select p1.* from p1011997 p1 where enlazado != 'S'");
        MySqlUtil.executeSql(masterDb, "create temporary table tmp_p2011997 engine=myisam as select p2.* from p2011997 p2 join tmp_p1011997 p1 on (p1.n_parte = p2.n_parte)");
        MySqlUtil.executeSql(masterDb, "create temporary table tmp_cobros_p1 engine=myisam as select cp1.* from cobros_p1 cp1 join tmp_p1011997 p1 on (p1.n_parte = cp1.n_parte)");
        MySqlUtil.executeSql(masterDb, "create temporary table tmp_logos engine=myisam as select lg.* from logos lg join tmp_p1011997 p1 on (p1.n_parte = lg.id_doc)");
        MySqlUtil.executeSql(masterDb, "create temporary table tmp_logos2 engine=myisam as select lg2.* from logos2 lg2 join tmp_logos lg on (lg.id = lg2.cab)");
        // Same NULL rule: a row with NULL cliente or estado is left out.
        MySqlUtil.executeSql(masterDb, "create temporary table tmp_cu011997 engine=myisam as select cu.* from cu011997 cu WHERE cliente != 1 AND estado <> 'L'");
        // Keeps, per warehouse, article and both characteristics, the row or rows with the latest
        // fecha; <=> lets NULL characteristics match each other. E.g. two rows for one article and
        // warehouse with NULL characteristics keep only the later one, and rows tied on the latest
        // fecha are all kept.
        MySqlUtil.executeSql(masterDb, "create temporary table tmp_stock engine=myisam as SELECT st.* FROM stock st JOIN ( SELECT st2.id_almacen, st2.id_articulo, st2.caracteristica1, " +
                "st2.caracteristica2, MAX(st2.fecha) AS fecha FROM stock st2 GROUP BY st2.id_articulo, st2.id_almacen, st2.caracteristica1, st2.caracteristica2 ) st2 " +
                "ON (st.id_almacen = st2.id_almacen AND st.id_articulo = st2.id_articulo AND st.caracteristica1 <=> st2.caracteristica1 AND " +
                "st.caracteristica2 <=> st2.caracteristica2 AND st.fecha = st2.fecha) ");

        // These copies must read through masterDb, the only session that can see the temporary
        // tables; each fills the local table of the real name.
        masterDb.setAutoCommit(false);
        MySqlUtil.copyTableData(localDb, "p1011997", masterDb, "tmp_p1011997");
        MySqlUtil.copyTableData(localDb, "p2011997", masterDb, "tmp_p2011997");
        MySqlUtil.copyTableData(localDb, "cobros_p1", masterDb, "tmp_cobros_p1");
        MySqlUtil.copyTableData(localDb, "logos", masterDb, "tmp_logos");
        MySqlUtil.copyTableData(localDb, "logos2", masterDb, "tmp_logos2");
        MySqlUtil.copyTableData(localDb, "cu011997", masterDb, "tmp_cu011997");
        MySqlUtil.copyTableData(localDb, "stock", masterDb, "tmp_stock");
        masterDb.setAutoCommit(true);

        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_p1011997");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_p2011997");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_cobros_p1");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_logos");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_logos2");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_cu011997");
        MySqlUtil.executeSql(masterDb, "drop temporary table if exists tmp_stock");

        log.info("Corrigiendo columnas de sincronizacion...");
        // Each non-dbsync table with a configured primary key gets its sync columns reset: master
        // key equal to local key, nothing pending or partial, and dirty set to 1; tables missing
        // from the config are left as copied.
        for (String tableName : localStore.listTableNames()) {
            if (tableName.startsWith("dbsync_")) { continue; }
            TableInfo tableInfo;
            String keyColumn = (tableInfo = tableConfig.getTable(tableName)) != null
                    ? tableInfo.getPrimaryKey() : null;

            if (keyColumn != null) {
                localDb.createStatement().execute("UPDATE `" + tableName + "` SET __dbsync_master_pk = NULL");
                localDb.createStatement().execute("UPDATE `" + tableName + "` SET __dbsync_master_pk = `" + keyColumn + "`, __dbsync_pending_upload = 0, __dbsync_uploader_id = 0, __dbsync_dirty = 1, __dbsync_seq = NULL, __dbsync_partial = 0, __dbsync_master_partial = 0, __dbsync_inserted_flag = 0");
            }
        }

        log.info("Creando p1_serv...");
        // The copy keeps the original's CREATE TABLE with only the first backquoted name changed,
        // and is filled after the sync-column reset, so it holds the reset values.
        String p1ServSql = MySqlUtil.getCreateTableSql(localDb, "p1011997")
                .replaceFirst("`p1011997`", "`p1011997_serv`");
        localDb.createStatement().execute(p1ServSql);
        localDb.createStatement().execute("INSERT INTO p1011997_serv SELECT * FROM p1011997");

        log.info("Creando p2_serv...");
        String p2ServSql = MySqlUtil.getCreateTableSql(localDb, "p2011997")
                .replaceFirst("`p2011997`", "`p2011997_serv`");
        localDb.createStatement().execute(p2ServSql);
        localDb.createStatement().execute("INSERT INTO p2011997_serv SELECT * FROM p2011997");

        log.info("Migrando base de datos local...");
        localMigrator.migrateSchema();
        localMigrator.instrumentDatabase();

        // The slave is marked on the master as in sync with nothing pending, last synced and
        // installed now.
        slaveInfo.setUploadPending(false);
        slaveInfo.setDownloadPending(false);
        slaveInfo.setDesynced(false);
        slaveInfo.setLastSyncDate(new Date());
        slaveInfo.setInstallDate(new Date());
        slaveInfo.save(masterDb);

        // local_last_iteration_time is set to now, formatted with SqlUtils.DATE_TIME_FORMAT, and
        // local_desynced to 0.
        LocalState.setConfigValue(localDb, "local_last_iteration_time", SqlUtils.DATE_TIME_FORMAT.format(new Date()));
        LocalState.setConfigValue(localDb, "local_desynced", "0");

        new DatabaseMigrator().installStoredProcedures(localDb);
        AppUtils.logEvent(masterDb, "PDAINSTALL", "FIN CARGA DE PDA", "", "", 0, 0.0, 0, false, "");

        long elapsedMs = System.currentTimeMillis() - startMs;
        log.info("Completada instalacion en " + elapsedMs + "ms.");
    }

    public static boolean isOwnAddress(InetAddress addr) {
        if (addr.isAnyLocalAddress() || addr.isLoopbackAddress()) {
            return true;
        }
        try {
            return NetworkInterface.getByInetAddress(addr) != null;
        } catch (SocketException e) {
            return false;
        }
    }
}

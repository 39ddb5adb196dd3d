package dbsync;

import com.mysql.jdbc.ConnectionImpl;

import common.DayCodes;

import app.db.MySqlUtil;
import app.db.StorageEngine;

import app.ui2.Logger2;
import logging.Logger3;

import util.StringUtils3;
import util.ThreadUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.jdbc.profiler.DbConnection;

import app.bd.SqlUtil;

import app.server.FatalSyncException;
import app.server.PrinterException;
import app.server.VersionMismatchException;

import schema.HostTracker;
import schema.DatabaseSchema;
import schema.SlaveInfo;
import schema.TableConfig;

import org.apache.commons.dbutils.DbUtils;

public class Dispatcher {
    private static final Logger3 LOG = Logger3.getLogger("dbsync", -2);
    public String lastSlaveName = "";
    public String lastSlaveHost = "";
    private SlaveInfo slaveInfo;
    private boolean dirtyCheck;
    private int dirtyCheckLevel;
    public String errorText = "";
    private boolean checkedFlag;
    private int deleteCount;
    private int batchFactor;
    public boolean paused;
    private boolean suspended;
    private boolean exclusiveMode;
    private boolean aborted;
    private boolean autoCommit;
    private boolean hasChanges;
    private boolean autoUpload = true;
    private boolean filterByTables = false;
    private Set<String> allowedTables = new HashSet<>();
    private List<String> excludedTables = new ArrayList<>();
    private ProgressListener progressListener;
    private DbConnection localConn;
    private DbConnection downloadConnection;
    private HostTracker hostTracker = new HostTracker();
    private Date createdAt;
    private Date lastDailyCheck;
    private TableConfig config;
    private DatabaseSchema context;
    private Database deletionListener;
    private int attempts;
    private int retryCount;
    public Set<String> oldRowTables = new HashSet<>();
    public Set<String> columnNames = new HashSet<>();
    public Set<String> manualTables = new HashSet<>();
    public Set<String> partialLocalTables = new HashSet<>();
    public Set<String> partialRemoteTables = new HashSet<>();
    final String[] tableNamesBuffer = new String[2];

    public Dispatcher setBulkMode(boolean checked, int deleteCount) {
        this.checkedFlag = checked;
        this.deleteCount = deleteCount;
        return this;
    }

    public Dispatcher setDirtyCheck(boolean dirtyCheck, int dirtyCheckLevel) {
        this.dirtyCheck = dirtyCheck;
        this.dirtyCheckLevel = dirtyCheckLevel;
        return this;
    }

    public void createUuids(String tbl) throws SQLException, InterruptedException {
        int affectedRows;
        checkAutoCommit(true);
        if (this.progressListener != null)
            this.progressListener.showProgress(tbl, "", "Actualizando de version anterior, espere por favor (Creando UUIDs)...", "");
        String sqlBase = "UPDATE `" + tbl + "` t \n";
        sqlBase += "FORCE INDEX (__dbsync_uuid) \n";
        sqlBase += "SET \n";
        sqlBase += "t.__dbsync_uuid = " + ContextUtils.uuidExpression("t", getPrimaryKey(tbl)) + " \n";
        sqlBase += "WHERE \n";
        sqlBase += "t.__dbsync_uuid IS NULL \n";
        String remoteSql = sqlBase + "AND t.__dbsync_master_pk IS NULL \n";
        // The local statement drops the FORCE INDEX hint and the remote one keeps it. Both touch
        // only rows that have neither a UUID nor a master key.
        String localSql = remoteSql.replace("FORCE INDEX (__dbsync_uuid)", "");

        // Local rows without a master: generate UUIDs in batches
        ResultSet rs = this.localConn.createStatement().executeQuery("SELECT COUNT(*) cnt FROM `" + tbl + "` WHERE __dbsync_uuid IS NULL AND __dbsync_master_pk IS NULL");
        rs.first();
        int remaining = rs.getInt("cnt");

        // Each pass fills at most 5000 rows, and the WHERE clause then excludes them, so the loop
        // ends once an UPDATE changes nothing. The count is only for display, e.g. 12000 → 7000 →
        // 2000 → 0.
        while (true) {
            if (this.progressListener != null)
                this.progressListener.showProgress(tbl, remaining + " filas restantes", "Actualizando de version anterior, espere por favor (Creando UUIDs, BD local)...", "");
            affectedRows = this.localConn.createStatement().executeUpdate(localSql + ' ' + "LIMIT 5000");
            if (affectedRows <= 0) {
                break;
            }
            ThreadUtils.sleep(100L);
            remaining -= affectedRows;
        }

        // Same for the remote database
        rs = this.downloadConnection.createStatement().executeQuery("SELECT COUNT(*) cnt FROM `" + tbl + "` WHERE __dbsync_uuid IS NULL AND __dbsync_master_pk IS NULL");
        rs.first();
        remaining = rs.getInt("cnt");

        while (true) {
            if (this.progressListener != null)
                this.progressListener.showProgress(tbl, remaining + " filas restantes", "Actualizando de version anterior, espere por favor (Creando UUIDs, BD remota)...", "");
            affectedRows = this.downloadConnection.createStatement().executeUpdate(remoteSql + ' ' + "LIMIT 5000");
            if (affectedRows <= 0) {
                break;
            }
            remaining -= affectedRows;
            ThreadUtils.sleep(100L);
        }

        // After both loops have returned zero rows, one unbounded pass per side picks up only rows
        // that arrived after the last batch ran.
        executeSql(this.localConn, localSql);
        executeSql(this.downloadConnection, remoteSql);

        // Local rows linked to a master row: copy the master's UUID, or unlink if the master row is gone
        String sourceTable = "tmp_dbsync_uuid_fix_1";
        String hasUuidTable = "tmp_dbsync_uuid_fix_2";
        String selectSql = "SELECT __dbsync_master_pk AS mpk FROM `" + tbl + "` WHERE __dbsync_uuid IS NULL AND __dbsync_master_pk IS NOT NULL LIMIT 5000";

        rs = this.localConn.createStatement().executeQuery("SELECT COUNT(*) cnt FROM `" + tbl + "` WHERE __dbsync_uuid IS NULL AND __dbsync_master_pk IS NOT NULL");
        rs.first();
        int cnt = rs.getInt("cnt");

        // Each pass copies up to 5000 local master keys to the remote side and left-joins them
        // against the remote table. It then brings back whether each master row exists and what
        // its UUID is.
        do {
            waitWhileRunning();
            checkInterrupted();
            try {
                if (this.progressListener != null)
                    this.progressListener.showProgress(tbl, cnt + " filas restantes", "Actualizando de version anterior, espere por favor (Descargando UUIDs)...", "");

                MySqlUtil.copyTable(this.localConn, selectSql, this.downloadConnection, sourceTable, "INDEX idx (mpk)", StorageEngine.MEMORY, "", false, false);

                String joinSql = "SELECT t2.mpk AS mpk, (t.`" + getPrimaryKey(tbl) + "` IS NOT NULL) AS row_exists, t.__dbsync_uuid AS uuid ";
                joinSql += "FROM " + sourceTable + " t2 ";
                joinSql += "LEFT JOIN `" + tbl + "` t ON (t2.mpk = t.`" + getPrimaryKey(tbl) + "`) ";
                MySqlUtil.copyTable(this.downloadConnection, joinSql + "LIMIT 5000", this.localConn, hasUuidTable, "INDEX idx (mpk)", StorageEngine.MEMORY, "", false, false);

                String updateSql = "UPDATE `" + tbl + "` t \n";
                updateSql += "JOIN " + hasUuidTable + " t2 ON (t.__dbsync_master_pk = t2.mpk) \n";
                updateSql += "SET \n";
                updateSql += "t.__dbsync_uuid = t2.uuid \n";
                updateSql += "WHERE \n";
                updateSql += "t.__dbsync_uuid IS NULL \n";
                updateSql += "AND t.__dbsync_master_pk IS NOT NULL \n";
                updateSql += "AND t2.mpk IS NOT NULL \n";
                // Only rows whose master still exists and already has a UUID receive it.
                updateSql += "AND t2.row_exists \n";
                updateSql += "AND t2.uuid IS NOT NULL \n";
                int resolved = this.localConn.createStatement().executeUpdate(updateSql);

                updateSql = "UPDATE `" + tbl + "` t \n";
                updateSql += "JOIN " + hasUuidTable + " t2 ON (t.__dbsync_master_pk = t2.mpk) \n";
                updateSql += "SET \n";
                updateSql += "t.__dbsync_master_pk = NULL \n";
                updateSql += "WHERE \n";
                updateSql += "t.__dbsync_uuid IS NULL \n";
                updateSql += "AND t.__dbsync_master_pk IS NOT NULL \n";
                updateSql += "AND t2.mpk IS NOT NULL \n";
                // Rows whose master row is gone are unlinked, so the next SELECT no longer returns
                // them.
                updateSql += "AND NOT t2.row_exists \n";
                int missing = this.localConn.createStatement().executeUpdate(updateSql);
                Logger2.debug("DESENLAZADAS " + missing + " FILAS en " + tbl);

                // The loop stops on the first pass that neither resolves nor unlinks any row. Rows
                // whose remote master has a NULL UUID are left as they are.
                if (resolved == 0 && missing == 0) {
                    return;
                }
                // Unlinked rows are not subtracted, so this count only drives the progress text.
                cnt -= resolved;
            } finally {
                MySqlUtil.dropTempTable(this.downloadConnection, sourceTable);
                MySqlUtil.dropTempTable(this.localConn, hasUuidTable);
            }
        } while (true);
    }

    /**
     * result and changedOut are one-element output flags. They are only ever OR'ed, so once set
     * they stay true. changedOut reacts only to syncable tables.
     */
    public boolean downloadChanges(boolean[] result, boolean[] changedOut) throws SQLException, InterruptedException {
        checkAutoCommit(false);
        boolean[] hasMoreDeletions = {false};
        Set<String> tablesToLink = new HashSet<>();
        for (String tableName : getTableNames()) {
            if (((canUploadInsertOnly(tableName, this.exclusiveMode) || canDownloadTable(tableName, this.exclusiveMode))
                    && this.columnNames.contains(tableName)) || this.oldRowTables.contains(tableName)) {
                tablesToLink.add(tableName.toLowerCase());
            }
        }
        // Preprocessing runs with autocommit on. Autocommit is then switched off, so each table's
        // download is committed by pingAndCommit.
        this.downloadConnection.setAutoCommit(true);
        preprocessTables(this.downloadConnection, tablesToLink);
        this.downloadConnection.setAutoCommit(false);
        for (String tableName : getTableNames()) {
            if (canDownloadTable(tableName, this.exclusiveMode) && this.columnNames.contains(tableName)) {
                long startTime = System.currentTimeMillis();
                LOG.info("Descargando borrados: " + tableName);
                boolean downloaded = downloadDeletions(tableName, hasMoreDeletions);
                result[0] = result[0] || downloaded;
                if (isSyncable(tableName)) {
                    changedOut[0] = changedOut[0] || downloaded;
                }
                LOG.debug("Completado en %dms", System.currentTimeMillis() - startTime);
                pingAndCommit();
                waitWhileRunning();
                checkInterrupted();
            }
        }
        // When any table's deletion batch was full, rows are not downloaded in this call.
        // Returning false lets the caller run again, so deletions are always drained before rows.
        if (hasMoreDeletions[0]) {
            LOG.info("Saliendo de ciclo, hay mas borrados que bajar");
            pingAndCommit();
            return false;
        } else {
            Set<String> hasNewRows = new HashSet<>();
            for (String tableName : getTableNames()) {
                if (this.oldRowTables.contains(tableName)) {
                    RangeMarker progress = getDownloadProgress(tableName + "_OLDROWS");
                    // A stored _OLDROWS cursor is followed only when neither bound is -1.
                    if (progress.start != -1 && progress.end != -1) {
                        boolean downloaded = downloadTable(tableName, tableName + "_OLDROWS", !this.context.getState(tableName).hasLocalUuids());
                        result[0] = result[0] || downloaded;
                        RangeMarker updated = getDownloadProgress(tableName + "_OLDROWS");
                        RangeMarker actual = getLastSeq(tableName, new RangeMarker());
                        // The cursor is reset once it has reached the newest clean sequenced row,
                        // or when the table has no such row.
                        if ((updated.start == actual.start && updated.end == actual.end) ||
                                (actual.start == -1 && actual.end == -1)) {
                            saveDownloadProgress(tableName + "_OLDROWS", new RangeMarker());
                        }
                        hasNewRows.add(tableName);
                        hasNewRows.addAll(findTablesWithColumn(tableName));
                    }
                    checkInterrupted();
                }
                if (canUploadInsertOnly(tableName, this.exclusiveMode) && this.columnNames.contains(tableName)) {
                    long startTime = System.currentTimeMillis();
                    LOG.info("Descargando filas cambiadas: " + tableName);
                    boolean downloaded = downloadTable(tableName, tableName, !this.context.getState(tableName).hasLocalUuids());
                    result[0] = result[0] || downloaded;
                    if (isSyncable(tableName)) {
                        changedOut[0] = downloaded || changedOut[0];
                    }
                    if (downloaded) {
                        hasNewRows.addAll(findTablesWithColumn(tableName));
                    }
                    LOG.debug("Completado en %dms", System.currentTimeMillis() - startTime);
                    checkInterrupted();
                }
            }
            for (String tableName : getTableNames()) {
                // Low priority is passed as true here regardless of exclusiveMode, so partial
                // fixing covers the low-priority tables too.
                if (canUploadInsertOnly(tableName, true) &&
                        (this.columnNames.contains(tableName) || hasNewRows.contains(tableName) || this.partialLocalTables.contains(tableName))) {
                    long startTime = System.currentTimeMillis();
                    LOG.info("Corrigiendo parciales locales: " + tableName);
                    fixLocalPartials(this.localConn, tableName);
                    LOG.debug("Completado en %dms", System.currentTimeMillis() - startTime);
                    checkInterrupted();
                }
            }
            pingAndCommit();
            waitWhileRunning();
            checkInterrupted();
            return true;
        }
    }

    public boolean downloadDeletions(String tbl, boolean[] result) throws SQLException {
        checkAutoCommit(false);
        setSyncInfo(tbl, "", "Descargando borrados", "Sincronizando...", true);
        if (this.progressListener != null && this.progressListener.isActive()) {
            int pending = countPendingDeletions(tbl);
            setSyncInfo(tbl, pending + " filas restantes", "Descargando borrados", "Sincronizando...", true);
            if (this.progressListener != null)
                this.progressListener.showState(true, false, true, tbl, pending);
        }
        // At most batchFactor*20 deletions are fetched per call, and more are flagged once
        // batchFactor or more arrived. For example, a batchFactor of 50 fetches up to 1000 and
        // flags at 50.
        int limit = this.batchFactor * 20;
        ResultSet rsTemp = null;
        Statement stmt = null;
        try {
            String selectSql;
            // Selects remote deletions for this table that have no processed marker for this
            // slave.
            selectSql = "select `dbsync_deletions`.* from dbsync_deletions left join dbsync_deletion_processed on (`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` and `dbsync_deletion_processed`.`slave_id` = " + slaveInfo.getId() + ") where `dbsync_deletion_processed`.`id` is null and `dbsync_deletions`.`table` = " + DayCodes.quoteString(tbl) + " limit " + limit;
            // The batch is staged in a remote MEMORY table and read back. The same rows are then
            // written into a local table of the same name.
            stmt = MySqlUtil.copyTable(this.downloadConnection, selectSql, this.downloadConnection, "dbsync_temp_deletions", "", StorageEngine.MEMORY, "SELECT * FROM dbsync_temp_deletions", true, true);
            rsTemp = stmt.getResultSet();
            // An empty batch returns false before anything local is touched.
            if (!rsTemp.isBeforeFirst()) return false;
            MySqlUtil.writeResultSetInserts(rsTemp, this.localConn, "dbsync_temp_deletions", "", StorageEngine.MEMORY, "", false, false);
            ResultSet rsDeletionCount = this.localConn.createStatement().executeQuery("SELECT COUNT(*) FROM dbsync_temp_deletions");
            if (rsDeletionCount.next()) {
                if (rsDeletionCount.getInt(1) >= this.batchFactor) {
                    result[0] = true;
                }
            } else throw new RuntimeException("ERROR rsDeletionCount");
            // Rewrites table_pk from the master key to the matching local primary key. Deletions
            // with no local row end up with a NULL table_pk.
            selectSql = "update `dbsync_temp_deletions` left join `" + tbl + "`";
            selectSql += " on `" + tbl + "`.`__dbsync_master_pk` = `dbsync_temp_deletions`.`table_pk` ";
            selectSql += "set ";
            selectSql += "`dbsync_temp_deletions`.`table_pk` = `" + tbl + "`.`" + getPrimaryKey(tbl) + "` , ";
            selectSql += "`dbsync_temp_deletions`.`table_master_pk` = `" + tbl + "`.`__dbsync_master_pk` ";
            executeSql(this.localConn, selectSql);
            // Drops deletions that match no local row, so the steps below only see rows that exist
            // here.
            selectSql = "delete from `dbsync_temp_deletions`";
            selectSql += " where `table_pk` is null";
            executeSql(this.localConn, selectSql);
            // Removes earlier local deletion records for the same table and key, together with
            // their processed markers, before they are inserted again.
            selectSql = "delete `dbsync_deletions`, `dbsync_deletion_processed`";
            selectSql += " from `dbsync_temp_deletions`";
            selectSql += " inner join `dbsync_deletions`";
            selectSql += " on ( ";
            selectSql += "`dbsync_temp_deletions`.`table` = `dbsync_deletions`.`table` ";
            selectSql += "and `dbsync_temp_deletions`.`table_pk` = `dbsync_deletions`.`table_pk`";
            selectSql += ") left join `dbsync_deletion_processed` on ( ";
            selectSql += "`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` ";
            selectSql += ") ";
            executeSql(this.localConn, selectSql);
            selectSql = "insert into `dbsync_deletions` (";
            selectSql += "`table`, `table_pk`, `table_master_pk`, `deletion_time`";
            selectSql += ")";
            selectSql += "select `table`, `table_pk`, `table_master_pk`, CURRENT_TIMESTAMP() from ";
            selectSql += "`dbsync_temp_deletions`";
            executeSql(this.localConn, selectSql);
            // The left join with the IS NOT NULL filter deletes only local rows named in the
            // batch.
            selectSql = "delete `" + tbl + "`";
            selectSql += " from `" + tbl + "`";
            selectSql += " left join `dbsync_temp_deletions`";
            selectSql += " on `dbsync_temp_deletions`.`table_pk` = `" + tbl + "`.`" + getPrimaryKey(tbl) + "`";
            selectSql += " where `dbsync_temp_deletions`.`table_pk` is not null ";
            executeSql(this.localConn, selectSql);
            // INSERT IGNORE tolerates markers that already exist for the new local deletion
            // records.
            selectSql = "insert ignore into `dbsync_deletion_processed` (`deletion_id`, `slave_id`) ";
            selectSql += "select `dbsync_deletions`.`id` as `deletion_id`, 0 as `slave_id` from `dbsync_deletions` ";
            selectSql += "inner join `dbsync_temp_deletions` on (";
            selectSql += "    `dbsync_temp_deletions`.`table` = `dbsync_deletions`.`table` ";
            selectSql += "    and `dbsync_temp_deletions`.`table_pk` = `dbsync_deletions`.`table_pk`";
            selectSql += ")";
            executeSql(this.localConn, selectSql);
            // Tells the remote side which deletions this slave has applied. Nothing here commits,
            // so this write is committed with the local changes by the caller's pingAndCommit.
            selectSql = "insert into `dbsync_deletion_processed` (`deletion_id`, `slave_id`) ";
            selectSql += "select `id` as `deletion_id`, ?1 as `slave_id` from `dbsync_temp_deletions`";
            SqlUtil.runProcedureWithArgs(this.downloadConnection, selectSql, Arrays.asList(new CharSequence[]{SqlUtil.intToString(slaveInfo.getId())}));
            if (deletionListener != null) deletionListener.execute(tbl);
        } finally {
            // Closes the statement returned by copyTable and its result set even when a step
            // fails.
            DbUtils.close(rsTemp);
            DbUtils.close(stmt);
        }
        return true;
    }

    public void loadTableLists() throws SQLException, PrinterException {
        checkAutoCommit(true);
        this.manualTables.clear();
        this.partialLocalTables.clear();
        if (this.exclusiveMode) {
            LOG.notice("Buscando tablas a procesar (baja prioridad)...");
            setSyncInfo("", "", "Buscando tablas a procesar (incl. baja prioridad)...", "Sincronizando...", false);
        } else {
            LOG.notice("Buscando tablas a procesar...");
            setSyncInfo("", "", "Buscando tablas a procesar...", "Sincronizando...", false);
        }
        loadPendingState();
        loadPendingUploads();
        LOG.notice("Tablas a bajar: " + StringUtils3.join(this.columnNames, ","));
        LOG.notice("Tablas con parciales en local: " + StringUtils3.join(this.partialLocalTables, ","));
        LOG.notice("Tablas a subir: " + StringUtils3.join(this.manualTables, ","));
        LOG.notice("Tablas con parciales en remoto: " + StringUtils3.join(this.partialRemoteTables, ","));
    }

    /**
     * start holds last_seq and end holds last_pk. When no row is stored, the RangeMarker comes
     * back as freshly constructed.
     */
    public RangeMarker getDownloadProgress(String tbl) throws SQLException {
        RangeMarker rm = new RangeMarker();
        PreparedStatement pstmt = this.downloadConnection
                .prepare("select `last_seq`, `last_pk` from `dbsync_slave_download_progress` where `slave_id` = ? and `table` = ?");
        try {
            pstmt.setInt(1, this.slaveInfo.getId());
            pstmt.setString(2, tbl);
            ResultSet rsProgress = pstmt.executeQuery();
            try {
                if (rsProgress.next()) {
                    rm.start = rsProgress.getLong(1);
                    rm.end = rsProgress.getLong(2);
                }
            } finally {
                rsProgress.close();
            }
        } finally {
            pstmt.close();
        }
        return rm;
    }

    /**
     * Names are stored with their _OLDROWS suffix.
     */
    public void loadOldRowTables() throws SQLException {
        Statement stmt = this.downloadConnection.createStatement();
        ResultSet rsOld = stmt.executeQuery(
                "SELECT `table` FROM `dbsync_slave_download_progress` WHERE `slave_id` = " +
                        this.slaveInfo.getId() + " AND `table` LIKE '%_OLDROWS'");
        this.oldRowTables.clear();
        while (rsOld.next()) {
            this.oldRowTables.add(rsOld.getString("table"));
        }
        DbUtils.closeQuietly(rsOld);
        DbUtils.closeQuietly(stmt);
    }

    /**
     * Returns false when the table has no parents. Otherwise it returns true as soon as one parent
     * foreign key needs a join.
     */
    public boolean needsSync(String tbl) {
        if (tbl.equals("cu011997")) return true;
        Map<String, String> parentTables = getTableOptions(tbl);
        if (parentTables == null) return false;
        if (parentTables.size() == 0) return false;
        for (Map.Entry<String, String> entry : parentTables.entrySet()) {
            String parentTbl = entry.getKey();
            String fkCol = entry.getValue();
            if (needsFkJoin(tbl, parentTbl, fkCol)) return true;
        }
        return false;
    }

    /**
     * Counts clean rows past the (seq, pk) cursor, plus every dirty row. With a cursor of (40, 7),
     * it counts seq > 40, seq = 40 with pk > 7, and all dirty rows.
     */
    public int countRemainingRows(String tname, String rangeKey, RangeMarker rm) throws SQLException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int result = 0;
        String dirtyCol = "__dbsync_dirty", seqCol = "__dbsync_seq";
        this.context.getState(tname);
        if (this.dirtyCheck) {
            getTableSlaveKey(tname);
            getTableFilter(tname);
            getTableOrder(tname);
        }
        try {
            String idxName = "__dbsync_dirty__seq__pk";
            String sqlCount = "SELECT COUNT(*) FROM `" + tname + "` FORCE INDEX (" + idxName + ") WHERE (";
            // start fills both seq placeholders and end fills the key placeholder. The >= branch
            // therefore only matters when seq equals the cursor.
            sqlCount += "(`" + dirtyCol + "` = 0 AND `" + seqCol + "` IS NOT NULL AND (`" + seqCol + "` > ?  ";
            sqlCount += " OR (`" + seqCol + "` >= ? AND `" + rangeKey + "` > ?)) ";
            sqlCount += ") OR (`" + dirtyCol + "` = 1 ";
            sqlCount += ")) ";
            pstmt = this.downloadConnection.prepare(sqlCount);
            pstmt.setLong(1, rm.start);
            pstmt.setLong(2, rm.start);
            pstmt.setLong(3, rm.end);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                Logger2.trace("Filas restantes a descargar para " + tname + ": " + rs.getInt(1));
                result = rs.getInt(1);
            } else {
                Logger2.trace("Filas restantes a descargar para " + tname + ": 0*");
                result = 0;
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(pstmt);
        }
        return result;
    }

    /**
     * Returns the highest (seq, pk) among clean rows past the cursor. When no such row exists, it
     * returns (-1, -1).
     */
    public RangeMarker getLastSeq(String tname, RangeMarker start) throws SQLException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String dirtyCol = "__dbsync_dirty", seqCol = "__dbsync_seq";
        String rangeKey = getPrimaryKey(tname);
        RangeMarker end = new RangeMarker();
        end.start = -1L;
        end.end = -1L;
        try {
            String forcedIdx = "__dbsync_dirty__seq__pk";
            String sqlCur = "select __dbsync_seq, `" + rangeKey + "` from `" + tname + "` FORCE INDEX (" + forcedIdx + ") where `" + dirtyCol + "` = 0 and `" + seqCol + "` is not null and (";
            sqlCur += "  `" + seqCol + "` > ?  ";
            sqlCur += " or (`" + seqCol + "` >= ? and `" + rangeKey + "` > ?)";
            sqlCur += ") order by `" + seqCol + "` desc, `" + rangeKey + "` desc limit 1";
            pstmt = this.downloadConnection.prepare(sqlCur);
            pstmt.setLong(1, start.start);
            pstmt.setLong(2, start.start);
            pstmt.setLong(3, start.end);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                end.start = rs.getLong(1);
                end.end = rs.getLong(2);
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(pstmt);
        }
        return end;
    }

    /**
     * Every table gets its own UUIDs in the first loop, before any foreign keys are rewritten in
     * the second, so the referenced rows already have UUIDs.
     */
    public void assignForeignUuids() throws SQLException, InterruptedException {
        checkAutoCommit(true);
        configureConnections(true);
        for (String tblName : getTableNames()) {
            boolean needLocal;
            // setUuidPass(true) turns off the local side, and setForeignPass(true) turns off the
            // remote side.
            needLocal = !this.hasChanges && this.context.getState(tblName).hasLocalUuids();
            boolean needRemote = !this.autoCommit && this.context.getState(tblName).hasRemoteUuids();
            if (needLocal || needRemote) {
                createUuids(tblName);
                waitWhileRunning();
                checkInterrupted();
            }
        }
        for (String tblName : getTableNames()) {
            boolean needLocal;
            needLocal = !this.hasChanges && this.context.getState(tblName).hasLocalUuids();
            boolean needRemote = !this.autoCommit && this.context.getState(tblName).hasRemoteUuids();
            if (this.progressListener != null)
                this.progressListener.showProgress(tblName, "", "Actualizando de version anterior, espere por favor (Asignando UUIDs foraneas)...", "");
            if (needLocal) {
                updateForeignKeys(this.localConn, tblName);
            }
            waitWhileRunning();
            checkInterrupted();
            if (needRemote) {
                updateForeignKeys(this.downloadConnection, tblName);
            }
            waitWhileRunning();
            checkInterrupted();
        }
        configureConnections(false);
    }

    /**
     * The key set of the configured tables, in the map's iteration order.
     */
    private Collection<String> getTableNames() {
        return this.config.getTables().keySet();
    }

    private boolean isSyncable(String tbl) {
        return this.context.getState(tbl).isSyncable();
    }

    /**
     * Registered by the host and catalog of the unwrapped MySQL download connection. clearHostInfo
     * uses the same pair to unregister.
     */
    private void recordHostInfo() throws SQLException {
        this.hostTracker.register(this.downloadConnection.unwrap(ConnectionImpl.class).getHost(), this.downloadConnection.unwrap(ConnectionImpl.class).getCatalog());
    }

    private void clearProgress() {
        if (this.progressListener != null)
            this.progressListener.hideProgress();
    }

    private void clearHostInfo() throws SQLException {
        this.hostTracker.unregister(this.downloadConnection.unwrap(ConnectionImpl.class).getHost(), this.downloadConnection.unwrap(ConnectionImpl.class).getCatalog());
    }

    private String getTableLabel(String tbl) {
        return this.context.getState(tbl).getLabel();
    }

    public boolean isTableIgnored(String tbl) {
        return this.context.getState(tbl).isIgnored();
    }

    public TableConfig getTableConfig() {
        return this.config;
    }

    public boolean fixLocalPartials(Connection conn, String tbl) throws SQLException {
        return hasUpdate(conn, tbl, tbl);
    }

    public DatabaseSchema getTableStates() {
        return this.context;
    }

    public Map<String, String> getTableOptions(String tbl) {
        return this.config.getTable(tbl).getParents();
    }

    public List<String> getTableList() {
        return this.excludedTables;
    }

    public boolean isLowPriority() {
        return this.exclusiveMode;
    }

    public void enableLowPriority() {
        this.exclusiveMode = true;
    }

    public boolean runSync() throws SQLException, InterruptedException, VersionMismatchException, FatalSyncException, PrinterException {
        return runSyncIteration(true);
    }

    public void setExcludedTables(Set<String> exTables) {
        this.allowedTables = exTables;
    }

    public Dispatcher setDeletionListener(Database deletionListener) {
        this.deletionListener = deletionListener;
        return this;
    }

    public Dispatcher setForeignPass(boolean foreignPass) {
        this.autoCommit = foreignPass;
        return this;
    }

    public Dispatcher setUuidPass(boolean uuidPass) {
        this.hasChanges = uuidPass;
        return this;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setSkipTables(boolean skipTables) {
        this.filterByTables = skipTables;
    }

    public String getTableAlias(String tbl) {
        return this.context.getState(tbl).getAlias();
    }

    public String getTableFilter(String tbl) {
        return this.context.getState(tbl).getFilter();
    }

    public String getTableSlaveKey(String tbl) {
        return this.context.getState(tbl).getSlaveKey();
    }

    public String getTableOrder(String tbl) {
        return this.context.getState(tbl).getOrder();
    }

    /**
     * The column is lowercased before the lookup, so the stored column set must hold lowercase
     * names.
     */
    public boolean isColumnExcluded(String tableName, String column) {
        return !this.context.getState(tableName).getColumns().contains(column.toLowerCase());
    }
}

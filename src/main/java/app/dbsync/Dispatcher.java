package app.dbsync;

import app.bd.SqlUtil;
import app.db.MySqlUtil;
import app.db.StorageEngine;
import app.jdbc.profiler.DbConnection;
import app.ui2.SqlUtils;

import logging.Logger3;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.dbutils.DbUtils;
import model.DatabaseSchema;
import dbsync.HostTracker;
import model.SlaveInfo;
import model.TableFlags;

/**
 * Downloads changed rows from the master connection into the local database in batches, and tracks
 * progress as a (seq, pk) marker per table.
 */
public class Dispatcher {

    private static final Logger3 LOG = Logger3.getLogger("dbsync", -2);
    private boolean hasMasterRows;
    private boolean dirtyCheck;
    private int assignedId;
    private boolean checkedFlag;
    private int deleteCount;
    private SlaveInfo slaveInfo;
    private boolean closed;
    private int errorCount;

    /**
     * Checks the local connection first, so the master side is never committed when the local
     * commit would surely fail. The master is then committed before the local side.
     */
    private void commitAll() throws SQLException {
        // Make sure the local connection is still alive before committing
        try {
            executeSql(this.localConn, "/* ping */ SELECT 1");
        } catch (SQLException | RuntimeException ex) {
            // Tracker state is reset on every exit path, whether the call succeeds or fails.
            this.hostTracker.reset();
            throw ex;
        }
        try {
            this.downloadConnection.commit();
        } catch (SQLException | RuntimeException ex) {
            LOG.info("Error durante commit, guardando datos de recuperacion...");
            // Only a failed master commit clears the host info. The other failures just reset the
            // tracker.
            clearHostInfo();
            throw ex;
        }
        try {
            this.localConn.commit();
        } catch (SQLException | RuntimeException ex) {
            this.hostTracker.reset();
            throw ex;
        }
        this.hostTracker.reset();
    }
    private boolean autoCommit;
    private boolean aborted;
    private DbConnection localConn;
    private DbConnection downloadConnection;
    private ProgressListener progressListener;
    private Database deletionListener;
    public String lastSlaveHost = "";
    public String errorText = "";
    public Set<String> oldRowTables = new HashSet();
    private HostTracker hostTracker = new HostTracker();
    public Set<String> columnNames = new HashSet();
    public Set<String> manualTables = new HashSet();
    private DatabaseSchema context;

    /**
     * Returns true when a batch was processed or a duplicate key was handled, so the caller should
     * call again. Returns false when nothing is left or the table is skipped.
     */
    private boolean downloadTable(String table, String syncAndWatchTable, boolean partialDownload)
            throws SQLException {
        Statement stmt = null;
        PreparedStatement getNewMarkerStmt = null;
        ResultSet rs = null;
        // From this point the batch's local writes stay uncommitted until the marker is saved.
        checkAutoCommit(false);
        setSyncInfo(table, "", "Descargando", "Sincronizando...", true);
        SyncMarker marker = getDownloadProgress(syncAndWatchTable);
        String primaryKey = getPrimaryKey(table);
        Map<String, String> columnOptions = getTableOptions(table);
        String partialDownloadParam = "0";
        String partialUploadParam = "0";
        String dirtyColsParam = "1";

        TableFlags tf = this.context.getTableFlags(table);

        // Counting the remaining rows costs a query, so it only runs while a listener is active.
        if (this.progressListener != null && this.progressListener.isActive()) {
            int countRemaining = countRemainingRows(table, primaryKey, marker);
            setSyncInfo(table, countRemaining + " filas restantes", "Descargando", "Sincronizando...", true);
            if (this.progressListener != null) {
                this.progressListener.showState(true, false, false, table, countRemaining);
            }
        }
        String ownerColumn = null;
        String referenceColumn = null;
        String sortColumn = null;

        if (this.dirtyCheck) {
            ownerColumn = getTableSlaveKey(table);
            referenceColumn = getTableFilter(table);
            sortColumn = getTableOrder(table);
            // A filter column with no slave key is treated as the owner column.
            if (ownerColumn == null && referenceColumn != null) {
                ownerColumn = referenceColumn;
                referenceColumn = null;
            }
        }
        String aliasColumn = null;
        if (this.checkedFlag) {
            aliasColumn = getTableAlias(table);
        }
        int batchSize = getBatchSize(table);
        String selectQuery;

        try {
            // The upper bound is fixed once per call, so rows that change while the batch runs
            // wait for a later call.
            SyncMarker nextSeq = getLastSeq(table, marker);
            // Keyset window between the markers. With marker (5,10) and nextSeq (8,3), it selects
            // (5,11..), any row with seq 6 or 7, and (8,..3). The null-safe <=> keeps rows whose
            // uploader id is NULL, while rows this slave uploaded itself are skipped.
            selectQuery = "SELECT * FROM `" + table + "` FORCE INDEX (__dbsync_dirty__seq__pk) WHERE `__dbsync_dirty` = 0 AND `__dbsync_pending_fk_to_uuid` = 0 AND `__dbsync_do_not_transfer` = 0"
                    + " AND `__dbsync_seq` IS NOT NULL"
                    + " AND (`__dbsync_seq` > " + marker.start + "   OR (`__dbsync_seq` >= " + marker.start + " and `" + primaryKey + "` > " + marker.end + "))"
                    + " AND `__dbsync_seq` <= " + nextSeq.start
                    + " AND (`__dbsync_seq` < " + nextSeq.start + " OR `" + primaryKey + "` <= " + nextSeq.end + ")"
                    + " AND NOT (`__dbsync_uploader_id` <=> " + this.slaveInfo.getId() + ") ";
            // The owner filter runs on the master only for tables filtered at source. Otherwise
            // rows are filtered while merging and foreign rows are deleted locally afterwards.
            if (!(!this.dirtyCheck || !tf.isFilteredAtSource() || ownerColumn == null)) {
                if (referenceColumn != null) {
                    selectQuery = selectQuery + "AND ((`" + ownerColumn + "` = " + this.assignedId + ") or (`" + referenceColumn + "` = " + this.assignedId + ")) ";
                } else {
                    selectQuery = selectQuery + "AND `" + ownerColumn + "` = " + this.assignedId + " ";
                }
            }
            if (this.checkedFlag && aliasColumn != null) {
                selectQuery = selectQuery + "AND `" + aliasColumn + "` = " + this.deleteCount + " ";
            }
            // The order must match the marker's (seq, pk) order, or batches would skip or repeat
            // rows.
            selectQuery = selectQuery + "ORDER BY `__dbsync_seq` ASC, `" + primaryKey + "` ASC LIMIT " + batchSize;
            if (this.deletionListener != null) {
                String replacement = this.deletionListener.queryString(table, selectQuery);
                if (replacement != null) {
                    // An empty replacement skips the table without saving any progress.
                    if (replacement.isEmpty()) {
                        DbUtils.closeQuietly((ResultSet) null);
                        DbUtils.closeQuietly((Statement) null);
                        DbUtils.closeQuietly((Statement) null);
                        return false;
                    } else {
                        selectQuery = replacement;
                    }
                }
            }
            stmt = this.downloadConnection.createStatement();
            rs = stmt.executeQuery(selectQuery);
            if (this.deletionListener != null) {
                this.deletionListener.remove(table);
            }
            // The result set has at least one row here.
            if (rs.isBeforeFirst()) {
                // The batch is staged in dbsync_temp_download. The merge, the deletions and the
                // new marker below all read from it.
                MySqlUtil.writeResultSetInserts(rs, this.localConn, "dbsync_temp_download", "", StorageEngine.DISK, "", false, false);
                // The insert column list and the SELECT list below are built with the same filter
                // in the same order and must stay aligned. Primary key, version and internal
                // columns are left out, except __dbsync_uuid and __dbsync_uuid_for_*.
                String insertSql = "INSERT INTO `" + table + "` (`__dbsync_master_pk`, `__dbsync_master_partial`, `__dbsync_partial`, `__dbsync_dirty`, `__dbsync_seq`, `__dbsync_pending_upload`, `__dbsync_uploader_id`, `version` ";
                if (!isTableIgnored(table)) {
                    insertSql = insertSql + ", `" + primaryKey + "` ";
                }
                ResultSetMetaData rsmd = rs.getMetaData();
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnLabel(i);
                    if (!(colName.equalsIgnoreCase(primaryKey)
                            || colName.equalsIgnoreCase("version")
                            || (colName.startsWith("__dbsync_")
                                    && !(colName.equalsIgnoreCase("__dbsync_uuid")
                                            || colName.startsWith("__dbsync_uuid_for_"))))) {
                        insertSql = insertSql + ", `" + colName + "` ";
                    }
                }
                // The master's primary key is stored as __dbsync_master_pk. Unless the table is
                // ignored, it is also reused as the local key.
                insertSql = insertSql + ") SELECT `" + primaryKey + "` AS `__dbsync_master_pk`, 0 AS `__dbsync_master_partial`, ";
                insertSql = needsSync(table)
                        ? insertSql + "1 AS `__dbsync_partial`, " + dirtyColsParam + " AS `__dbsync_dirty`, "
                        : insertSql + partialDownloadParam + " AS `__dbsync_partial`, " + dirtyColsParam + " AS `__dbsync_dirty`, ";
                // Downloaded rows arrive with no seq and uploader 0, so they are not treated as
                // this slave's own uploads.
                insertSql = insertSql + "null AS `__dbsync_seq`, " + partialUploadParam + " AS `__dbsync_pending_upload`, 0 as `__dbsync_uploader_id`, `version` ";
                if (!isTableIgnored(table)) {
                    insertSql = insertSql + ", `" + primaryKey + "` ";
                }
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnLabel(i);
                    if (!(colName.equalsIgnoreCase(primaryKey)
                            || colName.equalsIgnoreCase("version")
                            || (colName.startsWith("__dbsync_")
                                    && !(colName.equalsIgnoreCase("__dbsync_uuid")
                                            || colName.startsWith("__dbsync_uuid_for_"))))) {
                        // These columns are stored negated. Both 7 and -7 become -7.
                        if (needsFkJoin(table, colName, columnOptions.get(colName.toLowerCase()))) {
                            insertSql = insertSql + ", -ABS(`" + colName + "`) AS `" + colName + "` ";
                        } else {
                            insertSql = insertSql + ", `" + colName + "` ";
                        }
                    }
                }
                insertSql = insertSql + " FROM `dbsync_temp_download` WHERE 1=1 ";
                if (this.dirtyCheck) {
                    if (ownerColumn != null) {
                        if (referenceColumn != null) {
                            insertSql = insertSql + "AND ((`" + ownerColumn + "` = " + this.assignedId + ") or (`" + referenceColumn + "` = " + this.assignedId + ")) ";
                        } else {
                            insertSql = insertSql + "AND `" + ownerColumn + "` = " + this.assignedId + " ";
                        }
                    }
                    if (sortColumn != null) {
                        // Spaces are removed before matching, so "1, 5,9" matches id 5.
                        insertSql = insertSql + "AND FIND_IN_SET('" + this.assignedId + "', REPLACE(`" + sortColumn + "`, ' ', '')) > 0 ";
                    }
                }
                if (this.checkedFlag && aliasColumn != null) {
                    insertSql = insertSql + "AND `" + aliasColumn + "` = " + this.deleteCount + " ";
                }
                String qTable = SqlUtils.quoteIdentifier(table);
                String qPk = SqlUtils.quoteIdentifier(primaryKey);
                // A partial download forces every guarded field below to take the downloaded
                // value.
                String param = partialDownload ? "1" : "0";
                // For the excluded id_cierre and id_factura columns of p1011997, a nonzero
                // incoming value also overwrites a local 0 or NULL, even when the local version is
                // newer.
                String condition = "(`" + table + "`.`version` <= VALUES(`version`))";
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnLabel(i);
                    if (!(colName.equalsIgnoreCase(primaryKey)
                            || colName.equalsIgnoreCase("version")
                            || (colName.startsWith("__dbsync_")
                                    && !(colName.equalsIgnoreCase("__dbsync_uuid")
                                            || colName.startsWith("__dbsync_uuid_for_"))))) {
                        if (isColumnExcluded(table, colName)) {
                            if (table.equalsIgnoreCase("p1011997") && colName.equalsIgnoreCase("id_cierre")) {
                                condition += " OR ((VALUES(`id_cierre`) IS NOT NULL) AND (VALUES(`id_cierre`) <> 0) AND ((`" + table + "`.`id_cierre` = 0) OR (`" + table + "`.`id_cierre` IS NULL) OR (`" + table + "`.`version` <= VALUES(`version`))))";
                            }
                            if (table.equalsIgnoreCase("p1011997") && colName.equalsIgnoreCase("id_factura")) {
                                condition += " OR ((VALUES(`id_factura`) IS NOT NULL) AND (VALUES(`id_factura`) <> 0) AND ((`" + table + "`.`id_factura` = 0) OR (`" + table + "`.`id_factura` IS NULL) OR (`" + table + "`.`version` <= VALUES(`version`))))";
                            }
                        }
                    }
                }
                // Existing rows take the downloaded values only when forced, newly inserted or not newer locally
                insertSql = insertSql + " ON DUPLICATE KEY UPDATE ";
                // MySQL applies these assignments left to right. Later clauses read the new
                // inserted flag, so it must come first, and version must stay last because every
                // clause compares against the old version.
                insertSql = insertSql + "`__dbsync_inserted_flag` = IF((" + qTable + ".`__dbsync_master_pk` IS NULL) OR (" + qTable + "." + qPk + " != VALUES(`__dbsync_master_pk`)), 1, 0), ";
                // An existing local uuid is never replaced.
                insertSql = insertSql + "`__dbsync_uuid` = IF(" + qTable + ".`__dbsync_uuid` IS NULL, VALUES(`__dbsync_uuid`), " + qTable + ".`__dbsync_uuid`), ";
                insertSql = insertSql + "`__dbsync_master_pk` = IF(((" + qTable + ".`__dbsync_master_pk` IS NULL) AND (" + qTable + "." + qPk + " = VALUES(`__dbsync_master_pk`))) OR (" + qTable + ".`__dbsync_master_pk` = VALUES(`__dbsync_master_pk`)), VALUES(`__dbsync_master_pk`), VALUES(`__dbsync_master_pk`)), ";
                insertSql = insertSql + "`__dbsync_master_partial` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_master_partial`), `" + table + "`.`__dbsync_master_partial`), ";
                insertSql = insertSql + "`__dbsync_partial` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR  (" + condition + "), VALUES(`__dbsync_partial`), `" + table + "`.`__dbsync_partial`), ";
                insertSql = insertSql + "`__dbsync_dirty` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_dirty`), `" + table + "`.`__dbsync_dirty`), ";
                insertSql = insertSql + "`__dbsync_seq` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_seq`), `" + table + "`.`__dbsync_seq`), ";
                insertSql = insertSql + "`__dbsync_uploader_id` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_uploader_id`), `" + table + "`.`__dbsync_uploader_id`), ";
                // When the local row is newer, it is marked to be uploaded again instead of taking
                // the downloaded value.
                insertSql = insertSql + "`__dbsync_pending_upload` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_pending_upload`), 1)";
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnLabel(i);
                    if (!(colName.equalsIgnoreCase(primaryKey)
                            || colName.equalsIgnoreCase("version")
                            || (colName.startsWith("__dbsync_")
                                    && !(colName.equalsIgnoreCase("__dbsync_uuid")
                                            || colName.startsWith("__dbsync_uuid_for_"))))) {
                        // On duplicate, only columns where isColumnExcluded is true are assigned.
                        // All other data columns keep their local value.
                        if (isColumnExcluded(table, colName)) {
                            String copyCondition = "(`" + table + "`.`version` <= VALUES(`version`))";
                            // Each __dbsync_uuid_for_ column follows the same condition as its id
                            // column.
                            if (table.equalsIgnoreCase("p1011997") && (colName.equalsIgnoreCase("id_cierre") || colName.equalsIgnoreCase("__dbsync_uuid_for_id_cierre"))) {
                                copyCondition = "(VALUES(`id_cierre`) IS NOT NULL) AND (VALUES(`id_cierre`) <> 0) AND ((`" + table + "`.`id_cierre` = 0) OR (`" + table + "`.`id_cierre` IS NULL) OR (`" + table + "`.`version` <= VALUES(`version`)))";
                            }
                            if (table.equalsIgnoreCase("p1011997") && (colName.equalsIgnoreCase("id_factura") || colName.equalsIgnoreCase("__dbsync_uuid_for_id_factura"))) {
                                copyCondition = "(VALUES(`id_factura`) IS NOT NULL) AND (VALUES(`id_factura`) <> 0) AND ((`" + table + "`.`id_factura` = 0) OR (`" + table + "`.`id_factura` IS NULL) OR (`" + table + "`.`version` <= VALUES(`version`)))";
                            }
                            insertSql = insertSql + ", `" + colName + "` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (" + copyCondition + "), VALUES(`" + colName + "`), `" + table + "`.`" + colName + "`)";
                        }
                    }
                }
                insertSql = insertSql + ", `version` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` or (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`version`), `" + table + "`.`version`)";
                try {
                    SqlUtil.runProcedure(this.localConn, insertSql);
                } catch (SQLException ex) {
                    // Once the duplicate is handled, the marker is not advanced, so the next call
                    // retries the same batch.
                    if (!handleDuplicateKey(table, ex, this.localConn, null)) {
                        throw ex;
                    } else {
                        DbUtils.closeQuietly(rs);
                        DbUtils.closeQuietly(stmt);
                        DbUtils.closeQuietly(getNewMarkerStmt);
                        return true;
                    }
                }
                // When the master did not filter, rows just downloaded that belong to neither this
                // slave's owner nor its reference id are deleted locally.
                if (this.dirtyCheck && !tf.isFilteredAtSource()) {
                    if (ownerColumn != null) {
                        String deleteSql = "DELETE `" + table + "` FROM `" + table + "` LEFT JOIN `dbsync_temp_download` ON (`" + table + "`.`__dbsync_master_pk` = `dbsync_temp_download`.`" + primaryKey + "`) WHERE `dbsync_temp_download`.`" + primaryKey + "` IS NOT NULL AND " + this.assignedId + " != `dbsync_temp_download`.`" + ownerColumn + "` ";
                        if (referenceColumn != null) {
                            deleteSql = deleteSql + "AND " + this.assignedId + " != `dbsync_temp_download`.`" + referenceColumn + "` ";
                        }
                        executeSql(this.localConn, deleteSql);
                    }
                    if (sortColumn != null) {
                        executeSql(this.localConn, "DELETE `" + table + "` FROM `" + table + "` LEFT JOIN `dbsync_temp_download` ON (`" + table + "`.`__dbsync_master_pk` = `dbsync_temp_download`.`" + primaryKey + "`) WHERE `dbsync_temp_download`.`" + primaryKey + "` IS NOT NULL AND FIND_IN_SET('" + this.assignedId + "', REPLACE(`dbsync_temp_download`.`" + sortColumn + "`, ' ', '')) = 0");
                    }
                }
                // Pending deletion records for the downloaded rows are dropped. This one matches
                // by master key, the next matches by local key.
                executeSql(this.localConn, "DELETE `dbsync_deletions`, `dbsync_deletion_processed` FROM `dbsync_temp_download` INNER JOIN `dbsync_deletions` ON ( `dbsync_deletions`.`table` = '" + table + "' AND `dbsync_deletions`.`table_master_pk` = `dbsync_temp_download`.`" + primaryKey + "`) LEFT JOIN `dbsync_deletion_processed` on ( `dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` ) ");
                executeSql(this.localConn, "DELETE `dbsync_deletions`, `dbsync_deletion_processed` FROM `dbsync_temp_download` INNER JOIN `" + table + "` on ( `dbsync_temp_download`.`" + primaryKey + "` = `" + table + "`.`__dbsync_master_pk`) INNER JOIN `dbsync_deletions` ON ( `dbsync_deletions`.`table` = '" + table + "' AND `dbsync_deletions`.`table_pk` = `" + table + "`.`" + primaryKey + "`) LEFT JOIN `dbsync_deletion_processed` ON ( `dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` ) ");
                DbUtils.close(rs);
                rs = null;
                DbUtils.close(stmt);
                stmt = null;
                // The new marker is the highest (seq, pk) in the staged batch.
                getNewMarkerStmt = this.localConn.prepare("SELECT __dbsync_seq, `" + primaryKey + "` FROM `dbsync_temp_download` ORDER BY `__dbsync_seq` DESC, `" + primaryKey + "` desc LIMIT 1");
                rs = getNewMarkerStmt.executeQuery();
                if (rs.next()) {
                    SyncMarker newMarker = new SyncMarker();
                    newMarker.start = rs.getLong(1);
                    newMarker.end = rs.getLong(2);
                    // Local data is committed before the marker. If the process stops in between,
                    // the batch is downloaded again and merged again under the same version
                    // checks.
                    this.localConn.commit();
                    saveDownloadProgress(syncAndWatchTable, newMarker);
                    this.downloadConnection.commit();
                    DbUtils.closeQuietly(rs);
                    DbUtils.closeQuietly(stmt);
                    DbUtils.closeQuietly(getNewMarkerStmt);
                    return true;
                } else {
                    // Reached only when the staged table has no rows after a non-empty result.
                    throw new IllegalStateException();
                }
            } else {
                // With an empty batch the marker jumps to the upper bound, so the next call does
                // not rescan the window. A marker that has not started is stored as (0,0).
                if (nextSeq.start > 0) {
                    saveDownloadProgress(syncAndWatchTable, nextSeq);
                } else if (marker.start <= 0) {
                    marker = new SyncMarker();
                    marker.start = 0L;
                    marker.end = 0L;
                    saveDownloadProgress(syncAndWatchTable, marker);
                }
                this.downloadConnection.commit();
                boolean result = false;
                DbUtils.closeQuietly(rs);
                DbUtils.closeQuietly(stmt);
                DbUtils.closeQuietly(getNewMarkerStmt);
                return result;
            }
        } catch (Throwable ex) {
            DbUtils.closeQuietly(rs);
            DbUtils.closeQuietly(stmt);
            DbUtils.closeQuietly(getNewMarkerStmt);
            throw ex;
        }
    }

}

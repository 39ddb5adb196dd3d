package app.dbsync;

import app.sync.service.LicenseService;
import app.model.AppConfig;

import app.ui2.DayCodes;
import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.AppUtils;

import app.db.MySqlUtil;
import app.db.StorageEngine;

import logging.Logger3;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.jdbc.profiler.DbConnection;

import org.apache.commons.dbutils.DbUtils;

import app.server.FatalSyncException;
import app.server.PrinterException;
import app.server.ServerException;
import app.server.VersionMismatchException;

import app.sync.HostTracker;
import app.sync.DatabaseSchema;
import app.sync.LocalState;
import app.sync.SlaveInfo;
import app.sync.TableConfig;

import app.bd.SqlUtil;

public class DatabaseUploader {


    private static final Logger3 LOG = Logger3.getLogger("dbsync", -2);


    public String lastSlaveName = "";

    private boolean cancelled;
    private boolean checkedFlag;
    private boolean hasChanges;
    private boolean autoCommit;
    private boolean exclusiveMode;
    public boolean dirty;
    public boolean paused;
    private boolean closed;
    private boolean aborted;
    private boolean dirtyCheck;

    private Date lastDailyCheck;

    private int assignedId;
    private int batchSize;
    private int batchCount;
    private int pollCount;
    private int deleteCount;
    private int batchFactor;
    private int attempts;
    private int errorCount;


    private DbConnection localConn;

    private DbConnection downloadConnection;

    private DatabaseSchema context;

    private TableConfig config;

    private HostTracker hostTracker = new HostTracker();

    private SlaveInfo slaveInfo;

    private ProgressListener progressListener;

    public String currentTable = "";
    private List<String> excludedTables = new ArrayList<>();
    private boolean filterByTables = false;
    private Set<String> allowedTables = new HashSet<>();
    public Set<String> columnNames = new HashSet<>(); // Pending download
    public Set<String> manualTables = new HashSet<>(); // Pending upload
    public Set<String> partialLocalTables = new HashSet<>(); // Partial upload pendings
    public Set<String> partialRemoteTables = new HashSet<>();  // Partial sync pendings
    /**
     * Procedure names cached per exclusiveMode, index 0 or 1.
     */
    final String tableNamesBuffer[] = new String[2];
    /**
     * Procedure names cached per state mode, index 0 to 3.
     */
    final String columnNamesBuffer[] = new String[4];


    /**
     * True when the table may take part in downloads. This is never the case while autoCommit is
     * set. It requires download to be enabled, allows exclusive tables only when status is true,
     * and rejects excluded tables and tables outside the allowed list.
     */
    private boolean canUploadInsertOnly(String t, boolean status) {
        if (autoCommit) return false;
        if (!context.getTable(t).isDownloadEnabled()) return false;
        if (!status && context.getTable(t).isExclusive()) return false;
        if (excludedTables.contains(t)) return false;
        if (filterByTables && !allowedTables.contains(t)) return false;

        // Siempre se excluyen en la subida
        if (LicenseService.isRestricted() && t.equals("at011997")) return false;
        if (LicenseService.isRestricted() && t.equals("fa011997")) return false;
        if (LicenseService.isRestricted() && t.equals("art_combinados")) return false;
        if (LicenseService.isRestricted() && t.equals("accesos")) return false;

        return true;

    }


    private void executeSql(Connection c, String sql) throws SQLException {
        Statement cmd = c.createStatement();
        cmd.execute(sql);
        cmd.close();
    }

    /**
     * Same checks as canUploadInsertOnly, keyed on download deletions instead.
     */
    private boolean canDownloadTable(String t, boolean status) {
        if (autoCommit) return false;
        if (!context.getTable(t).isDownloadDeletionsEnabled()) return false;
        if (!status && context.getTable(t).isExclusive()) return false;
        if (excludedTables.contains(t)) return false;
        if (filterByTables && !allowedTables.contains(t)) return false;

        // Siempre se excluyen en la bajada
        if (LicenseService.isRestricted() && t.equals("at011997")) return false;
        if (LicenseService.isRestricted() && t.equals("fa011997")) return false;
        if (LicenseService.isRestricted() && t.equals("art_combinados")) return false;
        if (LicenseService.isRestricted() && t.equals("accesos")) return false;

        return true;

    }

    private boolean needsFkJoin(String table, String fkField, String refTable) {
        // No referenced table means no join.
        if (refTable == null) return false;
        table = table.toLowerCase();
        fkField = fkField.toLowerCase();
        refTable = refTable.toLowerCase();

        boolean r = isTableIgnored(refTable.toLowerCase());
        // The result starts from isTableIgnored on the referenced table. cu011997.id_cabecera is
        // always joined, and impaux.puesto is never joined unless impauxPerStation is on.
        if (table.equalsIgnoreCase("cu011997") && fkField.equalsIgnoreCase("id_cabecera")) {
            r = true;
        }
        if (!AppConfig.impauxPerStation.get() && table.equalsIgnoreCase("impaux") && fkField.equalsIgnoreCase("puesto")) {
            r = false;
        }
        return r;
    }



    private void loadPendingState() throws SQLException, PrinterException {
        // batchCount 0 counts as periodic, so the first call after startSync builds the periodic
        // variant.
        boolean periodicCheck = (batchCount % 500 == 0);
        // Bit 0 is the periodic check and bit 1 is exclusive mode, giving indexes 0 to 3 into
        // columnNamesBuffer; each procedure is created once and then reused by name.
        int stateMode = (periodicCheck ? 1 : 0) | (this.exclusiveMode ? 2 : 0);
        if (columnNamesBuffer[stateMode] == null) {
            String procedureSql = buildSyncStatusSql(periodicCheck, exclusiveMode);
            String procedureName = SqlUtil.buildProcedureName(procedureSql, 0);
            SqlUtil.createProcedureIfMissing(downloadConnection, procedureSql, 0, procedureName);
            columnNamesBuffer[stateMode] = procedureName;
        }
        String sql = "CALL " + columnNamesBuffer[stateMode] + "()";
        Statement cmd = downloadConnection.createStatement();

        try {
            cmd.execute(sql);
        }
        catch(SQLException e) {
            // clearSlots runs before the exception is passed on.
            clearSlots();
            throw e;
        }
        ResultSet r = cmd.getResultSet();
        // An empty first result set is reported as PrinterException.
        if (!r.first()) {
            throw new PrinterException();
        }
        slaveInfo.readFrom(r);
        r.close();
        // The sync options result is read only when both flags are set.
        if (AppFlags.readSyncOptions && dirtyCheck) {
            cmd.getMoreResults();
            r = cmd.getResultSet();
            if (r.first()) {
                dirty = !r.getBoolean("no_separar_precios");
                paused = r.getBoolean("sincronizar_pgm");
            }
        }
        // The table list is read after two further result advances. It may be null, which leaves
        // both sets empty.
        cmd.getMoreResults();
        cmd.getMoreResults();
        r = cmd.getResultSet();
        // Both sets are rebuilt from this answer alone, unlike the upload sets filled in
        // loadPendingUploads.
        columnNames.clear();
        partialRemoteTables.clear();
        if (r != null) {
            while (r.next()) {
                String table = r.getString("table_name");
                boolean forcePendingSync = r.getInt("pending_sequencing") != 0;
                boolean update = r.getInt("pending_download") != 0;
                boolean pendingCreateProgress = r.getInt("pending_create_progress") != 0;
                boolean forcePendingCheck = r.getInt("pending_download_deletions") != 0;
                boolean partialSyncPending = r.getInt("pending_partial_fix") != 0;
                // Any of the four pending flags marks the table for download.
                if (update || pendingCreateProgress || forcePendingSync || forcePendingCheck) {
                    columnNames.add(table);
                }
                if (partialSyncPending) {
                    partialRemoteTables.add(table);
                }
            }
            r.close();
        }
        cmd.close();
    }

    /**
     * Upload counterpart, blocked while hasChanges is set.
     */
    private boolean canUploadRows(String t, boolean pendingStatus) {
        if (hasChanges) return false;
        if (!context.getTable(t).isUploadEnabled()) return false;
        if (!pendingStatus && context.getTable(t).isExclusive()) return false;
        if (excludedTables.contains(t)) return false;
        if (filterByTables && !allowedTables.contains(t)) return false;

        // Siempre se excluyen en la subida
        if (LicenseService.isRestricted() && t.equals("at011997")) return false;
        if (LicenseService.isRestricted() && t.equals("fa011997")) return false;
        if (LicenseService.isRestricted() && t.equals("art_combinados")) return false;
        if (LicenseService.isRestricted() && t.equals("accesos")) return false;

        return true;
    }

    /**
     * Same checks as canUploadRows, keyed on upload deletions instead.
     */
    private boolean canUploadLinks(String t, boolean status) {
        if (hasChanges) return false;
        if (!context.getTable(t).isUploadDeletionsEnabled()) return false;
        if (!status && context.getTable(t).isExclusive()) return false;
        if (excludedTables.contains(t)) return false;
        if (filterByTables && !allowedTables.contains(t)) return false;

        // Siempre se excluyen en la subida
        if (LicenseService.isRestricted() && t.equals("at011997")) return false;
        if (LicenseService.isRestricted() && t.equals("fa011997")) return false;
        if (LicenseService.isRestricted() && t.equals("art_combinados")) return false;
        if (LicenseService.isRestricted() && t.equals("accesos")) return false;

        return true;
    }

    private void loadPendingUploads() throws SQLException {
        int option = exclusiveMode ? 1 : 0;
        // The index is 0 or 1 by exclusiveMode; the procedure is created on first use only.
        if (tableNamesBuffer[option] == null) {
            String sql = buildPendingUploadSql(exclusiveMode);
            // With no SQL, nothing is called and the pending sets stay as they were.
            if (sql == null) {
                return;
            }

            String procName = SqlUtil.buildProcedureName(sql, 0);
            SqlUtil.createProcedureIfMissing(localConn, sql, 0, procName);
            tableNamesBuffer[option] = procName;
        }

        String cmdStr = "CALL "+tableNamesBuffer[option]+"()";
        Statement cmd = localConn.createStatement();
        cmd.execute(cmdStr);
        ResultSet r = cmd.getResultSet();
        while(r.next()) {
            String table = r.getString("table_name");
            boolean pendingWrite = r.getInt("pending_upload") != 0;
            boolean pendingDeletions = r.getInt("pending_upload_deletions") != 0;
            boolean partialSyncPending = r.getInt("pending_partial_fix") != 0;

            // This method only adds to manualTables and partialLocalTables; it never clears them.
            if (pendingWrite || pendingDeletions) {
                manualTables.add(table);
            }
            if (partialSyncPending) {
                partialLocalTables.add(table);
            }

        }
        r.close();
        cmd.close();

    }




    /**
     * Counts server deletions not yet marked processed for this slave's id; returns 0 when no row
     * comes back.
     */
    private int countPendingDeletions(String tableName) throws SQLException {
        ResultSet r = null;
        PreparedStatement cmd = null;
        try {
            int slaveId = slaveInfo.getId();


            String s = "SELECT COUNT(*) from dbsync_deletions " +
                    "left join dbsync_deletion_processed " +
                    "on (`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` " +
                    "and `dbsync_deletion_processed`.`slave_id` = " + slaveId + ") " +
                    "where `dbsync_deletion_processed`.`id` is null " +
                    "and `dbsync_deletions`.`table` = ?";
            cmd = downloadConnection.prepare(s);
            cmd.setString(1, tableName);
            r = cmd.executeQuery();
            if (!r.next()) {
                return 0;
            }
            return r.getInt(1);
        }
        finally {
            DbUtils.close(r);
            DbUtils.close(cmd);
        }
    }


    /**
     * Same count on the local connection for slave id 0, the id used locally when marking uploaded
     * deletions.
     */
    private int countSlaveDeletions(String tableName) throws SQLException {
        ResultSet r = null;
        PreparedStatement cmd = null;
        try {


            int slaveId = 0;


            String s = "SELECT COUNT(*) from dbsync_deletions " +
                    "left join dbsync_deletion_processed " +
                    "on (`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` " +
                    "and `dbsync_deletion_processed`.`slave_id` = " + slaveId + ") " +
                    "where `dbsync_deletion_processed`.`id` is null " +
                    "and `dbsync_deletions`.`table` = ?";
            cmd = localConn.prepare(s);
            cmd.setString(1, tableName);
            r = cmd.executeQuery();
            if (!r.next()) {
                return 0;
            }
            return r.getInt(1);
        }
        finally {
            DbUtils.close(r);
            DbUtils.close(cmd);
        }
    }


    public boolean updateForeignKeys(Connection c, String tableName) throws SQLException {

        String sql = "UPDATE `"+tableName+"` t \n";

        Map<String, String> e = getTableOptions(tableName);
        // Starting from "0" keeps the OR chain valid when no column needs a join; in that case the
        // pending flag is always set to 0.
        String condition = "0";
        // i counts every map entry, skipped ones included, so the second loop below rebuilds the
        // same fkN alias for each column; both loops must keep identical skip and increment rules.
        // Example: entries a, b, c with b skipped give joins fk0 and fk2.
        int i = -1;

        for (Map.Entry<String, String> element : e.entrySet()) {
            i++;
            String fkField = element.getKey();
            String refTable = element.getValue();
            if (!needsFkJoin(tableName, fkField, refTable)){
                continue;
            }
            String pk = getPrimaryKey(refTable);
            String alias = "fk"+i;
            sql += "LEFT JOIN `"+refTable+"` "+alias+" ON (t.`"+fkField+"` = "+alias+".`"+pk+"`) ";
            condition += " OR ("+alias+".`"+pk+"` IS NOT NULL AND "+alias+".__dbsync_uuid IS NULL)";
        }
        // cu011997.id_cabecera points at one of three header tables chosen by tipo; these joins
        // continue the alias numbering after the map entries.
        if (tableName.equals("cu011997")) {
            i++;
            String alias1 = "fk"+i;
            sql += "LEFT JOIN `v1011997` "+alias1+" ON (t.`id_cabecera` = "+alias1+".`id` AND t.tipo IN ('FE', 'FD')) ";
            condition += " OR (" + alias1+".`id` IS NOT NULL AND "+alias1+".__dbsync_uuid IS NULL)";
            i++;
            String alias2 = "fk"+i;
            sql += "LEFT JOIN `p1011997` "+alias2+" ON (t.`id_cabecera` = " +alias2+ ".`n_parte` AND t.tipo = 'TK') ";
            condition += " OR (" +alias2+".`n_parte` IS NOT NULL AND "+alias2+".__dbsync_uuid IS NULL)";

            i++;
            String alias3 = "fk"+i;
            sql += "LEFT JOIN `r1011997` "+alias3+" ON (t.`id_cabecera` = "+alias3+".`id` AND t.tipo = 'FR') ";
            condition += " OR (" +alias3+".`id` IS NOT NULL AND "+alias3+".__dbsync_uuid IS NULL)";

        }

        sql += "SET \n";
        // The flag stays 1 only while some joined referenced row exists but still lacks a
        // __dbsync_uuid; otherwise it drops to 0.
        sql += "t.__dbsync_pending_fk_to_uuid = IF(("+condition+"), t.__dbsync_pending_fk_to_uuid, 0) \n";

        i = -1;
        for (Map.Entry<String, String> element : e.entrySet()) {
            i++;
            String fkField = element.getKey();
            String refTable = element.getValue();
            if (!needsFkJoin(tableName, fkField, refTable)) continue;

            getPrimaryKey(refTable);
            String alias = "fk"+i;
            // A negative key keeps the stored uuid, NULL or 0 maps to NULL, and any other value
            // takes the referenced row's uuid, which is NULL when the join found nothing.
            sql += ",t.`__dbsync_uuid_for_"+fkField+"` = " +
                    "IF(t.`"+fkField+"` < 0, t.`__dbsync_uuid_for_"+fkField+"`, " +
                    "IF(t.`"+fkField+"` IS NULL OR t.`" + fkField + "` = 0, NULL, `"+alias+"`.__dbsync_uuid)) \n";
        }

        // Aliases are rebuilt with the same three increments as above; COALESCE takes the first
        // header table that matched.
        if (tableName.equals("cu011997")) {
            i++;
            String alias1 = "fk"+i;
            i++;
            String alias2 = "fk"+i;
            i++;
            String alias3 = "fk"+i;

            sql += ",t.`__dbsync_uuid_for_id_cabecera` = " +
            "IF(t.`id_cabecera` < 0, t.`__dbsync_uuid_for_id_cabecera`, " +
                    "IF(t.`id_cabecera` IS NULL OR t.`id_cabecera` = 0, " +
                    "NULL, COALESCE(`"+alias1+"`.__dbsync_uuid, `"+alias2+"`.__dbsync_uuid, `"+alias3+"`.__dbsync_uuid))) \n";
        }



        sql += "WHERE \n";
        sql += "t.__dbsync_pending_fk_to_uuid = 1 \n";

        Statement cmd = c.createStatement();
        // True when any row was updated.
        int r = cmd.executeUpdate(sql);
        return r > 0;

    }


    public boolean uploadDeletions(String tableName, boolean[] hasTimeout) throws SQLException {

        Statement cmd = null;
        ResultSet r = null;
        boolean result = false;

        checkAutoCommit(false);

        setSyncInfo(tableName, "", "Enviando borrados", "Sincronizando...", true);


        // Counting costs an extra query, so it runs only while a listener is active.
        ProgressListener l = progressListener;
        if (l != null && l.isActive()) {
            int c = countSlaveDeletions(tableName);
            setSyncInfo(tableName, c + " filas restantes", "Enviando borrados", "Sincronizando...", true);
            l = progressListener;
            if (l != null) {
                l.showState(false, true, true, tableName, c);
            }
        }

        // Rows handled per call; batchFactor 10 gives 200.
        int limit = batchFactor * 20;
        try {
            String sqlSelect = "select `dbsync_deletions`.* from dbsync_deletions " +
                    "left join dbsync_deletion_processed " +
                    "on (`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` " +
                    "and `dbsync_deletion_processed`.`slave_id` = 0) " +
                    "where `dbsync_deletion_processed`.`id` is null " +
                    "and `dbsync_deletions`.`table` = '" + tableName + "' " +
                    "limit " + limit;


            cmd = MySqlUtil.copyTable(localConn, sqlSelect, localConn, "dbsync_temp_deletions", "INDEX `table_master_pk` (`table_master_pk`)", StorageEngine.MEMORY, "SELECT * FROM dbsync_temp_deletions", true, false);
            r = cmd.getResultSet();

            // With no unprocessed deletions this returns before anything is marked processed.
            if (!r.first()) {
                return false;
            }
            int size = 1;
            boolean found = false;
            do {
                size++;
                if (r.getString("table_master_pk") != null) {
                    found = true;
                }
            }
            while(r.next());
            // size starts at 1, so it ends as rows + 1. With batchFactor 10 the limit is 200, and
            // 199 fetched rows already set the flag telling the caller more deletions may remain.
            if (size >= limit) {
                hasTimeout[0] = true;
            }
            // The server is touched only when at least one deletion has a table_master_pk; rows
            // without one are still marked processed below.
            if (found) {
                MySqlUtil.writeResultSetInserts(r, downloadConnection, "dbsync_temp_deletions", "INDEX `table_master_pk` (`table_master_pk`)", StorageEngine.MEMORY, "", false, false);

                // borra el registro en SERVER + registro de borrado en SERVER
                String sqlDeleteData = "delete `dd1`, `ddp1`, `dd2`, `ddp2` from `dbsync_temp_deletions` " +
                        "left join `dbsync_deletions` `dd1` on (`dd1`.`table` = '" + tableName + "' and " +
                        "`dd1`.`table_pk` = `dbsync_temp_deletions`.`table_master_pk`) " +
                        "left join `dbsync_deletion_processed` `ddp1` on (`dd1`.`id` = `ddp1`.`deletion_id`) " +
                        "left join `"+tableName+"` on (`"+tableName+"`.`"+getPrimaryKey(tableName)+"` = `dbsync_temp_deletions`.`table_master_pk`)" +
                        "left join `dbsync_deletions` `dd2` on " +
                        "(`dd2`.`table` = '" + tableName + "' and " +
                        "`dd2`.`table_master_pk` = `" + tableName + "`.`__dbsync_master_pk` and " +
                        "`" + tableName + "`.`__dbsync_master_pk` is not null) " +
                        "left join `dbsync_deletion_processed` `ddp2` on (`dd2`.`id` = `ddp2`.`deletion_id`); " +

                        "insert into `dbsync_deletions` (`table`, `table_pk`, `table_master_pk`, `deletion_time`)" +
                        "select `dbsync_temp_deletions`.`table` as `table`, `dbsync_temp_deletions`.`table_master_pk` as `table_pk`, " +
                        "`"+tableName+"`.`__dbsync_master_pk` as `table_master_pk` ," +
                        " CURRENT_TIMESTAMP() as `deletion_time` " +
                        "from `dbsync_temp_deletions` " +
                        "join `"+tableName+"` on `"+tableName+"`.`"+getPrimaryKey(tableName)+"` = `dbsync_temp_deletions`.`table_master_pk`;" +
                        "delete `"+tableName+"` from `"+tableName+"` " +
                        "left join `dbsync_temp_deletions` on `dbsync_temp_deletions`.`table_master_pk` = `" + tableName + "`.`" + getPrimaryKey(tableName) + "`" +
                        "where `dbsync_temp_deletions`.`table_master_pk` is not null " +
                        "";

                executeSql(downloadConnection, sqlDeleteData);
                result = true;
            }
            // Every fetched deletion is marked processed for slave id 0 locally, whether or not
            // the server was written, so the next call selects the next batch.
            String sqlInsertTempData = "insert into `dbsync_deletion_processed` " +
                    "(`deletion_id`, `slave_id`) " +
                    "select `id` as `deletion_id`, 0 as `slave_id` " +
                    "from `dbsync_temp_deletions`";

            executeSql(localConn, sqlInsertTempData);

        }
        finally {

            DbUtils.close(cmd);
            DbUtils.close(r);

        }
        // True only when deletions were applied on the server.
        return result;
    }


    public boolean uploadPending(boolean[] hasWrites, boolean[] hasWritesSynced) throws SQLException, InterruptedException {

        checkAutoCommit(false);

        boolean hasTimeout[] = {false};
        Set<String> processed;
        Set<String> delayedLinks = new HashSet<>();
        for (String tableName : getTableNames()) {
            if ((canUploadRows(tableName, exclusiveMode) || canUploadLinks(tableName, exclusiveMode)) && manualTables.contains(tableName)) {
                delayedLinks.add(tableName.toLowerCase());
            }
        }
        // preprocessTables runs with autocommit on; the per-table loops below run in explicit
        // transactions.
        localConn.setAutoCommit(true);
        preprocessTables(localConn, delayedLinks);
        localConn.setAutoCommit(false);
        for (String t : getTableNames()) {
            if (canUploadLinks(t, exclusiveMode) && manualTables.contains(t)) {
                long startTime = System.currentTimeMillis();
                LOG.info("Subiendo borrados pendientes: " + t);
                boolean hasData6 = uploadDeletions(t, hasTimeout);
                hasWrites[0] = hasWrites[0] || hasData6;
                if (isSyncable(t)) {
                    hasWritesSynced[0] = hasData6 || hasWritesSynced[0];
                }
                // A server write needs pingAndCommit; otherwise only the local marks are
                // committed.
                if (hasData6) {
                    pingAndCommit();
                }
                else {
                    localConn.commit();
                }
                LOG.info("Completado en %dms", System.currentTimeMillis() - startTime);
                waitWhileRunning();
                checkInterrupted();
            }
        }


        // Si quedan mas borrados por subir se sale ya del ciclo
        if (hasTimeout[0]) {
            this.LOG.info("Saliendo de ciclo, hay mas borrados que subir");
            // Row uploads wait until no deletion batch hit its limit, so deletions reach the
            // server before any rows in this cycle.
            return false;
        }


        for(String tableName : getTableNames()) {
            // Recupera una desconexion durante el commit: borra en SERVER las filas pendientes subidas por este esclavo
            if (hostTracker.getTable().equals(tableName) && hostTracker.getPendingIds().length() > 0) {
                LOG.info("Recuperando fallo por desconexion durante commit: "+tableName);

                String list = hostTracker.getPendingIds();
                // The id list may start with a comma, which would break the IN clause.
                if (list.startsWith(",")) {
                    list = list.substring(1);
                }
                // Only rows tagged with this slave's uploader id are deleted. The delete is
                // committed at once, then the tracker is reset.
                String sqlGetPendingTemp = "DELETE FROM " + DayCodes.quoteIdentifier(tableName) + " WHERE 1=1 AND __dbsync_uploader_id = " + slaveInfo.getId() + " AND " + DayCodes.quoteIdentifier(getPrimaryKey(tableName)) + " IN (" + list + ")";
                executeSql(downloadConnection, sqlGetPendingTemp);
                downloadConnection.commit();
                hostTracker.clear();
                clearHostInfo();
            }
        }

        processed = new HashSet<>();
        // Subida de filas pendientes
        for (String t : getTableNames()) {
            if (canUploadRows(t, exclusiveMode) && manualTables.contains(t)) {
                long startTime = System.currentTimeMillis();
                this.LOG.info("Subiendo filas pendientes: "+t);
                boolean hasData = uploadTable(t, !context.getTable(t).isDownloadEnabled());
                hasWrites[0] = hasWrites[0] || hasData;
                if (isSyncable(t)) {
                    hasWritesSynced[0] = hasData || hasWritesSynced[0];
                }
                this.LOG.info("Completado en %dms", System.currentTimeMillis() - startTime);
                if (hasData) {
                    // Tables returned by findTablesWithColumn get a partial-link pass in the last
                    // loop; t itself is removed below.
                    processed.addAll(findTablesWithColumn(t));
                }
                checkInterrupted();
                startTime = System.currentTimeMillis();

                LOG.info("Subiendo vinculaciones pendientes: "+t);
                // When rows were uploaded, fixLocalPartials is not called for t here, and link
                // updates count as present.
                boolean hasLinkUpdates = hasData || fixLocalPartials(downloadConnection, t);
                hasWrites[0] = hasWrites[0] || hasLinkUpdates;
                if (isSyncable(t)) {
                    hasWritesSynced[0] = hasLinkUpdates || hasWritesSynced[0];
                }
                this.LOG.info("Completado en %dms", System.currentTimeMillis() - startTime);
                processed.remove(t);
                if (hasLinkUpdates) {
                    commitAll();
                }
                else {
                    hostTracker.clear();
                    localConn.commit();
                }
                waitWhileRunning();
                checkInterrupted();
            }
        }

        // si hay vinculaciones parciales pendientes de sincronizar
        for (String t : getTableNames()) {
            // Covers tables the server flagged in loadPendingState and tables collected above.
            if (canUploadRows(t, exclusiveMode) && (partialRemoteTables.contains(t) || processed.contains(t))) {
                long startTime = System.currentTimeMillis();
                LOG.info("Subiendo vinculaciones pendientes: "+t);
                boolean hasData = fixLocalPartials(downloadConnection, t);
                hasWrites[0] = hasWrites[0] || hasData;
                if (isSyncable(t)) {
                    hasWritesSynced[0] = hasData || hasWritesSynced[0];
                }
                LOG.info("Completado en %dms", System.currentTimeMillis() - startTime);
                pingAndCommit();
                waitWhileRunning();
                checkInterrupted();
            }
        }

        // True means every phase ran; false comes only from the deletion limit check above.
        return true;

    }


    /**
     * True when the partial-fix procedure reports updated rows.
     */
    public boolean hasUpdate(Connection connection, String partialLinkTable, String partialLinkField) throws SQLException {
        Statement s = SqlUtil.callProcedureNoArgs(connection, buildPartialFixSql(partialLinkTable, partialLinkField), true);
        boolean result = s.getUpdateCount() > 0;
        s.close();
        return result;

    }





    /**
     * A table missing from config surfaces as a RuntimeException naming it.
     */
    public String getPrimaryKey(String tableName) {
        try {
            return  config.get(tableName).getPk();
        } catch (NullPointerException ex) {
            throw new RuntimeException("Error leyendo campo 'pk' de domain_data.json para " + tableName);
        }
    }



    public SlaveInfo startSync(String machine, String user) throws SQLException, PrinterException, FatalSyncException, VersionMismatchException {
        try {
            slaveInfo = SlaveInfo.load(downloadConnection, user);
            // A rejected slave is stored as failed and inactive before the fatal error is thrown.
            if (slaveInfo.isRejected()) {
                slaveInfo.setFailed(true);
                slaveInfo.setActive(false);
                slaveInfo.save(downloadConnection);
                throw new FatalSyncException();
            }
            if (slaveInfo.isDesynced()) {
                throw new VersionMismatchException();
            }
            // A local "1" flag blocks sync just like a server-side desync.
            String local_desynced = LocalState.get(localConn, "local_desynced", "0");
            if (local_desynced.equals("1")) {
                throw new VersionMismatchException();
            }
            // Reset so the first state load after starting is a periodic one.
            batchCount = 0;
            pollCount = slaveInfo.getPollCount();
            slaveInfo.setMachine(machine);
            slaveInfo.setLimit(400);
            slaveInfo.setFailed(false);
            slaveInfo.setSyncStart(new Date());
            slaveInfo.save(downloadConnection);
            return slaveInfo;
        } catch (ServerException ex) {
            throw new PrinterException();
        }
    }


    public void setConnections(DbConnection local, DbConnection base) throws SQLException {
        localConn = local;
        downloadConnection = base;

        // Session variables last only for this connection, so they must be set again whenever a
        // connection is replaced.
        executeSql(local,"SET @disable_triggers := 1");
        executeSql(base,"SET @disable_triggers := 1");

        // Both sessions use UTC, so timestamps written through either one agree.
        executeSql(local,"SET time_zone = '+00:00'");
        executeSql(base,"SET time_zone = '+00:00'");

        // slaveInfo is cleared, so startSync must run before anything that reads it.
        slaveInfo = null;
        recordHostInfo();
    }



}

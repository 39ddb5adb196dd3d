package app.dbsync;

import app.db.MySqlUtil;
import app.db.StorageEngine;

import app.jdbc.profiler.DbConnection;

import logging.Logger3;

import app.server.FatalSyncException;
import app.server.PrinterException;
import app.server.VersionMismatchException;

import app.syncmodel.DatabaseSchema;
import app.syncmodel.LocalState;
import app.syncmodel.SlaveInfo;
import app.syncmodel.TableConfig;

import app.ui2.SqlUtils;

import util.StringUtils2;
import util.StringUtils3;
import util.ThreadUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang3.tuple.Pair;

public class DatabaseUploader {

    public static boolean enabled;
    private static final Logger3 LOG = Logger3.getLogger("dbsync", -2);

    private DatabaseSchema context;
    private DbConnection localConn;
    private SlaveInfo slaveInfo;
    public boolean dirty;
    public boolean paused;
    private boolean cancelled;

    private int pollCount;
    private int batchCount;

    private boolean connected;
    private int batchFactor;

    private boolean closed;
    private int batchLimit;
    private int attempts;
    private Date lastDailyCheck;

    private int assignedId;
    private int deleteCount;

    private DbConnection downloadConnection;

    private boolean filterByTables = false;
    public Set<String> oldRowTables = new HashSet();
    public Set<String> columnNames = new HashSet();
    public Set<String> manualTables = new HashSet();
    final String[] tableNamesBuffer = new String[2];
    final String[] columnNamesBuffer = new String[4];

    private boolean hasMasterRows;
    private boolean uuidFixPending;
    private int batchSize;
    private int retryCount;
    private boolean downloadAutoCommit;
    private boolean exclusiveMode;
    private boolean aborted;
    private boolean dirtyCheck;
    private int errorCount;

    private TableConfig config;
    private CloseReportListener deletionListener;

    /**
     * Requires autocommit. Tables collected in the first round are preprocessed before those in
     * the second. Pauses and interrupts are honoured between tables, never inside one.
     */
    public void preprocessTables(DbConnection conn, Collection<String> tableNames) throws SQLException, InterruptedException {
        if (!conn.getAutoCommit()) {
            throw new IllegalStateException();
        }

        LinkedHashSet firstRound = new LinkedHashSet();
        LinkedHashSet secondRound = new LinkedHashSet();
        // Copying into a set removes duplicate names; the iteration order of the HashSet is not
        // defined.
        Set initialTables = new HashSet(tableNames);

        Iterator iterator;
        String tableName;
        for (iterator = initialTables.iterator(); iterator.hasNext();) {
            tableName = (String) iterator.next();
            collectTableDependencies(firstRound, secondRound, initialTables, tableName);
        }

        LOG.debug("Preprocesando tablas, initialTables: " + StringUtils3.join((String[]) initialTables.toArray(new String[0]), ", "));
        LOG.debug("Preprocesando tablas, firstRound: " + StringUtils3.join((String[]) firstRound.toArray(new String[0]), ", "));
        LOG.debug("Preprocesando tablas, secondRound: " + StringUtils3.join((String[]) secondRound.toArray(new String[0]), ", "));

        List allRounds = new ArrayList();
        allRounds.addAll(firstRound);
        allRounds.addAll(secondRound);

        for (iterator = allRounds.iterator(); iterator.hasNext();) {
            tableName = (String) iterator.next();
            long startTime = System.currentTimeMillis();
            LOG.info("Preprocesando filas: " + tableName);
            preprocessRows(conn, tableName);
            LOG.info("Completado en %dms", new Object[]{System.currentTimeMillis() - startTime});
            waitWhileRunning();
            checkInterrupted();
        }

    }

    /**
     * Stale waiting and stopped flags are cleared first; a pending stop request is consumed, saved
     * and turned into a FatalSyncException.
     */
    public void acquireSlaveLock() throws SQLException, FatalSyncException, VersionMismatchException {
        this.slaveInfo.setWaiting(false);
        this.slaveInfo.setStopped(false);

        if (this.slaveInfo.isStopRequested()) {
            this.slaveInfo.setStopped(true);
            this.slaveInfo.setStopRequested(false);
            this.slaveInfo.save(this.downloadConnection);
            throw new FatalSyncException();
        }

        // The waiting flag is saved before polling so the master can see this slave is blocked.
        // The loop reloads every 5 s and has no timeout.
        if (this.slaveInfo.isLocked()) {
            this.slaveInfo.setWaiting(true);
            this.slaveInfo.save(this.downloadConnection);

            // Poll the master until the lock on this slave is released
            while (this.slaveInfo.isLocked()) {
                this.slaveInfo = SlaveInfo.load(this.downloadConnection, this.slaveInfo.getId());
                ThreadUtils.sleep(5000L);
            }
        }

        // Checked after the lock is released, because a reload inside the loop may update the
        // flag.
        if (this.slaveInfo.isIncompatible()) {
            throw new VersionMismatchException();
        }
    }

    public void registerSlave(String installKey) throws SQLException {
        PreparedStatement statement = null;

        try {
            statement = this.downloadConnection.prepareStatement("INSERT INTO `dbsync_slaves` (`install_key`) VALUES (?)");
            statement.setString(1, installKey);
            statement.execute();
            statement.close();
        } finally {
            DbUtils.close(statement);
        }

    }

    public boolean runSyncIteration(boolean reloadTables) throws SQLException, InterruptedException, VersionMismatchException, FatalSyncException, PrinterException {
        this.checkAutoCommit(true);
        // 2 is the JDBC value of TRANSACTION_READ_COMMITTED.
        this.checkTransactionIsolation(2);
        SlaveInfo slaveInfo = this.slaveInfo;
        if (slaveInfo == null) {
            throw new IllegalStateException("Not logged in");
        } else {
            boolean[] flags = new boolean[1];
            boolean[] flag2 = new boolean[]{false};
            // Forces a master check every batchFactor-th iteration, e.g. a factor of 10 fires at
            // counts 0, 10, 20. A factor of 0 with the check enabled throws ArithmeticException.
            if (this.connected && slaveInfo.getIterationCount() % this.batchFactor == 0) {
                this.hasMasterRows = true;
            }

            if (this.closed && this.isSyncTimeReached()) {
                this.hasMasterRows = true;
            }

            if (this.deletionListener != null) {
                this.deletionListener.iterationStarted();
            }

            if (reloadTables) {
                this.loadTableLists();
                this.checkInterrupted();
                this.waitWhileRunning();
                this.acquireSlaveLock();
            }

            // Equivalent to: a fix is pending, or this is the first iteration and the stored flag
            // is still "0". The flag is written only after assignForeignUuids returns, so a
            // failure leaves it "0" and the fix is retried.
            if ((this.uuidFixPending || this.batchCount == 0) && (this.uuidFixPending || LocalState.get(this.localConn, "fixed_uuids_for_old_version", "0").equals("0"))) {
                this.assignForeignUuids();
                LocalState.set(this.localConn, "fixed_uuids_for_old_version", "1");
                this.uuidFixPending = false;
            }

            if (this.batchCount == 0 || this.oldRowTables.size() > 0) {
                this.loadOldRowTables();
            }

            flags[0] = false;
            flag2[0] = false;
            if (this.columnNames.size() > 0 || this.manualTables.size() > 0 || this.oldRowTables.size() > 0) {
                this.recordHostInfo();
                // Download and upload run as transactions on both connections; the upload runs
                // only if the download returns true.
                this.setAutoCommitBoth(false);
                if (this.downloadChanges(flags, flag2)) {
                    this.uploadPending(flags, flag2);
                }

                this.setAutoCommitBoth(true);
            }

            // Without pending master rows the forced check is cleared and, when paused, the point
            // of sale's sincronizar_pgm flag is reset on the master.
            if (!flag2[0]) {
                this.hasMasterRows = false;
                if (this.paused) {
                    this.executeSql(this.downloadConnection, "UPDATE puntoventa SET sincronizar_pgm = 0 WHERE id = " + this.assignedId);
                }
            }

            this.aborted = flags[0];
            // Cleanup runs on the first iteration and then at most once every 24 hours (86400000
            // ms).
            if (this.lastDailyCheck == null || (new Date()).after(new Date(this.lastDailyCheck.getTime() + 86400000L))) {
                this.cleanupOldDeletions();
                this.lastDailyCheck = new Date();
            }

            ++this.batchCount;
            ++this.pollCount;
            // While idle, progress is written to the master at most once every 15 s; pending work
            // or a missing timestamp forces a write on every iteration.
            if (!this.columnNames.isEmpty() || !this.manualTables.isEmpty() || this.slaveInfo.getLastIterationTime() == null || (new Date()).after(new Date(this.slaveInfo.getLastIterationTime().getTime() + 15000L))) {
                this.slaveInfo.setIterationCount(this.batchCount);
                this.slaveInfo.setPollCount(this.pollCount);
                this.slaveInfo.setLastIterationTime(new Date());
                this.slaveInfo.save(this.downloadConnection);
                LocalState.set(this.localConn, "local_last_iteration_time", SqlUtils.DATE_TIME_FORMAT.format(new Date()));
            }

            if (this.deletionListener != null) {
                this.deletionListener.iterationFinished(flags[0], flag2[0]);
            }

            // True when the download/upload step set flags[0]; this value is also kept in aborted.
            return flags[0];
        }
    }

    public void saveDownloadProgress(String targetTable, DownloadProgress progress) throws SQLException {
        PreparedStatement statement = null;

        try {
            // Only both values being -1 clears the stored progress; any other pair, including one
            // -1, is upserted.
            if (progress.lastSeq == -1L && progress.lastPk == -1L) {
                statement = this.downloadConnection.prepareCached("DELETE FROM `dbsync_slave_download_progress` WHERE `slave_id` = ? AND `table` = ?");
                statement.setInt(1, this.slaveInfo.getId());
                statement.setString(2, targetTable);
                statement.execute();
            } else {
                // ON DUPLICATE KEY depends on a unique key over slave_id and table, so each table
                // keeps one progress row per slave.
                statement = this.downloadConnection.prepareCached("INSERT INTO `dbsync_slave_download_progress` (`slave_id`, `table`, `last_seq`, `last_pk`) VALUES (?, ?, ?, ?) ON DUPLICATE KEY UPDATE `slave_id` = VALUES(`slave_id`), `table` = VALUES(`table`), `last_seq` = VALUES(`last_seq`), `last_pk` = VALUES(`last_pk`)");
                statement.setInt(1, this.slaveInfo.getId());
                statement.setString(2, targetTable);
                statement.setLong(3, progress.lastSeq);
                statement.setLong(4, progress.lastPk);
                statement.execute();
            }
        } finally {
            DbUtils.close(statement);
        }

    }

    /**
     * Calls must be paired: true saves the current socket timeouts into batchSize and retryCount
     * and the autocommit flags into cancelled and downloadAutoCommit; false restores exactly those
     * saved values.
     */
    public void configureConnections(boolean adjust) throws SQLException {
        if (adjust) {
            this.batchSize = this.localConn.unwrap(com.mysql.jdbc.Connection.class).getSocketTimeout();
            this.retryCount = this.downloadConnection.unwrap(com.mysql.jdbc.Connection.class).getSocketTimeout();
            this.cancelled = this.localConn.getAutoCommit();
            this.downloadAutoCommit = this.downloadConnection.getAutoCommit();
            this.localConn.setAutoCommit(true);
            this.downloadConnection.setAutoCommit(true);
            // 180000 ms is 3 minutes.
            this.localConn.unwrap(com.mysql.jdbc.Connection.class).setNetworkTimeout(new DirectExecutorA(this), 180000);
            this.downloadConnection.unwrap(com.mysql.jdbc.Connection.class).setNetworkTimeout(new DirectExecutorB(this), 180000);
        } else {
            this.localConn.unwrap(com.mysql.jdbc.Connection.class).setNetworkTimeout(new DirectExecutorC(this), this.batchSize);
            this.downloadConnection.unwrap(com.mysql.jdbc.Connection.class).setNetworkTimeout(new DirectExecutorD(this), this.retryCount);
            this.localConn.setAutoCommit(this.cancelled);
            this.downloadConnection.setAutoCommit(this.downloadAutoCommit);
        }

    }

    public Pair<Boolean, String> checkTableColumns() throws SQLException, InterruptedException {
        ResultSet localColumnsTable = null;
        Statement localColumnsTable2 = null;
        PreparedStatement insertStatement = null;

        try {
            // Saves the socket timeouts and autocommit settings, then forces autocommit with a
            // 3-minute timeout while the check runs.
            this.configureConnections(true);
            this.executeSql(this.localConn, "create temporary table dbsync_temp_tablecheck (name varchar(100) not null)");
            insertStatement = this.localConn.prepareStatement("insert into dbsync_temp_tablecheck values (?)");

            String tableName;
            for (Iterator tableIterator = this.getTableNames().iterator(); tableIterator.hasNext();) {
                tableName = (String) tableIterator.next();
                if (this.context.getTable(tableName).isUploaded() || this.context.getTable(tableName).isDownloaded()) {
                    insertStatement.setString(1, tableName);
                    insertStatement.addBatch();
                }
            }

            insertStatement.executeBatch();
            insertStatement.close();

            StringBuilder query = new StringBuilder();
            query.append("select CAST(tc.table_name AS CHAR(190)) as table_name, ");
            query.append("CAST(tc.column_name AS CHAR(190)) as column_name, ");
            query.append("tc.column_type as column_type ");
            query.append("from information_schema.columns tc ");
            query.append("inner join " + "dbsync_temp_tablecheck" + " j1 on ");
            query.append("j1.name = tc.table_name ");
            query.append("where table_schema = DATABASE() ");
            query.append("order by tc.table_name asc, ");
            query.append("tc.column_name asc");
            String cconn1Query = query.toString();

            // The name list is copied to the master so the information_schema query can join it
            // there too; the result is copied back into a local MEMORY table.
            MySqlUtil.copyTableSimple(this.localConn, "select * from dbsync_temp_tablecheck", this.downloadConnection, "dbsync_temp_tablecheck", StorageEngine.MEMORY);
            MySqlUtil.copyTable(this.downloadConnection, cconn1Query, this.localConn, "dbsync_temp_tablecheck_cols_remote", "index (`table_name`(100), `column_name`(100))", StorageEngine.MEMORY, "", false, false);
            MySqlUtil.copyTable(this.localConn, cconn1Query, this.localConn, "dbsync_temp_tablecheck_cols_local", "index (`table_name`(100), `column_name`(100))", StorageEngine.MEMORY, "", false, false);
            // The union reads each column list through a second copy, so no table is referenced
            // twice in the same statement.
            MySqlUtil.copyTable(this.localConn, "select * from dbsync_temp_tablecheck_cols_local", this.localConn, "dbsync_temp_tablecheck_cols_local_2", "index (`table_name`(100), `column_name`(100))", StorageEngine.MEMORY, "", false, false);
            MySqlUtil.copyTable(this.localConn, "select * from dbsync_temp_tablecheck_cols_remote", this.localConn, "dbsync_temp_tablecheck_cols_remote_2", "index (`table_name`(100), `column_name`(100))", StorageEngine.MEMORY, "", false, false);
            StringBuilder query2 = new StringBuilder();
            // The first half lists local columns that are missing on the master or differ in type,
            // and the second half does the reverse. UNION drops duplicate rows, so a column whose
            // type differs on both sides (e.g. decimal(10,2) local, decimal(12,2) master) is
            // reported once.
            String cconn1Query2 = "select t1.column_name AS name, t1.column_type AS type_local, t2.column_type AS type_remote from dbsync_temp_tablecheck_cols_local t1 left join dbsync_temp_tablecheck_cols_remote t2 on ";
            cconn1Query2 = cconn1Query2 + "(   (t1.table_name = t2.table_name)   and (t1.column_name = t2.column_name) ) where ";
            cconn1Query2 = cconn1Query2 + "t1.table_name = ? ";
            cconn1Query2 = cconn1Query2 + " and (t2.table_name = ? or t2.table_name is null) and ";
            cconn1Query2 = cconn1Query2 + "(t2.table_name is null or t1.column_type != t2.column_type) ";
            cconn1Query2 = cconn1Query2 + "union ";
            cconn1Query2 = cconn1Query2 + "select t3.column_name AS name, t4.column_type AS type_local, t3.column_type AS type_remote from dbsync_temp_tablecheck_cols_remote_2 t3 left join dbsync_temp_tablecheck_cols_local_2 t4 on ";
            cconn1Query2 = cconn1Query2 + "(   (t3.table_name = t4.table_name)   and (t3.column_name = t4.column_name) ) where ";
            cconn1Query2 = cconn1Query2 + "t3.table_name = ? ";
            cconn1Query2 = cconn1Query2 + " and (t4.table_name = ? or t4.table_name is null) and ";
            cconn1Query2 = cconn1Query2 + "(t4.table_name is null or t3.column_type != t4.column_type);";
            Iterator queryIterator = this.getTableNames().iterator();

            while (queryIterator.hasNext()) {
                String tableName2 = (String) queryIterator.next();
                if (this.context.getTable(tableName2).isUploaded() || this.context.getTable(tableName2).isDownloaded()) {
                    // Every ? becomes the quoted table name, and the trailing semicolon chains one
                    // statement per table into a single multi-statement batch.
                    query2.append(cconn1Query2.replaceAll("\\?", SqlUtils.quoteString(tableName2)));
                }
            }

            // One result set per checked table, in the same order as the queries above
            localColumnsTable2 = this.localConn.createStatement();
            localColumnsTable2.execute(query2.toString());
            StringBuilder error = new StringBuilder();
            StringBuilder warning = new StringBuilder();
            boolean errFirst = true;
            boolean warnFirst = true;
            // This relies on getTableNames giving the same tables in the same order with the same
            // filter as the loop that built the batch; otherwise result sets get attached to the
            // wrong table.
            Iterator resultIterator = this.getTableNames().iterator();

            while (resultIterator.hasNext()) {
                String tblName = (String) resultIterator.next();
                if (this.context.getTable(tblName).isUploaded() || this.context.getTable(tblName).isDownloaded()) {
                    localColumnsTable = localColumnsTable2.getResultSet();
                    errFirst = true;
                    warnFirst = true;

                    while (localColumnsTable.next()) {
                        String colName = localColumnsTable.getString("name");
                        String typeLocal = localColumnsTable.getString("type_local");
                        String typeRemote = localColumnsTable.getString("type_remote");
                        // Internal columns and differences that do not affect the stored data are not critical
                        boolean tempOk = colName.startsWith("__dbsync_") || colName.equals("version");
                        // A column missing on either side has a null type and stays critical
                        // unless its name is internal.
                        if (typeLocal != null && typeRemote != null) {
                            // Only the prefix is compared, so "int(10) unsigned" against "int(11)"
                            // also counts as non-critical.
                            if ((typeLocal.toLowerCase().startsWith("int(10)") || typeLocal.toLowerCase().startsWith("int(11)"))  && (typeRemote.toLowerCase().startsWith("int(10)") || typeRemote.toLowerCase().startsWith("int(11)"))) {
                                tempOk = true;
                            }

                            if (typeLocal.toLowerCase().startsWith("tinyint") && typeRemote.toLowerCase().startsWith("tinyint")) {
                                tempOk = true;
                            }

                            if (typeLocal.toLowerCase().startsWith("datetime") && typeRemote.toLowerCase().startsWith("datetime") && typeLocal.replace(" /* mariadb-5.3 */", "").equals(typeRemote.replace(" /* mariadb-5.3 */", ""))) {
                                tempOk = true;
                            }

                            if (typeLocal.toLowerCase().startsWith("timestamp") && typeRemote.toLowerCase().startsWith("timestamp") && typeLocal.replace(" /* mariadb-5.3 */", "").equals(typeRemote.replace(" /* mariadb-5.3 */", ""))) {
                                tempOk = true;
                            }
                        }

                        if (tempOk) {
                            if (warnFirst) {
                                warning.append("En la tabla " + tblName + " existen las siguientes columnas que no coinciden (no critico):\n");
                                warnFirst = false;
                            }

                            warning.append("- " + colName + " local: " + (String) StringUtils2.defaultIfNull(typeLocal, "null") + ", maestro: " + (String) StringUtils2.defaultIfNull(typeRemote, "null") + "\n");
                        } else {
                            if (errFirst) {
                                error.append("En la tabla " + tblName + " existen las siguientes columnas que no coinciden (critico):\n");
                                errFirst = false;
                            }

                            error.append("- " + colName + " local: " + (String) StringUtils2.defaultIfNull(typeLocal, "null") + ", maestro: " + (String) StringUtils2.defaultIfNull(typeRemote, "null") + "\n");
                        }
                    }

                    localColumnsTable.close();
                    // Moves to the next table's result set.
                    localColumnsTable2.getMoreResults();
                }
            }

            // Left is true when nothing critical was found, even if there are warnings; the
            // message lists critical columns before non-critical ones.
            return Pair.of(error.length() == 0, error.toString() + warning.toString());
        } finally {
            DbUtils.closeQuietly(localColumnsTable);
            DbUtils.closeQuietly(insertStatement);
            DbUtils.closeQuietly(localColumnsTable2);

            // Restore failures are swallowed so they cannot replace the result or the original
            // exception.
            try {
                this.configureConnections(false);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * A nonzero interval is required when enabled; returns this for chaining.
     */
    public DatabaseUploader setPeriodicCheck(boolean enabled, int interval) {
        this.connected = enabled;
        this.batchFactor = interval;
        return this;
    }

    public DatabaseUploader setIdleCheck(boolean enabled, int limit, int attempts) {
        this.closed = enabled;
        this.batchLimit = limit;
        this.attempts = attempts;
        return this;
    }

}

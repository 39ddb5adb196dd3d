package dbsync;

import app.sync.service.LicenseService;
import app.db.MySqlUtil;
import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.AppUtils;

import logging.Logger3;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.jdbc.profiler.DbConnection;
import app.bd.SqlUtil;
import org.apache.commons.lang3.time.FastDateFormat;
import config.DatabaseSchema;
import config.TableFlags;
import config.SlaveInfo;
import dbsync.LocalState;
import util.ThreadUtils;

public class Dispatcher {

    private static final Logger3 LOG = Logger3.getLogger("dbsync", -2);
    public static boolean enabled;
    private boolean closed;

    private boolean connected;

    private DbConnection localConn;
    private DbConnection downloadConnection;

    private boolean aborted;
    public String lastSlaveName = "";
    public String lastSlaveHost = "";
    public String errorText = "";
    public String currentTable = "";

    private ProgressListener progressListener;

    private int batchCount;
    private int batchFactor;

    private SlaveInfo slaveInfo;

    private int attempts;
    private int errorCount;

    private int assignedId;

    private DatabaseSchema context;

    private Date createdAt;

    private int pollCount;

    private int deleteCount;

    private int batchLimit;

    private boolean checkedFlag;

    private boolean dirtyCheck;

    public boolean dirty;

    private boolean hasMasterRows;

    private boolean filterByTables = false;
    private Set<String> allowedTables = new HashSet<String>();
    public Set<String> oldRowTables = new HashSet<String>();
    public Set<String> columnNames = new HashSet<String>();
    public Set<String> manualTables = new HashSet<String>();
    /**
     * A fixed four slots, reset to null by clearSlots.
     */
    final String[] columnNamesBuffer = new String[4];


    private String buildSyncStatusSql(boolean allTables, boolean skipRemoteOnly) throws SQLException {
        Collection<String> tableNames = getTableNames();

        StringBuilder builder = new StringBuilder(tableNames.size() * 350);
        builder.append("SELECT pause_requested, paused, shutdown_requested, shutdown, desynced FROM dbsync_slaves WHERE id = ");
        builder.append(slaveInfo.getId());

        if (AppFlags.syncPointOfSale && this.dirtyCheck) {
            builder.append("; SELECT sincronizar_pgm, IF((SELECT COUNT(*) FROM puntoventa WHERE id != 0) > 1, `no_separar_precios`, 1) AS no_separar_precios FROM puntoventa WHERE id = ");
            builder.append(this.assignedId);
        }

        // These two lists become one SELECT whose only purpose is to set per-table user variables.
        // The second list is a derived table that first resets every variable to NULL, so a table
        // with no progress row ends with NULL.
        StringBuilder lastSeqSubBuilder = new StringBuilder("1 as _dummy");
        StringBuilder lastSeqSubBuilderDummy = new StringBuilder("1 as _dummy2");
        // Closes the derived table of resets and limits the progress rows to this slave.
        String exceptionDetailType = " FROM dual) vars WHERE dp.slave_id = " + slaveInfo.getId();
        StringBuilder tableSql = new StringBuilder(tableNames.size() * 350);

        int tableIndex = 0;

        for (String tableName : tableNames) {
            TableFlags dictionarySpec = context.getTable(tableName);

            if (dictionarySpec.isDownload() || dictionarySpec.isDownloadDeletions() || dictionarySpec.isUpload()) {
                // Comprobamos si sincronizamos esa tabla o no
                if (skipRemoteOnly || !dictionarySpec.isOptional()) {
                    if (filterByTables && !allowedTables.contains(tableName)) {
                        continue;
                    }

                    boolean requireDownloadSeq = dictionarySpec.isDownload();
                    boolean checkDeletions = dictionarySpec.isDownloadDeletions();
                    String pkField = getPrimaryKey(tableName);

                    String slaveKeyExpr = null;
                    String filterExpr = null;
                    if (this.dirtyCheck) {
                        slaveKeyExpr = getTableSlaveKey(tableName);
                        filterExpr = getTableFilter(tableName);
                        getTableOrder(tableName);

                        // Si no existe table_slave_key pero si existe table_filter, vamos a dar por hecho que table_slave_key = table_filter
                        if (slaveKeyExpr == null && filterExpr != null) {
                            slaveKeyExpr = filterExpr;
                            filterExpr = null;
                        }
                    }

                    String aliasExpr = this.checkedFlag ? getTableAlias(tableName) : null;

                    if (lastSeqSubBuilder.length() > 0) {
                        lastSeqSubBuilder.append(",");
                    }
                    if (lastSeqSubBuilderDummy.length() > 0) {
                        lastSeqSubBuilderDummy.append(",");
                    }

                    // Each progress row overwrites a table's variables only when dp.`table`
                    // matches, otherwise it keeps the previous value, so after the scan each
                    // variable holds that table's own row. The a/b/c/d prefixes with tableIndex
                    // just keep the column aliases unique.
                    lastSeqSubBuilder.append("@");
                    lastSeqSubBuilder.append(MySqlUtil.quoteIdentifier("last_seq_" + tableName));
                    lastSeqSubBuilder.append(" := IF(dp.`table`=");
                    lastSeqSubBuilder.append(MySqlUtil.quoteString(tableName));
                    // When rewind_seq is set and below last_seq, reading restarts at rewind_seq
                    // with last_pk 0. For example, last_seq 900 and rewind_seq 750 give position
                    // (750, 0).
                    lastSeqSubBuilder.append(", IF(dp.rewind_seq IS NULL OR dp.rewind_seq >= dp.last_seq, dp.last_seq, dp.rewind_seq), @");
                    lastSeqSubBuilder.append(MySqlUtil.quoteIdentifier("last_seq_" + tableName));
                    lastSeqSubBuilder.append(") AS ");
                    lastSeqSubBuilder.append(MySqlUtil.quoteIdentifier("a" + tableIndex ));
                    lastSeqSubBuilder.append(",@");
                    lastSeqSubBuilder.append(MySqlUtil.quoteIdentifier("last_pk_" + tableName));
                    lastSeqSubBuilder.append(" := IF(dp.`table`=");
                    lastSeqSubBuilder.append(MySqlUtil.quoteString(tableName));
                    lastSeqSubBuilder.append(", IF(dp.rewind_seq IS NULL OR dp.rewind_seq >= dp.last_seq, dp.last_pk, 0), @");
                    lastSeqSubBuilder.append(MySqlUtil.quoteIdentifier("last_pk_" + tableName));
                    lastSeqSubBuilder.append(") AS ");
                    lastSeqSubBuilder.append(MySqlUtil.quoteIdentifier("b" + tableIndex ));

                    lastSeqSubBuilderDummy.append("@");
                    lastSeqSubBuilderDummy.append(MySqlUtil.quoteIdentifier("last_seq_" + tableName));
                    lastSeqSubBuilderDummy.append(" := null AS ");
                    lastSeqSubBuilderDummy.append(MySqlUtil.quoteIdentifier("c" + tableIndex ));
                    lastSeqSubBuilderDummy.append(",@");
                    lastSeqSubBuilderDummy.append(MySqlUtil.quoteIdentifier("last_pk_" + tableName));
                    lastSeqSubBuilderDummy.append(" := null AS ");
                    lastSeqSubBuilderDummy.append(MySqlUtil.quoteIdentifier("d" + tableIndex ));

                    tableIndex++;

                    String lastSeqVar = "@" + MySqlUtil.quoteIdentifier("last_seq_" + tableName);
                    String lastPkVar = "@" + MySqlUtil.quoteIdentifier("last_pk_" + tableName);

                    if (tableSql.length() > 0) {
                        tableSql.append("\nUNION ALL ");
                    }

                    tableSql.append("SELECT ");
                    tableSql.append(MySqlUtil.quoteString(tableName));
                    tableSql.append(" AS table_name, ");

                    if (requireDownloadSeq) {
                        String slaveFilter;

                        if (this.dirtyCheck && dictionarySpec.isSlaveFiltered()) {
                            if (slaveKeyExpr != null) {
                                if (filterExpr != null) {
                                    slaveFilter = "((`" + slaveKeyExpr + "` = " + this.assignedId + ") or (`" + filterExpr + "` = " + this.assignedId + "))";
                                } else {
                                    slaveFilter = "`" + slaveKeyExpr + "` = " + this.assignedId;
                                }
                            } else {
                                slaveFilter = "1=1";
                            }
                        } else {
                            slaveFilter = "1=1";
                        }

                        String aliasFilter = "1=1";
                        if (this.checkedFlag && aliasExpr != null) {
                            aliasFilter = "`" + aliasExpr + "` = " + this.deleteCount;
                        }

                        // The null-safe <=> makes rows with a NULL uploader count as pending; only
                        // rows uploaded by this slave itself are excluded.
                        String uploaderFilter = "NOT (`__dbsync_uploader_id` <=> " + slaveInfo.getId() + ")";

                        // allTables drops the slave and alias filters but keeps the uploader
                        // filter.
                        if (allTables) {
                            slaveFilter = "1=1";
                            aliasFilter = "1=1";
                        }

                        tableSql.append("EXISTS(SELECT * FROM `");
                        tableSql.append(tableName);
                        tableSql.append("` WHERE __dbsync_dirty = 1 AND (");
                        tableSql.append(slaveFilter);
                        tableSql.append(") AND (");
                        tableSql.append(aliasFilter);
                        tableSql.append(") AND (");
                        tableSql.append(uploaderFilter);
                        tableSql.append(")) AS pending_sequencing, ");

                        tableSql.append("EXISTS(SELECT * FROM `");
                        tableSql.append(tableName);
                        tableSql.append("`) AND NOT EXISTS(SELECT * FROM dbsync_slave_download_progress dp WHERE dp.slave_id = ");
                        tableSql.append(slaveInfo.getId());
                        tableSql.append(" AND dp.`table` = ");
                        tableSql.append(MySqlUtil.quoteString(tableName));
                        tableSql.append(") AS pending_create_progress, ");

                        tableSql.append("EXISTS(");
                        tableSql.append("SELECT * FROM `");
                        tableSql.append(tableName);
                        tableSql.append("` t ");
                        // The forced index matches the (dirty, seq, pk) order used to compare a
                        // row against the saved position.
                        tableSql.append("FORCE INDEX (__dbsync_dirty__seq__pk) ");
                        tableSql.append("WHERE 1=1 ");
                        tableSql.append("AND t.__dbsync_dirty = 0 ");
                        tableSql.append("AND ( ");
                        tableSql.append("(t.__dbsync_seq > ");
                        tableSql.append(lastSeqVar);
                        tableSql.append(") ");
                        tableSql.append("OR (");
                        tableSql.append(lastSeqVar);
                        tableSql.append(" = t.__dbsync_seq AND t.`");
                        tableSql.append(pkField);
                        tableSql.append("` > ");
                        tableSql.append(lastPkVar);
                        tableSql.append(") ");
                        tableSql.append("OR ");
                        tableSql.append(lastSeqVar);
                        // A NULL position means no progress is saved for this slave, so any clean
                        // row counts; a row with NULL seq always counts.
                        tableSql.append(" IS NULL ");
                        tableSql.append("OR t.__dbsync_seq IS NULL ");
                        tableSql.append(")");
                        tableSql.append("AND (");
                        tableSql.append(slaveFilter);
                        tableSql.append(") AND (");
                        tableSql.append(aliasFilter);
                        tableSql.append(") AND (");
                        tableSql.append(uploaderFilter);
                        tableSql.append(") ");
                        tableSql.append(")");
                        tableSql.append("AS pending_download, ");
                    } else {
                        tableSql.append("0 AS pending_sequencing, 0 AS pending_create_progress, 0 AS pending_download, ");
                    }

                    if (checkDeletions == true) {
                        tableSql.append("EXISTS(SELECT * FROM dbsync_deletions d LEFT JOIN dbsync_deletion_processed p ON (d.id = p.deletion_id AND p.slave_id = ");
                        tableSql.append(slaveInfo.getId());
                        tableSql.append(") WHERE `table` = '");
                        tableSql.append(tableName);
                        tableSql.append("' AND p.id IS NULL) AS pending_download_deletions, ");
                    } else {
                        tableSql.append("0 AS pending_download_deletions, ");
                    }
                    if (dictionarySpec.isUpload()) {
                        tableSql.append("EXISTS(SELECT * FROM `");
                        tableSql.append(tableName);
                        tableSql.append("` WHERE __dbsync_partial = 1) AS pending_partial_fix");
                    } else {
                        tableSql.append("0 AS pending_partial_fix");
                    }
                }
            }
        }

        // With no table selected, only the status statements are returned and no per-table query
        // is added.
        if (tableSql.length() > 0) {
            builder.append(";");
            builder.append("SELECT * FROM (");
            builder.append("SELECT ");
            builder.append(lastSeqSubBuilder);
            builder.append(" FROM dbsync_slave_download_progress dp, (SELECT ");
            builder.append(lastSeqSubBuilderDummy);
            builder.append(exceptionDetailType);
            // The literal _dummy is 1, so HAVING _dummy = 0 returns no rows; the statement runs
            // only for the variable assignments used by the next statement.
            builder.append(") d HAVING _dummy = 0");

            builder.append(";SELECT * FROM (");
            builder.append(tableSql);
            // Only tables with at least one pending flag come back as rows.
            builder.append(") d WHERE pending_sequencing <> 0 OR pending_download <> 0 OR pending_create_progress <> 0 OR pending_download_deletions <> 0 OR pending_partial_fix <> 0");
        }

        String sql = builder.toString();
        String procName = SqlUtil.buildProcedureName(sql, 0);
        SqlUtil.createProcedureIfMissing(this.downloadConnection, sql, 0, procName);

        return sql;
    }

    private String buildPendingUploadSql(boolean skipRemoteOnly) {
        StringBuilder builder = new StringBuilder();
        for (String tableName : getTableNames()) {
            TableFlags spec = this.context.getTable(tableName);
            if (!spec.isUpload() && !spec.isUploadDeletions()) {
                continue;
            }
            if (!spec.isOptional() || skipRemoteOnly) {

                if (this.filterByTables && !this.allowedTables.contains(tableName)) {
                    continue;
                }
                if ((LicenseService.isRestricted() && tableName.equals("at011997")) || (LicenseService.isRestricted() && tableName.equals("fa011997")) || (LicenseService.isRestricted() && tableName.equals("art_combinados")) || (LicenseService.isRestricted() && tableName.equals("accesos"))) {
                    continue;
                }

                boolean upload = spec.isUpload();
                boolean deletions = spec.isUploadDeletions();
                getPrimaryKey(tableName);

                if (builder.length() > 0) {
                    builder.append(" UNION ALL ");
                }
                builder.append("SELECT '")
                        .append(tableName)
                        .append("' AS table_name, \n");
                if (upload) {
                    builder.append("EXISTS(SELECT * FROM `")
                            .append(tableName)
                            .append("` WHERE __dbsync_pending_upload = 1) AS pending_upload, \n");
                } else {
                    builder.append("0 AS pending_upload, \n");
                }
                if (deletions) {
                    // Upload deletions are tracked with slave_id 0 in the processed table, and
                    // only those with a master key are counted.
                    builder.append("EXISTS(SELECT * FROM dbsync_deletions d LEFT JOIN dbsync_deletion_processed p ON (d.id = p.deletion_id AND p.slave_id = 0) WHERE `table` = '")
                            .append(tableName)
                            .append("' AND p.id IS NULL AND d.table_master_pk IS NOT NULL) AS pending_upload_deletions,\n");
                } else {
                    builder.append("0 AS pending_upload_deletions,\n");
                }
                if (spec.isDownload()) {
                    builder.append("EXISTS(SELECT * FROM `")
                            .append(tableName)
                            .append("` WHERE __dbsync_partial = 1) AS pending_partial_fix \n");
                } else {
                    builder.append("0 AS pending_partial_fix\n");
                }
            }
        }
        // Returns null when no table qualifies; callers must handle that instead of running an
        // empty query.
        if (builder.length() == 0) {
            return null;
        }
        return "SELECT * FROM (" +
                builder +
                ") d WHERE pending_upload <> 0 OR pending_upload_deletions <> 0 OR pending_partial_fix <> 0";
    }

    /**
     * Builds one UPDATE that resolves negative foreign-key placeholders through the
     * __dbsync_uuid_for_<column> columns and clears __dbsync_partial when done.
     */
    private String buildPartialFixSql(String tableName, String cacheKey) {
        String sql = "UPDATE `" + tableName + "` t FORCE INDEX (__dbsync_partial) \n";
        Map<String, String> options = getTableOptions(cacheKey);

        // The seeds keep the OR and AND chains valid when nothing is appended. With no qualifying
        // foreign key the statement reduces to SET partial = IF((0), partial, 0) WHERE partial = 1
        // AND ((0) OR (1)), which clears the flag on every partial row.
        String whereClause = "0";
        String equalsClause = "1";

        int aliasIndex = -1;
        String duplicateClause = "0";

        for (Map.Entry<String, String> entry : options.entrySet()) {
            // The index advances before the skip check, so alias numbers can have gaps but stay
            // tied to the entry position.
            aliasIndex++;

            String columnName = entry.getKey();
            String relatedTable = entry.getValue();
            String primaryKey;

            if (!needsFkJoin(tableName, columnName, relatedTable)) {
                continue;
            }

            primaryKey = getPrimaryKey(relatedTable);
            String alias = "fk" + aliasIndex;

            if (isTableIgnored(relatedTable)) {
                sql += "LEFT JOIN `" + relatedTable + "` " + alias + " ON (t.`__dbsync_uuid_for_" + columnName + "` IS NOT NULL AND t.`__dbsync_uuid_for_" + columnName + "` = " + alias + ".`__dbsync_uuid`) \n";

                whereClause += " OR " + " (t.`__dbsync_uuid_for_" + columnName + "` IS NOT NULL AND t.`" + columnName + "` < 0 AND " + alias + ".`" + primaryKey + "` IS NULL)";
                duplicateClause += " OR " + " (t.`__dbsync_uuid_for_" + columnName + "` IS NOT NULL AND t.`" + columnName + "` < 0 AND " + alias + ".`" + primaryKey + "` IS NOT NULL)";
                equalsClause += " AND " + " (t.`" + columnName + "` >= 0 OR t.`" + columnName + "` IS NULL OR t.`__dbsync_uuid_for_" + columnName + "` IS NULL)";
            }
        }

        if (tableName.equals("cu011997")) {
            aliasIndex++;
            String alias = "fk" + aliasIndex;
            sql += "LEFT JOIN `v1011997` " + alias + " ON (t.tipo IN ('FE', 'FD') AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`__dbsync_uuid_for_id_cabecera` = " + alias + ".`__dbsync_uuid`) \n";
            whereClause += " OR " + " (t.tipo IN ('FE', 'FD') AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`id` IS NULL)";
            duplicateClause += " OR " + " (t.tipo IN ('FE', 'FD') AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`id` IS NOT NULL)";
            equalsClause += " AND " + " (t.tipo IN ('FE', 'FD') AND t.`id_cabecera` >= 0 OR t.`id_cabecera` IS NULL OR t.`__dbsync_uuid_for_id_cabecera` IS NULL)";

            aliasIndex++;
            alias = "fk" + aliasIndex;
            sql += "LEFT JOIN `p1011997` " + alias + " ON (t.tipo = 'TK' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`__dbsync_uuid_for_id_cabecera` = " + alias + ".`__dbsync_uuid`) \n";
            whereClause += " OR " + " (t.tipo = 'TK' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`n_parte` IS NULL)";
            duplicateClause += " OR " + " (t.tipo = 'TK' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`n_parte` IS NOT NULL)";
            equalsClause += " AND " + " (t.tipo = 'TK' AND t.`id_cabecera` >= 0 OR t.`id_cabecera` IS NULL OR t.`__dbsync_uuid_for_id_cabecera` IS NULL)";

            aliasIndex++;
            alias = "fk" + aliasIndex;
            sql += "LEFT JOIN `r1011997` " + alias + " ON (t.tipo = 'FR' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`__dbsync_uuid_for_id_cabecera` = " + alias + ".`__dbsync_uuid`) \n";
            whereClause += " OR " + " (t.tipo = 'FR' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`id` IS NULL)";
            duplicateClause += " OR " + " (t.tipo = 'FR' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`id` IS NOT NULL)";
            equalsClause += " AND " + " (t.tipo = 'FR' AND t.`id_cabecera` >= 0 OR t.`id_cabecera` IS NULL OR t.`__dbsync_uuid_for_id_cabecera` IS NULL)";
        }

        // SET
        sql += "SET \n";
        // The partial flag stays set only while some reference still holds a negative placeholder
        // whose uuid matches no row; otherwise it drops to 0.
        sql += "t.__dbsync_partial = IF((" + whereClause + "), t.__dbsync_partial, 0) \n";

        // Numbering restarts at -1 and advances for every entry, skipped ones included, so each
        // fkN here names the same join built in the first loop. Both loops must iterate the same
        // map and skip under exactly the same conditions, or a SET refers to the wrong alias or to
        // one never joined.
        aliasIndex = -1;
        for (Map.Entry<String, String> entry : options.entrySet()) {
            aliasIndex++;

            String columnName = entry.getKey();
            String relatedTable = entry.getValue();
            String primaryKey;

            if (!needsFkJoin(tableName, columnName, relatedTable)) {
                continue;
            }

            primaryKey = getPrimaryKey(relatedTable);
            String alias = "fk" + aliasIndex;

            if (isTableIgnored(relatedTable)) {
                // A negative value is a placeholder; it is replaced by the primary key of the row
                // whose __dbsync_uuid matches, and left as is when none matches.
                sql += ",t.`" + columnName + "` = IF(t.`" + columnName + "` < 0 AND " + alias + ".`" + primaryKey + "` IS NOT NULL, " + alias + ".`" + primaryKey + "`, t.`" + columnName + "`) \n";
            }
        }

        // This continues from the index the loop ended on, just as the JOIN block did, so fk0..fk2
        // are the three header joins added above in the same order.
        if (tableName.equals("cu011997")) {
            aliasIndex++;
            String fk0 = "fk" + aliasIndex;
            aliasIndex++;
            String fk1 = "fk" + aliasIndex;
            aliasIndex++;
            String fk2 = "fk" + aliasIndex;
            // The tipo conditions on the three joins are mutually exclusive, so at most one alias
            // is non-null and COALESCE picks the header that matched.
            sql += ",t.`id_cabecera` = IF(t.`id_cabecera` < 0 AND COALESCE(" + fk0 + ".id, " + fk1 + ".n_parte, " + fk2 + ".id) IS NOT NULL, COALESCE(" + fk0 + ".id, " + fk1 + ".n_parte, " + fk2 + ".id), t.`id_cabecera`) \n";
        }

        // WHERE
        sql += "WHERE \n";
        sql += "t.__dbsync_partial = 1 \n";
        // Only rows that either can resolve a placeholder now or hold no placeholder at all are
        // touched, so unresolved rows keep their values and flag.
        sql += "AND ((" + duplicateClause + ") OR (" + equalsClause + ")) \n";

        return sql;

    }

    private int getBatchSize(String str) {
        int factor;
        if (str.equalsIgnoreCase("stock") || str.equalsIgnoreCase("movimientos_stock")) {
            factor = 10;
        } else {
            factor = 1;
        }
        // With batchFactor 50, stock tables get 500 and others 50; the two tables below get at
        // most 1.
        int size = this.batchFactor * factor;
        if (str.equalsIgnoreCase("aeat_registros_facturacion") || str.equalsIgnoreCase("tbai_xmls")) {
            return Math.min(size, 1);
        }
        return size;
    }

    private boolean handleDuplicateKey(String table, SQLException exception, Connection localConnection, Connection peerConnection) throws SQLException {

        // 1062 is the MySQL duplicate-entry error code. Any 1062 returns true, even when the
        // message does not parse or the index has no columns and nothing is deleted.
        if (exception.getErrorCode() == 1062) { // Error por duplicidad
            Pattern pattern = Pattern.compile("^Duplicate entry '(.*)' for key '(.*)'$");
            Matcher matcher = pattern.matcher(exception.getMessage());
            if (matcher.matches()) {
                // The key values are split on "-" and matched to index columns in seq_in_index
                // order; a value that itself holds "-" breaks the count and throws below. For
                // example, '5-ABC' on an index (a, b) gives " AND `a` = '5' AND `b` = 'ABC'".
                String[] indexValues = matcher.group(1).split("-");
                String index = matcher.group(2);
                Statement statement = localConnection.createStatement();


                ResultSet indexColumnsRs = statement
                        .executeQuery(
                                "SELECT * FROM information_schema.STATISTICS WHERE table_schema = DATABASE() AND `table_name` = " + MySqlUtil.quoteString(table)
                                        + " AND `index_name` = " + MySqlUtil.quoteString(index)
                                        + " ORDER BY seq_in_index ASC");

                if (indexColumnsRs.isBeforeFirst()) {
                    String condition = "";
                    int i = 0;
                    while (indexColumnsRs.next()) {
                        if (indexValues.length <= i) {
                            throw new RuntimeException("No se pudo borrar fila con indice duplicado (error 1)");
                        }
                        condition += " AND " + MySqlUtil.quoteIdentifier(indexColumnsRs.getString("column_name")) + " = " + MySqlUtil.quoteString(indexValues[i]);
                        i++;
                    }
                    // The number of values must equal the number of index columns exactly, so a
                    // row is never deleted on a partial match.
                    if (indexValues.length != i) {
                        throw new RuntimeException("No se pudo borrar fila con indice duplicado (error 2)");
                    }
                    if (condition.isEmpty()) {
                        throw new RuntimeException("No se pudo borrar fila con indice duplicado (error 3)");
                    }
                    LOG.info("Eliminando fila por indice duplicado, conexion %s, tabla %s , condiciones %s", localConnection == this.localConn ? "local"  : "maestra", table, condition);
                    executeSql(localConnection, "DELETE FROM " + MySqlUtil.quoteIdentifier(table) + " WHERE 1" + condition);

                    // The peer copy of the row is marked dirty with no sequence so it gets
                    // sequenced and sent again.
                    if (peerConnection != null) {
                        executeSql(peerConnection, "UPDATE " + MySqlUtil.quoteIdentifier(table) + " SET `__dbsync_seq` = NULL, `__dbsync_dirty` = 1 WHERE 1" + condition);
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The target is today at hour attempts, minute errorCount. It returns true only when the
     * target falls between the previous call and now, and createdAt is moved forward on every
     * call, so each crossing is reported once. For example, with 3 and 30, calls at 03:29 and
     * 03:31 give true, and the next call gives false. createdAt must be set before the first call.
     */
    private boolean isSyncTimeReached() {
        Date now = new Date();
        Date targetTime = (Date) now.clone();
        targetTime.setHours(this.attempts);
        targetTime.setMinutes(this.errorCount);
        targetTime.setSeconds(0);
        boolean reached = this.createdAt.compareTo(targetTime) < 0 && now.compareTo(targetTime) > 0;
        this.createdAt = now;
        return reached;
    }

    private void collectTableDependencies(LinkedHashSet<String> ordered, Set<String> dependencies, Set<String> tables, String currentTable) {
        // The current table is added before recursing, which stops cycles; referenced tables
        // outside tables are listed without recursion.
        ordered.add(currentTable);

        boolean selfReference = false;

        Map<String, String> options = getTableOptions(currentTable);
        for (Map.Entry<String, String> element : options.entrySet()) {
            String table = element.getKey();
            String optionTable = element.getValue();

            if (!needsFkJoin(currentTable, table, optionTable)) {
                continue;
            }

            String referenced = element.getValue().toLowerCase();
            if (!ordered.contains(referenced)) {
                if (tables.contains(referenced)) {
                    collectTableDependencies(ordered, dependencies, tables, referenced);
                } else {
                    ordered.add(referenced);
                }
            }
            if (referenced.equalsIgnoreCase(currentTable)) {
                selfReference = true;
            }
        }

        // Tables that reference themselves are recorded separately.
        if (selfReference) {
            dependencies.add(currentTable);
        }
    }

    private void setSyncInfo(String error, String slaveHost, String exceptionDetailType, String details, boolean flag) {
        this.lastSlaveName = error;
        this.lastSlaveHost = slaveHost;
        this.errorText = exceptionDetailType;
        this.currentTable = details;

        // The listener is read once, so the null check and the call use the same reference.
        ProgressListener listener = this.progressListener;

        if (listener != null) {
            listener.showProgress(error, slaveHost, exceptionDetailType, details);
        }
    }

    private void setAutoCommitBoth(boolean autoCommit) throws SQLException {
        this.downloadConnection.setAutoCommit(autoCommit);
        this.localConn.setAutoCommit(autoCommit);
    }

    private void checkAutoCommit(boolean expected) throws SQLException {
        if (this.localConn.getAutoCommit() != expected) {
            throw new IllegalStateException();
        }
        if (this.downloadConnection.getAutoCommit() != expected) {
            throw new IllegalStateException();
        }
    }

    private void checkInterrupted() throws InterruptedException {
        // Thread.interrupted clears the flag; the exception carries the interruption instead.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    private void waitWhileRunning() {
        // This polls every 5 seconds while the shared static enabled stays true, and stops on
        // interruption.
        while (enabled && !Thread.currentThread().isInterrupted()) {
            ThreadUtils.sleep(5000L);
        }
    }

    private void checkTransactionIsolation(int level) throws SQLException {
        if (this.localConn.getTransactionIsolation() != level) {
            throw new IllegalStateException();
        }
        if (this.downloadConnection.getTransactionIsolation() != level) {
            throw new IllegalStateException();
        }
    }

    private void cleanupOldDeletions() throws SQLException {

        checkAutoCommit(true);

        Date d = new Date();
        // 10 days is 864,000,000 ms, within int range; the int product overflows from 25 days up.
        Date tenDays = new Date(d.getTime() - (10 * (24 * 60 * 60 * 1000))); // 10 dias

        // Si superamos los 10 días desfasados, marcamos el slave como desincronizado
        String sql = "UPDATE dbsync_slaves SET \n";
        sql += "desynced = 1\n";
        sql += "WHERE\n";
        sql += "last_iteration < " + MySqlUtil.quoteDate(tenDays) + "\n";
        sql += ";\n\n";

        // Si la última iteración local también supera los 10 días, marcamos como desincronizado en local
        Date lastIterationAt = new Date();
        try {
            FastDateFormat sdf = MySqlUtil.DATE_FORMAT;
            // When the key is missing it defaults to now, and a parse failure also leaves now, so
            // only a stored, readable old time marks the local side desynced.
            lastIterationAt = sdf.parse(LocalState.get(this.downloadConnection, "local_last_iteration_time", sdf.format(new Date())));
        } catch (Exception e) {

        }
        if (lastIterationAt.before(tenDays)) {
            LocalState.set(this.downloadConnection, "local_desynced", "1");
        }

        // Borramos las eliminaciones sin fecha y las de mas de 10 días y un día más
        sql += "DELETE d, dp\n";
        sql += "FROM `dbsync_deletions` d\n";
        sql += "LEFT JOIN `dbsync_deletion_processed` dp ON (dp.deletion_id = d.id)\n";
        sql += "WHERE\n";
        sql += "d.deletion_time IS NULL\n";
        // Deletions are kept one day past the 10-day desync limit.
        sql += "OR d.deletion_time < " + MySqlUtil.quoteDate(new Date(tenDays.getTime() - (1 * (24 * 60 * 60 * 1000)))) + "\n"; // 11 dias
        sql += ";\n\n";
        // Borramos los deletion_processed anteriores a la eliminación más antigua que queda
        sql += "SET @min_deletion_id := (SELECT MIN(d.id) FROM `dbsync_deletions` d);";
        sql += "DELETE dp\nFROM `dbsync_deletion_processed` dp\nWHERE\ndp.deletion_id < @min_deletion_id\n";
        sql += ";\n";

        // The same script runs on both sides, local first; autocommit must be on, as checked
        // above.
        executeSql(this.localConn, sql);
        executeSql(this.downloadConnection, sql);

    }

    private void clearSlots() {
        for (int i = 0; i < this.columnNamesBuffer.length; i++) {
            this.columnNamesBuffer[i] = null;
        }
    }

    /**
     * If the ping throws, neither commit runs. The download side commits before the local side.
     */
    private void pingAndCommit() throws SQLException {
        executeSql(this.localConn, "/* ping */ SELECT 1");
        this.downloadConnection.commit();
        this.localConn.commit();
    }

}

package app.dbsync;

import app.ui2.SqlUtils;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.jdbc.profiler.DbConnection;

import app.bd.ResultSetUtils;
import app.slave.SlaveInfo;
import app.bd.SqlUtil;
import app.ui2.Logger2;

public class Dispatcher {
    private boolean hasMasterRows;
    private int syncCycleCount;
    private int retryCount;
    private SlaveInfo slaveInfo;
    private DbConnection localConn;
    private DbConnection downloadConnection;
    public Set<String> columnNames = new HashSet<>();
    public Set<String> manualTables = new HashSet<>();
    private int batchFactor;

    /**
     * Finds the rows of the table whose foreign keys still need a UUID, which are dirty or which
     * have no UUID yet, and updates their sync columns in locked batches.
     */
    public void preprocessRows(DbConnection connection, String table) throws SQLException {
        // Each batch script switches autocommit off and back on itself, so the connection has to
        // start in autocommit mode; the script leaves it that way.
        if (!connection.getAutoCommit()) {
            throw new IllegalStateException("Autocommit debe ser true");
        } else {
            // Connections are compared by identity; any other connection gets no status message.
            if (connection == this.localConn) {
                this.setSyncInfo(table, "", "Procesando filas cambiadas (local)", "Sincronizando...", true);
            } else if (connection == this.downloadConnection) {
                this.setSyncInfo(table, "", "Procesando filas cambiadas (remoto)", "Sincronizando...", true);
            }

            String pk = this.getPrimaryKey(table);
            Map<String, String> options = this.getTableOptions(table);
            // Aliases are fkN, where N is the entry's position in options. Entries skipped here
            // are still counted, because the lock and UPDATE statements join every entry and their
            // SET expressions use the same fkN names. Every loop iterates the same map, so the
            // order matches.
            int num_fks = -1;
            String styposql = "";

            styposql = styposql + "( \n";
            styposql = styposql + "SELECT t.`" + pk + "`, 0 AS type FROM `" + table + "` t\n";
            // Both conditions start from "0" so the SQL stays valid when no foreign key is joined.
            // tempsql is true while some referenced parent exists but has no UUID yet. tempsql2 is
            // true when a positive fk points at a parent with a UUID that the row's
            // __dbsync_uuid_for_ column does not hold yet.
            String tempsql = "0";
            String tempsql2 = "0";

            String tabla_padre2;
            String pk2;
            String valor_fk;
            for (Map.Entry<String, String> entry : options.entrySet()) {
                ++num_fks;
                String fk = entry.getKey();
                tabla_padre2 = entry.getValue();
                boolean fk_column_exists = true;
                if (!this.needsFkJoin(table, fk, tabla_padre2)) {
                    fk_column_exists = false;
                }

                if (fk_column_exists) {
                    pk2 = this.getPrimaryKey(tabla_padre2);
                    valor_fk = "fk" + num_fks;
                    styposql = styposql + "LEFT JOIN `" + tabla_padre2 + "` " + valor_fk + " ON (t.`" + fk + "` = " + valor_fk + ".`" + pk2 + "`) \n";
                    tempsql = tempsql + " OR (" + valor_fk + ".`" + pk2 + "` IS NOT NULL AND " + valor_fk + "." + "__dbsync_uuid" + " IS NULL) \n";
                    tempsql2 = tempsql2 + " OR (t.`" + fk + "` > 0 \nAND " + valor_fk + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + fk + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + fk + "` <> " + valor_fk + "." + "__dbsync_uuid" + ")) \n) \n";
                }
            }

            // In cu011997, id_cabecera points to one of three parent tables depending on tipo.
            // These joins take the aliases that follow the options entries. With two entries they
            // are fk2 (v1011997), fk3 (p1011997) and fk4 (r1011997). The tipo conditions do not
            // overlap, so at most one of them matches a row.
            if (table.equals("cu011997")) {
                ++num_fks;
                tabla_padre2 = "fk" + num_fks;
                styposql = styposql + "LEFT JOIN `v1011997` " + tabla_padre2 + " ON (t.`id_cabecera` = " + tabla_padre2 + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                tempsql = tempsql + " OR (" + tabla_padre2 + ".`id` IS NOT NULL AND " + tabla_padre2 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre2 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_id_cabecera" + "` <> " + tabla_padre2 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks;
                String tabla_padre3 = "fk" + num_fks;
                styposql = styposql + "LEFT JOIN `p1011997` " + tabla_padre3 + " ON (t.`id_cabecera` = " + tabla_padre3 + ".`n_parte` AND t.tipo = 'TK') ";
                tempsql = tempsql + " OR (" + tabla_padre3 + ".`n_parte` IS NOT NULL AND " + tabla_padre3 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre3 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_id_cabecera" + "` <> " + tabla_padre3 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks;
                valor_fk = "fk" + num_fks;
                styposql = styposql + "LEFT JOIN `r1011997` " + valor_fk + " ON (t.`id_cabecera` = " + valor_fk + ".`id` AND t.tipo = 'FR') ";
                tempsql = tempsql + " OR (" + valor_fk + ".`id` IS NOT NULL AND " + valor_fk + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + valor_fk + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_id_cabecera" + "` <> " + valor_fk + "." + "__dbsync_uuid" + ")) \n) \n";
            }

            styposql = styposql + "WHERE \n";
            styposql = styposql + "t." + "__dbsync_pending_fk_to_uuid" + " = 1 \n";
            // A pending row is picked when no parent blocks it, or when at least one of its fk
            // UUID copies is out of date. With no joined fks this becomes NOT (0), so every
            // pending row qualifies.
            styposql = styposql + "AND ( (NOT (" + tempsql + ")) OR (" + tempsql2 + ") )\n";
            styposql = styposql + ") \n";
            styposql = styposql + "UNION \n";
            int num_fks2 = -1;
            String sql = styposql;
            sql = sql + "( \n";
            sql = sql + "SELECT t.`" + pk + "`, 0 AS type FROM `" + table + "` t\n";
            String tempsql22 = "0";
            String tempsql3 = "0";

            String valor_fk2;
            for (Map.Entry<String, String> entry : options.entrySet()) {
                ++num_fks2;
                String fk = entry.getKey();
                valor_fk2 = entry.getValue();
                boolean fk_column_exists = true;
                if (!this.needsFkJoin(table, fk, valor_fk2)) {
                    fk_column_exists = false;
                }

                if (!fk_column_exists) {
                    continue;
                }

                pk2 = this.getPrimaryKey(valor_fk2);
                tabla_padre2 = "fk" + num_fks2;
                sql = sql + "LEFT JOIN `" + valor_fk2 + "` " + tabla_padre2 + " ON (t.`" + fk + "` = " + tabla_padre2 + ".`" + pk2 + "`)\n";
                tempsql22 = tempsql22 + " OR (" + tabla_padre2 + ".`" + pk2 + "` IS NOT NULL AND " + tabla_padre2 + "." + "__dbsync_uuid" + " IS NULL) \n";
                tempsql3 = tempsql3 + " OR ( \nt.`" + fk + "` > 0 \nAND " + tabla_padre2 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + fk + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + fk + "` <> " + tabla_padre2 + "." + "__dbsync_uuid" + ")) \n) \n";
            }

            if (table.equals("cu011997")) {
                ++num_fks2;
                valor_fk2 = "fk" + num_fks2;
                sql = sql + "LEFT JOIN `v1011997` " + valor_fk2 + " ON (t.`id_cabecera` = " + valor_fk2 + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                tempsql22 = tempsql22 + " OR (" + valor_fk2 + ".`id` IS NOT NULL AND " + valor_fk2 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql3 = tempsql3 + " OR (t.`id_cabecera` > 0 \nAND " + valor_fk2 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + valor_fk2 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks2;
                pk2 = "fk" + num_fks2;
                sql = sql + "LEFT JOIN `p1011997` " + pk2 + " ON (t.`id_cabecera` = " + pk2 + ".`" + "n_parte" + "` AND t.tipo = 'TK') ";
                tempsql22 = tempsql22 + " OR (" + pk2 + ".`" + "n_parte" + "` IS NOT NULL AND " + pk2 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql3 = tempsql3 + " OR (t.`" + "id_cabecera" + "` > 0 \nAND " + pk2 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + pk2 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks2;
                String tabla_padre3x = "fk" + num_fks2;
                sql = sql + "LEFT JOIN `r1011997` " + tabla_padre3x + " ON (t.`id_cabecera` = " + tabla_padre3x + ".`id` AND t.tipo = 'FR') ";
                tempsql22 = tempsql22 + " OR (" + tabla_padre3x + ".`id` IS NOT NULL AND " + tabla_padre3x + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql3 = tempsql3 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre3x + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre3x + "." + "__dbsync_uuid" + ")) \n) \n";
            }

            sql = sql + "WHERE \n";
            sql = sql + "t." + "__dbsync_dirty" + " = 1 \n";
            sql = sql + "AND ( (NOT (" + tempsql22 + ")) OR (" + tempsql3 + ") )\n";
            sql = sql + ") \n";
            sql = sql + "UNION \n";
            sql = sql + "( \n";
            // type is 1 for rows without a UUID that already carry a master pk. UNION only merges
            // identical pairs, so one pk can come back twice, once with type 0 and once with type
            // 1.
            sql = sql + "SELECT t.`" + pk + "`, IF(t." + "__dbsync_master_pk" + " IS NULL, 0, 1) AS type FROM `" + table + "` t FORCE INDEX (__dbsync_uuid) \n";
            int num_fks3 = -1;
            String tempsql32 = "0";
            String tempsql23 = "0";

            for (Map.Entry<String, String> entry : options.entrySet()) {
                ++num_fks3;
                String fk = entry.getKey();
                String valor_fk3 = entry.getValue();
                if (!this.needsFkJoin(table, fk, valor_fk3)) {
                    continue;
                }

                pk2 = this.getPrimaryKey(valor_fk3);
                String tabla_padre4 = "fk" + num_fks3;
                sql = sql + "LEFT JOIN `" + valor_fk3 + "` " + tabla_padre4 + " ON (t.`" + fk + "` = " + tabla_padre4 + ".`" + pk2 + "`)\n";
                tempsql23 = tempsql23 + " OR (" + tabla_padre4 + ".`" + pk2 + "` IS NOT NULL AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql32 = tempsql32 + " OR (t.`" + fk + "` > 0 AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NOT NULL AND ((t.`" + "__dbsync_uuid_for_" + fk + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + fk + "` <> " + tabla_padre4 + "." + "__dbsync_uuid" + ")))";
            }

            if (table.equals("cu011997")) {
                ++num_fks3;
                String tabla_padre4 = "fk" + num_fks3;
                sql = sql + "LEFT JOIN `v1011997` " + tabla_padre4 + " ON (t.`id_cabecera` = " + tabla_padre4 + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                tempsql23 = tempsql23 + " OR (" + tabla_padre4 + ".`id` IS NOT NULL AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql32 = tempsql32 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre4 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks3;
                String tabla_padre5 = "fk" + num_fks3;
                sql = sql + "LEFT JOIN `p1011997` " + tabla_padre5 + " ON (t.`id_cabecera` = " + tabla_padre5 + ".`" + "n_parte" + "` AND t.tipo = 'TK') ";
                tempsql23 = tempsql23 + " OR (" + tabla_padre5 + ".`" + "n_parte" + "` IS NOT NULL AND " + tabla_padre5 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql32 = tempsql32 + " OR (t.`" + "id_cabecera" + "` > 0 \nAND " + tabla_padre5 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre5 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks3;
                String tabla_padre6 = "fk" + num_fks3;
                sql = sql + "LEFT JOIN `r1011997` " + tabla_padre6 + " ON (t.`id_cabecera` = " + tabla_padre6 + ".`id` AND t.tipo = 'FR') ";
            }

            sql = sql + "WHERE \n";
            // This branch picks rows without a UUID whatever their dirty or pending flags. FORCE
            // INDEX needs an index named __dbsync_uuid on the table.
            sql = sql + "t." + "__dbsync_uuid" + " IS NULL \n";
            sql = sql + ") \n";
            long starttime = System.currentTimeMillis();
            Statement qs = SqlUtil.callProcedureNoArgs(connection, sql, true);
            ResultSet rs = qs.getResultSet();
            Logger2.log("select1 de preprocessRows ha tardado " + (System.currentTimeMillis() - starttime) + "ms");
            // The array has one slot per result row, duplicates included.
            int resultado = ResultSetUtils.countRows(rs);
            int[] arrayint = new int[resultado];
            int cont = 0;

            while (rs.next()) {
                // The primary key is read as an int.
                arrayint[cont] = rs.getInt(pk);
                ++cont;
                if (rs.getInt("type") == 1) {
                    // This is only ever set to true; this method never clears it.
                    this.hasMasterRows = true;
                }
            }

            // Sorting puts repeated ids next to each other for the dedupe below. It also makes the
            // batches, and so their row locks, follow ascending pk order.
            Arrays.sort(arrayint);
            SqlUtil.closeResultSetQuietly(rs);
            SqlUtil.closeStatementQuietly(qs);
            List<String> lsin = new ArrayList<>();
            StringBuilder sb = new StringBuilder("");

            // Split the distinct ids into comma-separated batches of batchFactor entries
            for (cont = 0; cont < resultado; ++cont) {
                if (cont == 0 || arrayint[cont] != arrayint[cont - 1]) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }

                    sb.append(arrayint[cont]);
                }

                // The batch boundary counts result rows including duplicates, so a batch can hold
                // fewer than batchFactor distinct ids. batchFactor must be positive, or the modulo
                // throws once any rows exist. With batchFactor 3 and ids 4,4,7,9,12, the batches
                // are "4,7" and "9,12". The length check skips an empty batch when a boundary
                // falls on a repeated id.
                if (sb.length() > 0 && ((cont + 1) % this.batchFactor == 0 || cont == resultado - 1)) {
                    lsin.add(sb.toString());
                    sb.setLength(0);
                }
            }

            if (lsin.size() > 0) {
                String tseq_sql = "";
                tseq_sql = tseq_sql + "INSERT INTO `dbsync_transaction_sequence`" + "\n";
                tseq_sql = tseq_sql + "(`table`, `seq`)" + "\n";
                tseq_sql = tseq_sql + "VALUES" + "\n";
                // Allocates one sequence number per call into the session variable
                // @dbsync_sequence: 1 on the first insert for the table, otherwise the stored seq
                // plus 1. The batch UPDATEs and the deletion and rewind statements read this
                // variable, so they must run on this same connection after this statement.
                tseq_sql = tseq_sql + "('" + table + "', @dbsync_sequence := 1) ON DUPLICATE KEY UPDATE `seq` = (@dbsync_sequence := (`seq` + 1))" + "\n";
                tseq_sql = tseq_sql + ";" + "\n";
                SqlUtil.runProcedure(connection, tseq_sql);
            }

            for (String _filasEnTrozo : lsin) {
                Logger2.log("Preprocesando filas en " + table + ": " + _filasEnTrozo);
                String tempsql5 = "";
                // Locks the batch rows and their joined parent rows before the UPDATE; the
                // selected value is discarded into @dummy. ?1 takes the batch's comma-separated id
                // list.
                tempsql5 = tempsql5 + "SELECT GROUP_CONCAT('' SEPARATOR '') INTO @dummy " + "\n";
                tempsql5 = tempsql5 + "FROM `" + table + "` t " + "\n";
                num_fks2 = -1;

                for (Map.Entry<String, String> entry : options.entrySet()) {
                    ++num_fks2;
                    String fk = entry.getKey();
                    String valor_fk22 = entry.getValue();
                    pk2 = this.getPrimaryKey(valor_fk22);
                    tabla_padre2 = "fk" + num_fks2;
                    tempsql5 = tempsql5 + "LEFT JOIN `" + valor_fk22 + "` " + tabla_padre2 + " ON (t.`" + fk + "` = " + tabla_padre2 + ".`" + pk2 + "`) \n";
                }

                if (table.equals("cu011997")) {
                    ++num_fks2;
                    String fk = "fk" + num_fks2;
                    tempsql5 = tempsql5 + "LEFT JOIN `v1011997` " + fk + " ON (t.`id_cabecera` = " + fk + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                    tempsql5 = tempsql5 + "LEFT JOIN `p1011997` " + "fk" + (num_fks2 + 1) + " ON (t.`id_cabecera` = " + "fk" + (num_fks2 + 1) + ".`" + "n_parte" + "` AND t.tipo = 'TK') ";
                    tempsql5 = tempsql5 + "LEFT JOIN `r1011997` " + "fk" + (num_fks2 + 2) + " ON (t.`id_cabecera` = " + "fk" + (num_fks2 + 2) + ".`id` AND t.tipo = 'FR') ";
                }

                tempsql5 = tempsql5 + "WHERE \n";
                tempsql5 = tempsql5 + "t.`" + pk + "` IN (?1) \n";
                tempsql5 = tempsql5 + "FOR UPDATE; \n";
                String tempsql42 = "";
                tempsql42 = tempsql42 + "UPDATE `" + table + "` t " + "\n";
                tempsql = "0";
                tempsql2 = "0";
                num_fks2 = -1;

                for (Map.Entry<String, String> entry : options.entrySet()) {
                    ++num_fks2;
                    String fk2 = entry.getKey();
                    String valor_fk22 = entry.getValue();
                    pk2 = this.getPrimaryKey(valor_fk22);
                    String tabla_padre4 = "fk" + num_fks2;
                    tempsql42 = tempsql42 + "LEFT JOIN `" + valor_fk22 + "` " + tabla_padre4 + " ON (t.`" + fk2 + "` = " + tabla_padre4 + ".`" + pk2 + "`) \n";
                    tempsql = tempsql + " OR (" + tabla_padre4 + ".`" + pk2 + "` IS NOT NULL AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NULL)";
                    tempsql2 = tempsql2 + " OR (t.`" + fk2 + "` > 0 AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NOT NULL AND ((t.`" + "__dbsync_uuid_for_" + fk2 + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + fk2 + "` <> " + tabla_padre4 + "." + "__dbsync_uuid" + ")))";
                }

                if (table.equals("cu011997")) {
                    ++num_fks2;
                    String valor_fk22 = "fk" + num_fks2;
                    tempsql42 = tempsql42 + "LEFT JOIN `v1011997` " + valor_fk22 + " ON (t.`id_cabecera` = " + valor_fk22 + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                    tempsql = tempsql + " OR (" + valor_fk22 + ".`id` IS NOT NULL AND " + valor_fk22 + "." + "__dbsync_uuid" + " IS NULL)";
                    tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + valor_fk22 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + valor_fk22 + "." + "__dbsync_uuid" + ")) \n) \n";
                    ++num_fks2;
                    String tabla_padre5 = "fk" + num_fks2;
                    tempsql42 = tempsql42 + "LEFT JOIN `p1011997` " + tabla_padre5 + " ON (t.`id_cabecera` = " + tabla_padre5 + ".`" + "n_parte" + "` AND t.tipo = 'TK') ";
                    tempsql = tempsql + " OR (" + tabla_padre5 + ".`" + "n_parte" + "` IS NOT NULL AND " + tabla_padre5 + "." + "__dbsync_uuid" + " IS NULL)";
                    tempsql2 = tempsql2 + " OR (t.`" + "id_cabecera" + "` > 0 \nAND " + tabla_padre5 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre5 + "." + "__dbsync_uuid" + ")) \n) \n";
                    ++num_fks2;
                    String tabla_padre3 = "fk" + num_fks2;
                    tempsql42 = tempsql42 + "LEFT JOIN `r1011997` " + tabla_padre3 + " ON (t.`id_cabecera` = " + tabla_padre3 + ".`id` AND t.tipo = 'FR') ";
                    tempsql = tempsql + " OR (" + tabla_padre3 + ".`id` IS NOT NULL AND " + tabla_padre3 + "." + "__dbsync_uuid" + " IS NULL)";
                    tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre3 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre3 + "." + "__dbsync_uuid" + ")) \n) \n";
                }

                tempsql42 = tempsql42 + "SET \n";
                // An existing UUID is kept, and rows with a master pk never get a generated one.
                // All other rows get a time-based id built from their pk.
                tempsql42 = tempsql42 + "t." + "__dbsync_uuid" + " = IF(t." + "__dbsync_master_pk" + " IS NOT NULL OR t." + "__dbsync_uuid" + " IS NOT NULL, t." + "__dbsync_uuid" + ", " + SqlIdExpressions.timeBasedIdSql("t", pk) + ") \n";
                num_fks2 = -1;

                for (Map.Entry<String, String> entry : options.entrySet()) {
                    ++num_fks2;
                    String fk2 = entry.getKey();
                    this.getPrimaryKey(entry.getValue());
                    String tabla_padre3x = "fk" + num_fks2;
                    // A negative fk keeps the stored UUID copy and a NULL or 0 fk clears it. Any
                    // other fk gets the parent's UUID, which is NULL when no parent row joins.
                    tempsql42 = tempsql42 + ",t.`" + "__dbsync_uuid_for_" + fk2 + "` = IF(t.`" + fk2 + "` < 0, t.`" + "__dbsync_uuid_for_" + fk2 + "`, " + "IF(t.`" + fk2 + "` IS NULL OR t.`" + fk2 + "` = 0, NULL, `" + tabla_padre3x + "`.__dbsync_uuid)) \n";
                }

                if (table.equals("cu011997")) {
                    ++num_fks2;
                    String valor_fk22 = "fk" + num_fks2;
                    ++num_fks2;
                    String valor_fk3 = "fk" + num_fks2;
                    ++num_fks2;
                    String tabla_padre3x = "fk" + num_fks2;
                    // The tipo conditions let only one of the three joins match, so COALESCE picks
                    // that parent's UUID.
                    tempsql42 = tempsql42 + ",t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` = IF(t.`" + "id_cabecera" + "` < 0, t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "`, " + "IF(t.`" + "id_cabecera" + "` IS NULL OR t.`" + "id_cabecera" + "` = 0, NULL, " + "COALESCE(" + "`" + valor_fk22 + "`" + ".__dbsync_uuid, " + "`" + valor_fk3 + "`" + ".__dbsync_uuid, " + "`" + tabla_padre3x + "`" + ".__dbsync_uuid)" + ")) \n";
                }

                // While some parent still lacks a UUID, the row is set dirty if any fk copy
                // changed and otherwise keeps its dirty value. Once no parent blocks it, dirty is
                // cleared.
                tempsql42 = tempsql42 + ",t." + "__dbsync_dirty" + " = IF((" + tempsql + "), IF((" + tempsql2 + "), 1, t." + "__dbsync_dirty" + "), 0) \n";
                // A blocked row with a changed fk loses its sequence. An unblocked row takes this
                // call's sequence when an fk copy changed or it had none.
                tempsql42 = tempsql42 + ",t." + "__dbsync_seq" + " = IF((" + tempsql + "), IF((" + tempsql2 + "), null, t." + "__dbsync_seq" + "), IF((" + tempsql2 + ") OR (t." + "__dbsync_seq" + " IS NULL), @dbsync_sequence, t." + "__dbsync_seq" + ")) \n";
                // The row stays pending until no parent is missing a UUID, so the first UNION
                // branch can pick it up again on a later call.
                tempsql42 = tempsql42 + ",t." + "__dbsync_pending_fk_to_uuid" + " = IF((" + tempsql + "), t." + "__dbsync_pending_fk_to_uuid" + ", 0) \n";
                tempsql42 = tempsql42 + ",t." + "__dbsync_pending_upload" + " = IF((" + tempsql2 + "), 1, t." + "__dbsync_pending_upload" + ")\n";
                tempsql42 = tempsql42 + "WHERE \n";
                tempsql42 = tempsql42 + "t.`" + pk + "` IN (?1) \n";
                tempsql42 = tempsql42 + ";\n";
                String set_wait_timeout = "";
                set_wait_timeout = set_wait_timeout + "SET wait_timeout = " + connection.getTimeoutMillis() / 1000 + "; \n";
                starttime = System.currentTimeMillis();
                // Each batch runs as one transaction. Autocommit is switched off so the FOR UPDATE
                // locks taken by the SELECT are held through the UPDATE, and setting autocommit
                // back to 1 commits it. wait_timeout is lowered to 3 seconds for the batch and
                // then restored from the connection timeout in whole seconds, so 30000 ms gives 30
                // and 1500 ms gives 1.
                SqlUtil.runProcedureWithArgs(connection, "SET wait_timeout = 3; \nSET autocommit = 0; \n" + tempsql5 + tempsql42 + "SET autocommit = 1; \n" + set_wait_timeout, Arrays.asList(new CharSequence[]{_filasEnTrozo}));
                long endtime = System.currentTimeMillis();
                Logger2.log("UPDATE de preprocessRows ha tardado " + (endtime - starttime) + "ms");
            }

            String tempsql4 = "";
            tempsql4 = tempsql4 + "DELETE `dbsync_deletions`, `dbsync_deletion_processed`" + "\n";
            tempsql4 = tempsql4 + "FROM `" + table + "`" + "\n";
            tempsql4 = tempsql4 + "INNER JOIN `dbsync_deletions` ON (" + "\n";
            tempsql4 = tempsql4 + "`dbsync_deletions`.`table` = '" + table + "'" + "\n";
            tempsql4 = tempsql4 + "AND `dbsync_deletions`.`table_pk` = `" + table + "`.`" + pk + "`" + "\n";
            tempsql4 = tempsql4 + ")" + "\n";
            tempsql4 = tempsql4 + "LEFT JOIN `dbsync_deletion_processed` ON (" + "\n";
            tempsql4 = tempsql4 + "`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id`" + "\n";
            tempsql4 = tempsql4 + ")" + "\n";
            // Deletion records for pks of this table whose rows were stamped with this call's
            // sequence are removed, together with any matching processed marks.
            tempsql4 = tempsql4 + "WHERE `" + table + "`.`" + "__dbsync_seq" + "` = @dbsync_sequence" + "\n";
            tempsql4 = tempsql4 + ";" + "\n";
            String tempsql6 = "";
            tempsql6 = tempsql6 + "UPDATE `dbsync_slave_download_progress` SET" + "\n";
            tempsql6 = tempsql6 + "`rewind_seq` = @dbsync_sequence" + "\n";
            tempsql6 = tempsql6 + "WHERE" + "\n";
            tempsql6 = tempsql6 + "`slave_id` != " + this.slaveInfo.getSlaveId() + "\n";
            tempsql6 = tempsql6 + "AND `table` = " + SqlUtils.quoteString(table) + "\n";
            // rewind_seq keeps the lowest pending value for every other slave. With a new sequence
            // of 8, a NULL or a 9 becomes 8, while a 5 stays 5.
            tempsql6 = tempsql6 + "AND (" + "\n";
            tempsql6 = tempsql6 + "`rewind_seq` IS NULL" + "\n";
            tempsql6 = tempsql6 + "OR `rewind_seq` > @dbsync_sequence" + "\n";
            tempsql6 = tempsql6 + ")" + "\n";
            tempsql6 = tempsql6 + ";" + "\n";
            String tempsql7 = "";
            tempsql7 = tempsql7 + "UPDATE `dbsync_slave_download_progress` SET" + "\n";
            // MySQL applies single-table UPDATE assignments left to right, so rewind_seq must be
            // cleared last because both comparisons read its old value. With last_seq 10 and
            // rewind_seq 7, the result is last_seq 7 and last_pk 0. With last_seq 5 and rewind_seq
            // 7, both stay as they are. In both cases rewind_seq becomes NULL.
            tempsql7 = tempsql7 + "`last_pk` = IF(`last_seq` >= `rewind_seq`, 0, `last_pk`)," + "\n";
            tempsql7 = tempsql7 + "`last_seq` = IF(`last_seq` >= `rewind_seq`, `rewind_seq`, `last_seq`)," + "\n";
            tempsql7 = tempsql7 + "`rewind_seq` = NULL" + "\n";
            tempsql7 = tempsql7 + "WHERE" + "\n";
            tempsql7 = tempsql7 + "`slave_id` = " + this.slaveInfo.getSlaveId() + "\n";
            tempsql7 = tempsql7 + "AND `table` = " + SqlUtils.quoteString(table) + "\n";
            tempsql7 = tempsql7 + "AND `rewind_seq` IS NOT NULL" + "\n";
            tempsql7 = tempsql7 + ";" + "\n";
            // The deletion cleanup and the rewind of other slaves read @dbsync_sequence, which
            // this call only sets when at least one batch exists. The own-slave rewind does not
            // use it and runs on every call.
            if (lsin.size() > 0) {
                SqlUtil.runProcedure(connection, tempsql4 + tempsql6 + tempsql7);
            } else {
                SqlUtil.runProcedure(connection, tempsql7);
            }

        }
    }
}

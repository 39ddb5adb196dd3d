/*
 * Adjusts the data for two tables for one sales point, where per-point tables exist in the schema.
 * On download, queryString copies the selected rows into a temporary table, overlays that point's
 * values from art_puntosventa or fracc_puntosventa, and returns a select on the temporary table.
 * remove drops that table again. On upload, exists upserts the rows held in dbsync_temp_upload2
 * into the per-point table, and matches leaves out the columns that belong to the point.
 * settings.dirty decides whether price columns are handled per point, and commit, setFlags and
 * execute do nothing.
 */
package app.dbsync;

import app.db.MySqlUtil;

import app.jdbc.profiler.DbConnection;

import dbsync.DatabaseSchema;

import java.sql.SQLException;

public class PriceSyncHandler implements Database {

    private DbConnection connection;
    private DbConnection tempConnection;
    private DatabaseSchema schema;
    /**
     * Concatenated into the SQL as a number to pick this point's rows in the per-point tables.
     */
    private int salesPointId;
    /**
     * Read for its dirty flag, which enables the price columns, and for columnNames, which the
     * impresion check uses.
     */
    private DatabaseUploader settings;


    public PriceSyncHandler(DatabaseUploader settings, DatabaseSchema schema, DbConnection connection,
                           DbConnection tempConnection, int salesPointId) {
        this.settings = settings;
        this.schema = schema;
        this.connection = connection;
        this.tempConnection = tempConnection;
        this.salesPointId = salesPointId;
    }

    @Override
    public String queryString(String tableName, String sql) throws SQLException {
        if (tableName.equals("at011997") && schema.getTable("art_puntosventa").exists()) {
            // The table is created without an existence check, so for this table and the next,
            // remove must drop it before queryString runs again on the same tempConnection. The
            // insert and update run with auto-commit on, and the connection is left with
            // auto-commit off afterward.
            MySqlUtil.executeSql(tempConnection, "create temporary table dbsync_temp_download like at011997");
            tempConnection.setAutoCommit(true);
            MySqlUtil.executeSql(tempConnection, "insert into dbsync_temp_download " + sql);
            // The left join keeps every article. coalesce keeps the table's own value when the
            // point has no row or a null value, so only values set for this point replace the
            // shared ones.
            sql = "update dbsync_temp_download at left join art_puntosventa apv on (apv.id_art = at.id and apv.id_puntoventa = " + salesPointId + ") " +
                "set at.agotado = coalesce(apv.agotado, at.agotado) ";
            if(settings.dirty) {
                sql += ",at.pre_vent  = coalesce(apv.pre_vent,   at.pre_vent) " +
                        ",at.pre_vent2 = coalesce(apv.pre_vent2, at.pre_vent2) " +
                        ",at.pre_vent3 = coalesce(apv.pre_vent3, at.pre_vent3) " +
                        ",at.pre_vent4 = coalesce(apv.pre_vent4, at.pre_vent4) " +
                        ",at.pre_vent5 = coalesce(apv.pre_vent5, at.pre_vent5) " +
                        ",at.pre_comb  = coalesce(apv.pre_comb,   at.pre_comb) " +
                        ",at.pre_comb2 = coalesce(apv.pre_comb2, at.pre_comb2) " +
                        ",at.pre_comb3 = coalesce(apv.pre_comb3, at.pre_comb3) " +
                        ",at.pre_comb4 = coalesce(apv.pre_comb4, at.pre_comb4) " +
                        ",at.pre_comb5 = coalesce(apv.pre_comb5, at.pre_comb5) ";
            }
            // Rows whose borrado is 0 or null get the overlay, while the other rows keep their
            // shared values.
            sql += "where (at.borrado=0 or at.borrado is null)";
            MySqlUtil.executeSql(tempConnection, sql);
            tempConnection.setAutoCommit(false);
            sql = "select * from dbsync_temp_download";
        }
        // For fracciones only price columns are overlaid, so without dirty there is nothing to
        // change and the plain query is used.
        if (tableName.equals("fracciones") && schema.getTable("fracc_puntosventa").exists() && settings.dirty) {
            MySqlUtil.executeSql(tempConnection, "create temporary table dbsync_temp_download like fracciones");
            tempConnection.setAutoCommit(true);
            MySqlUtil.executeSql(tempConnection, "insert into dbsync_temp_download " + sql);
            sql = "update dbsync_temp_download fr " +
                    "left join fracc_puntosventa fp on " +
                    "(fp.id_art = fr.id_art " +
                    "and fp.id_fracc = fr.id_fracc " +
                    "and fp.id_puntoventa = " + salesPointId + ") " +
                    "set " +
                    "fr.precio    = coalesce(fp.pre_vent,  fr.precio), " +
                    "fr.precio2   = coalesce(fp.pre_vent2, fr.precio2), " +
                    "fr.precio3   = coalesce(fp.pre_vent3, fr.precio3), " +
                    "fr.precio4   = coalesce(fp.pre_vent4, fr.precio4), " +
                    "fr.precio5   = coalesce(fp.pre_vent5, fr.precio5), " +
                    "fr.pre_comb  = coalesce(fp.pre_comb,  fr.pre_comb), " +
                    "fr.pre_comb2 = coalesce(fp.pre_comb2, fr.pre_comb2), " +
                    "fr.pre_comb3 = coalesce(fp.pre_comb3, fr.pre_comb3), " +
                    "fr.pre_comb4 = coalesce(fp.pre_comb4, fr.pre_comb4), " +
                    "fr.pre_comb5 = coalesce(fp.pre_comb5, fr.pre_comb5) ";
            MySqlUtil.executeSql(tempConnection, sql);
            tempConnection.setAutoCommit(false);
            sql = "select * from dbsync_temp_download";
        }
        // An empty string is returned for impresion when the column list contains p2011997. This
        // check runs after the two blocks above, which never apply to impresion.
        if(tableName.equals("impresion") && settings.columnNames.contains("p2011997")){
            return "";
        }
        return sql;
    }

    @Override
    public Boolean exists(String tableName) throws SQLException {
        if(tableName.equals("at011997") && schema.getTable("art_puntosventa").exists()) {
            try {
                MySqlUtil.executeSql(connection, "set @disable_triggers := 0");
                MySqlUtil.executeSql(connection, "INSERT INTO art_puntosventa (" +
                        "id_art, " +
                        "id_fam, " +
                        "id_puntoventa, " +
                        "pre_vent, " +
                        "pre_vent2, " +
                        "pre_vent3, " +
                        "pre_vent4, " +
                        "pre_vent5, " +
                        "pre_comb, " +
                        "pre_comb2, " +
                        "pre_comb3, " +
                        "pre_comb4, " +
                        "pre_comb5, " +
                        "agotado) " +
                        "SELECT " +
                        "id, " +
                        "familia, " +
                        salesPointId + ", " +
                        "pre_vent, " +
                        "pre_vent2, " +
                        "pre_vent3, " +
                        "pre_vent4, " +
                        "pre_vent5, " +
                        "pre_comb, " +
                        "pre_comb2, " +
                        "pre_comb3, " +
                        "pre_comb4, " +
                        "pre_comb5, " +
                        "agotado " +
                        "FROM dbsync_temp_upload2 " +
                        "ON DUPLICATE KEY UPDATE " +
                        "pre_vent  = VALUES(pre_vent), " +
                        "pre_vent2 = VALUES(pre_vent2), " +
                        "pre_vent3 = VALUES(pre_vent3), " +
                        "pre_vent4 = VALUES(pre_vent4), " +
                        "pre_vent5 = VALUES(pre_vent5), " +
                        "pre_comb  = VALUES(pre_comb), " +
                        "pre_comb2 = VALUES(pre_comb2), " +
                        "pre_comb3 = VALUES(pre_comb3), " +
                        "pre_comb4 = VALUES(pre_comb4), " +
                        "pre_comb5 = VALUES(pre_comb5), " +
                        "agotado = VALUES(agotado) ");
            } finally {
                // Runs even if the upsert throws, so @disable_triggers is put back to 1 on every
                // path.
                MySqlUtil.executeSql(connection, "set @disable_triggers := 1");
            }
        }
        // Unlike queryString and matches, this upsert does not depend on settings.dirty. Source
        // columns precio to precio5 land in pre_vent to pre_vent5.
        if(tableName.equals("fracciones") && schema.getTable("fracc_puntosventa").exists()) {
            try {
                MySqlUtil.executeSql(connection, "set @disable_triggers := 0");
                MySqlUtil.executeSql(connection, "INSERT INTO fracc_puntosventa (" +
                        "id_art, " +
                        "id_fracc, " +
                        "id_puntoventa, " +
                        "pre_vent, " +
                        "pre_vent2, " +
                        "pre_vent3, " +
                        "pre_vent4, " +
                        "pre_vent5, " +
                        "pre_comb, " +
                        "pre_comb2, " +
                        "pre_comb3, " +
                        "pre_comb4, " +
                        "pre_comb5) " +
                        "SELECT " +
                        "id_art, " +
                        "id_fracc, " +
                        salesPointId + ", " +
                        "precio, " +
                        "precio2, " +
                        "precio3, " +
                        "precio4, " +
                        "precio5, " +
                        "pre_comb, " +
                        "pre_comb2, " +
                        "pre_comb3, " +
                        "pre_comb4, " +
                        "pre_comb5 " +
                        "FROM dbsync_temp_upload2 " +
                        "ON DUPLICATE KEY UPDATE " +
                        "pre_vent  = VALUES(pre_vent), " +
                        "pre_vent2 = VALUES(pre_vent2), " +
                        "pre_vent3 = VALUES(pre_vent3), " +
                        "pre_vent4 = VALUES(pre_vent4), " +
                        "pre_vent5 = VALUES(pre_vent5), " +
                        "pre_comb  = VALUES(pre_comb), " +
                        "pre_comb2 = VALUES(pre_comb2), " +
                        "pre_comb3 = VALUES(pre_comb3), " +
                        "pre_comb4 = VALUES(pre_comb4), " +
                        "pre_comb5 = VALUES(pre_comb5) ");
            } finally {
                MySqlUtil.executeSql(connection, "set @disable_triggers := 1");
            }
        }
        // Returns true whatever tableName is.
        return true;
    }

    @Override
    public void remove(String tableName) {
        if (tableName.equals("at011997") && schema.getTable("art_puntosventa").exists()) {
            MySqlUtil.dropTempTable(tempConnection, "dbsync_temp_download");
        }
        if (tableName.equals("fracciones") && schema.getTable("fracc_puntosventa").exists() && settings.dirty) {
            MySqlUtil.dropTempTable(tempConnection, "dbsync_temp_download");
        }
    }

    @Override
    public Boolean matches(String tableName, String columnName) {
        if(tableName.equals("at011997") && schema.getTable("art_puntosventa").exists() && settings.dirty) {
            if(columnName.toLowerCase().startsWith("pre_vent")) {
                return false;
            }
            if(columnName.toLowerCase().startsWith("pre_comb")) {
                return false;
            }
        }
        if(tableName.equals("at011997") && schema.getTable("art_puntosventa").exists()) {
            if(columnName.equalsIgnoreCase("agotado")) {
                return false;
            }
        }
        if(tableName.equals("fracciones") && schema.getTable("fracc_puntosventa").exists() && settings.dirty) {
            if(columnName.toLowerCase().startsWith("precio")) {
                return false;
            }
            if(columnName.toLowerCase().startsWith("pre_comb")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty: this handler keeps no pending changes to commit, and the next two overrides are empty
     * as well.
     */
    @Override
    public void commit() throws SQLException {
    }

    @Override
    public void setFlags(boolean changed, boolean syncableChanged) throws SQLException {
    }

    @Override
    public void execute(String sql) throws SQLException {
    }
}

/*
 * Implements the dbsync Database callbacks with table-specific rules, all run against the local
 * connection: exists answers false for the print tables while account rows are pending upload,
 * execute cascades the deletions listed in dbsync_temp_deletions, and the remaining callbacks
 * accept every table or do nothing.
 */
package app.sync.service;

import java.sql.ResultSet;
import java.sql.SQLException;

import app.db.MySqlUtil;
import app.dbsync.Database;
import app.dbsync.DatabaseUploader;
import app.jdbc.profiler.DbConnection;

/**
 * Reglas especiales durante la subida de datos.
 * <p>
 * La subida de impresion se interrumpe mientras queden cuentas pendientes de subir, y los borrados
 * de cuentas se replican en las copias {@code _serv}.
 */
public class SyncHandler implements Database {
    private LicenseService service;
    private DatabaseUploader listener;
    private DbConnection localConnection;
    private DbConnection remoteConnection;

    public SyncHandler(LicenseService service, DatabaseUploader uploader, DbConnection localConnection, DbConnection remoteConnection) {
        this.service = service;
        this.listener = uploader;
        this.localConnection = localConnection;
        this.remoteConnection = remoteConnection;
    }

    @Override
    public Boolean exists(String tableName) throws SQLException {
        // No se sube la impresion mientras haya cabeceras o lineas de cuenta pendientes de subida
        if (tableName.equals("impresion") || tableName.equals("impresion_pcocina")) {
            // The union returns at most one row: the first header still pending upload, or else
            // the first pending line whose header exists locally through the n_parte join.
            ResultSet other = localConnection.createStatement().executeQuery(
                    "(SELECT 1 FROM p1011997 WHERE __dbsync_pending_upload = 1 LIMIT 1)" +
                            " UNION ALL" +
                            " (SELECT 1 FROM p2011997 p2" +
                            " JOIN p1011997 p1 ON (p1.n_parte = p2.n_parte)" +
                            " WHERE p2.__dbsync_pending_upload = 1 LIMIT 1)" +
                            " LIMIT 1"
            );
            // isBeforeFirst is true only if the result has a row, so an empty result lets the
            // print table through.
            boolean hasDirtyRecords = other.isBeforeFirst();
            other.close();
            if (hasDirtyRecords) {
                LicenseService.log.debug("Interrumpiendo subida de impresion, quedan cuentas por subir");
                return Boolean.FALSE;
            }
        }
        // Every other table, and the print tables once no account row is pending, is accepted.
        return Boolean.TRUE;
    }

    @Override
    public void execute(String tableName) throws SQLException {
        // Deleting headers first removes their lines by matching table_pk to n_parte, then removes
        // rows from both _serv copies whose n_parte equals a deletion's table_master_pk.
        if (tableName.equals("p1011997")) {
            // Borra las lineas de las cuentas eliminadas
            MySqlUtil.executeSql(localConnection, "delete p2011997 from p2011997" +
                    " left join dbsync_temp_deletions on (`dbsync_temp_deletions`.`table_pk` = p2011997.n_parte)" +
                    " where `dbsync_temp_deletions`.`table_pk` is not null ");

            // Se replican los borrados en las copias _serv
            MySqlUtil.executeSql(localConnection, "delete p1011997_serv from p1011997_serv" +
                    " left join dbsync_temp_deletions on (`dbsync_temp_deletions`.`table_master_pk` = p1011997_serv.`n_parte`)" +
                    " where `dbsync_temp_deletions`.`table_pk` is not null ");
            // The lines copy is matched on its header number, so each line belonging to a deleted
            // header goes too.
            MySqlUtil.executeSql(localConnection, "delete p2011997_serv from p2011997_serv" +
                    " left join dbsync_temp_deletions on (`dbsync_temp_deletions`.`table_master_pk` = p2011997_serv.`n_parte`)" +
                    " where `dbsync_temp_deletions`.`table_pk` is not null ");
        } else if (tableName.equals("p2011997")) {
            // Se replican los borrados de lineas en la copia _serv
            MySqlUtil.executeSql(localConnection, "delete p2011997_serv from p2011997_serv" +
                    " left join dbsync_temp_deletions on (`dbsync_temp_deletions`.`table_master_pk` = p2011997_serv.`num`)" +
                    " where `dbsync_temp_deletions`.`table_pk` is not null ");
        }
    }

    @Override
    public String queryString(String tableName, String query) throws SQLException {
        // No query is answered for any table or query text.
        return null;
    }

    @Override
    public void remove(String tableName) {
    }

    @Override
    public void setFlags(boolean changed, boolean syncableChanged) throws SQLException {
    }

    @Override
    public Boolean matches(String tableName, String columnName) {
        // Every table and column is accepted.
        return Boolean.TRUE;
    }

    @Override
    public void commit() throws SQLException {
    }
}

package com.bratatix.tpvand2;

import app.jdbc.profiler.DbConnection;

import java.sql.SQLException;

/**
 * Told by the shared connection when a statement fails with a connection error. Clearing the
 * connected flag makes the next Database call connect again.
 */
class ConnectionStateListener implements DbConnection.StateListener {
    @Override
    public void onConnectionLost(DbConnection conn, SQLException error) {
        if (conn == Database.connection) {
            Database.connected = false;
            Database.logMessage("CONEXION PERDIDA " + error.toString());
        }
    }
}

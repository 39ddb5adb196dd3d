/*
 * Background job that opens a connection from the page's current fields and builds a status text.
 * On failure the text is the exception. Otherwise it is a success line plus the company name and
 * address from empresas, the row count of p1011997 and its latest fecha_fin. Any SQL error in
 * those queries appends an empty-database note instead. The result set, statement and connection
 * are closed quietly, then an UpdateStatusTask carries the flag and text to UiThread.post.
 */
package dbsync.install.pages;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.dbutils.DbUtils;

import ui.UiThread;

class ConnectionTestTask implements Runnable {
    @Override
    public void run() {
        // set when the connection could not be opened
        boolean success = false;
        String msg = "";

        Connection conn = null;
        try {
            conn = page.openConnection();
        } catch (Exception ex) {
            // true marks the failure case here, which is how UpdateStatusTask reads it.
            success = true;
            msg = "Error: " + ex.toString();
            conn = null;
        }

        if (conn != null) {
            msg = "Conexion realizada con exito.\n\n";

            Statement stmt = null;
            ResultSet rs = null;

            try {
                try {
                    stmt = conn.createStatement();
                    rs = stmt.executeQuery("SELECT nombre_fact, domicilio FROM empresas LIMIT 1");
                    // Company lines are added only when the first row has a non-empty nombre_fact;
                    // an empty table adds nothing here.
                    if (rs.first()) {
                        if (rs.getString("nombre_fact") != null && !rs.getString("nombre_fact").isEmpty()) {
                            msg += "La base de datos pertenece a: " + rs.getString("nombre_fact") + ".\n";
                            msg += "El domicilio registrado es: " + rs.getString("domicilio") + ".\n";
                        }
                    }

                    rs = stmt.executeQuery("SELECT COUNT(*) FROM p1011997");
                    if (rs.first()) {
                        msg += "Hay " + rs.getInt(1) + " ventas en la base de datos.\n";
                    }

                    rs = stmt.executeQuery("SELECT MAX(fecha_fin) FROM p1011997");
                    if (rs.first()) {
                        msg += "La ultima venta tiene fecha: " + rs.getString(1) + ".\n";
                    }
                } catch (SQLException ex) {
                    // Reached for a missing table or any other query error; lines already appended
                    // stay in front of this note.
                    msg += "La base de datos esta vacia.";
                }
            } finally {
                DbUtils.closeQuietly(rs);
                DbUtils.closeQuietly(stmt);
                DbUtils.closeQuietly(conn);
            }
        }
        
        // Posted in both outcomes, so the page leaves its testing state either way.
        UiThread.post(new UpdateStatusTask(this, success, msg));
    }

    ConnectionTestTask(ConnectionDataPage owner) {
        this.page = owner;
    }

    final ConnectionDataPage page;
}

/*
 * Loads the whole article, tax-code, post, zone and client tables into result sets that the
 * rectification code searches by moving their cursors, so each column must be read right after the
 * row is located, before another search moves the cursor.
 */
package app.rectify;

import app.pos.TerminalSession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RectifyTables {

    ResultSet atRows;
    ResultSet ivaRows;
    ResultSet postRows;
    ResultSet zoneRows;
    ResultSet clientRows;

    /**
     * Every call runs the five queries again, so one load serves a whole preview, validation or
     * rectification pass.
     */
    public static RectifyTables load(TerminalSession context, Connection connection) throws SQLException {
        RectifyTables tables = new RectifyTables();
        tables.atRows = connection.createStatement().executeQuery("SELECT * FROM at011997");
        tables.ivaRows = connection.createStatement().executeQuery("SELECT * FROM ivas");
        tables.postRows = connection.createStatement().executeQuery("SELECT * FROM puestos");
        tables.zoneRows = connection.createStatement().executeQuery("SELECT * FROM zonas");
        tables.clientRows = connection.createStatement().executeQuery("SELECT * FROM cl011997");
        return tables;
    }

    /**
     * Instances come only from load, so every field is filled.
     */
    protected RectifyTables() {
    }
}

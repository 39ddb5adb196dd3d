/*
 * Helpers for the report tests. They write settings that point at the local MariaDB and insert
 * tickets, ticket lines and named rows through Database.getConnection, so connectToThisMachine
 * must run before any insert. Each ticket or named row records its table, key column and generated
 * key in a static list. removeRows walks that list backwards to delete the rows and then empties
 * it. The list is shared by every caller in the JVM until removeRows runs.
 */
package com.bratatix.tpvand2;

import app.model.TpvConfig;

import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** Settings pointing at this machine's MariaDB and the rows the report tests insert. */
final class ReportTestData {
    /** Table, key column and key of each row inserted here, for removeRows. */
    private static final List<String[]> inserted = new ArrayList<>();

    /**
     * No instances; every member is static.
     */
    private ReportTestData() {
    }

    /** Deletes the rows inserted here (a ticket with its lines), newest first. */
    static void removeRows() throws Exception {
        Statement st = Database.getConnection().createStatement();
        // The list is walked backwards, so the newest rows are deleted first.
        for (int i = inserted.size() - 1; i >= 0; i--) {
            String[] row = inserted.get(i);
            // Ticket lines are never recorded, so a ticket's lines are removed by its N_PARTE
            // before the ticket itself.
            if (row[0].equals("p1011997")) st.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = '" + row[2] + "'");
            // The key is spliced in unquoted; the recorded keys are the generated numeric keys.
            st.executeUpdate("DELETE FROM " + row[0] + " WHERE " + row[1] + " = " + row[2]);
        }
        // Cleared so that a second call does not repeat deletes for rows already gone.
        inserted.clear();
    }

    static void connectToThisMachine() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
    }

    /** A closed ticket; returns its N_PARTE. */
    static int closedTicket(String closedAt, double total, String serie, String numero) throws Exception {
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO p1011997 (FECHA_FIN, FECHA_FAC, TOTAL, ENLAZADO, BORRADO, SERIE, NUMERO, FORMACOBRO) VALUES (?, ?, ?, 'S', '0', ?, ?, 'EFECTIVO')",
                Statement.RETURN_GENERATED_KEYS);
        st.setString(1, closedAt);
        // The same timestamp fills both date columns.
        st.setString(2, closedAt);
        st.setDouble(3, total);
        st.setString(4, serie);
        st.setString(5, numero);
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        // The key is recorded as a string for removeRows, then returned below as an int.
        inserted.add(new String[] {"p1011997", "N_PARTE", keys.getString(1)});
        return keys.getInt(1);
    }

    /** A line of ticket nParte. */
    static void line(int nParte, String codart, String descrip, double cantidad, double precio, double importe,
            double iva, double cuota, int familia, String operario, double descuento) throws Exception {
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO p2011997 (N_PARTE, CODART, DESCRIP, CANTIDAD, PRE_VENT, IMPORTE, IVA, IMPOIVA, TIVA, FAMILIA, OPERARIO, DESCUENTO)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // N_PARTE is bound as a string built from the ticket's int key.
        st.setString(1, String.valueOf(nParte));
        st.setString(2, codart);
        st.setString(3, descrip);
        st.setDouble(4, cantidad);
        st.setDouble(5, precio);
        st.setDouble(6, importe);
        st.setDouble(7, iva);
        st.setDouble(8, cuota);
        // TIVA is "T" followed by the truncated rate; for example, iva 21.0 gives "T21" and 10.5
        // gives "T10".
        st.setString(9, "T" + (int) iva);
        st.setInt(10, familia);
        st.setString(11, operario);
        st.setDouble(12, descuento);
        st.executeUpdate();
    }

    /** Inserts a row of table (id, NOMBRE) and returns its id. */
    static int named(String table, String nombre) throws Exception {
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO " + table + " (NOMBRE) VALUES (?)", Statement.RETURN_GENERATED_KEYS);
        st.setString(1, nombre);
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        // The row is recorded under key column ID, so the table's generated key must be its ID
        // column.
        inserted.add(new String[] {table, "ID", keys.getString(1)});
        return keys.getInt(1);
    }
}

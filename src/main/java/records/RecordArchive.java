package records;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import com.google.gson.JsonObject;

import app.pos.TerminalSession;

/**
 * Guarda una copia de un registro antes de modificarlo: la fila entera, como JSON, queda en el
 * registro de operaciones (logos, tipo ARCHIVO, id_doc el id del registro), con la fecha y el
 * punto de venta.
 */
public class RecordArchive {

    /**
     * Archiva la fila id de la tabla table, dada por su prefijo ("v1" es v1011997, "p1" es
     * p1011997). Una fila que no existe no se archiva.
     */
    public static void archive(TerminalSession session, Connection conn, String table, int id) throws SQLException {
        String name = table + "011997";
        String key = table.equals("p1") ? "N_PARTE" : "id";
        JsonObject row = new JsonObject();
        double total = 0;
        try (PreparedStatement st = conn.prepareStatement("SELECT * FROM " + name + " WHERE " + key + " = ?")) {
            st.setInt(1, id);
            ResultSet rs = st.executeQuery();
            if (!rs.next()) {
                return;
            }
            ResultSetMetaData meta = rs.getMetaData();
            for (int c = 1; c <= meta.getColumnCount(); c++) {
                String column = meta.getColumnName(c);
                row.addProperty(column, rs.getString(c));
                if (column.equalsIgnoreCase("TOTAL")) {
                    total = rs.getDouble(c);
                }
            }
        }
        try (PreparedStatement st = conn.prepareStatement("INSERT INTO logos (fecha, tipo, nombre, OBSERVACI2, observaci3, id_doc, IMPORTE, puntoventa) VALUES (NOW(), 'ARCHIVO', ?, ?, ?, ?, ?, ?)")) {
            st.setString(1, name);
            st.setString(2, "COPIA DE " + name + " " + id);
            st.setBytes(3, row.toString().getBytes(StandardCharsets.UTF_8));
            st.setInt(4, id);
            st.setDouble(5, total);
            st.setString(6, String.valueOf(session.config.pointOfSale));
            st.executeUpdate();
        }
    }
}

package store;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import app.pos.TerminalSession;

/**
 * The change fund of the session's closing desk: what the last closing left (cierres.CAMBIO) plus
 * the cash added and withdrawn since (movimientos_cambio rows not yet in a closing, id_cierre 0).
 */
public class Inventory {

    final TerminalSession session;

    public Inventory(TerminalSession session) {
        this.session = session;
    }

    /** The change in the drawer now. */
    public double readCambio(Connection conn) throws SQLException {
        PreparedStatement st = conn.prepareStatement("SELECT COALESCE((SELECT CAMBIO FROM cierres WHERE puntoventa = ? AND PUESTO = ? ORDER BY ID DESC LIMIT 1), 0) + COALESCE((SELECT SUM(importe) FROM movimientos_cambio WHERE id_cierre = 0 AND puntoventa = ? AND id_puesto = ?), 0)");
        st.setString(1, "" + session.config.pointOfSale);
        st.setInt(2, session.posId);
        st.setInt(3, session.config.pointOfSale);
        st.setInt(4, session.posId);
        ResultSet rs = st.executeQuery();
        double cambio = rs.next() ? rs.getDouble(1) : 0;
        rs.close();
        return cambio;
    }

    /** Records cash added (positive) or withdrawn (negative) by an operator. */
    public void writeCambio(Connection conn, int idOperario, String operario, double importe, String observaciones) throws SQLException {
        PreparedStatement st = conn.prepareStatement("INSERT INTO movimientos_cambio (id_cierre, fecha, puntoventa, id_puesto, id_operario, operario, importe, observaciones) VALUES (0, NOW(), ?, ?, ?, ?, ?, ?)");
        st.setInt(1, session.config.pointOfSale);
        st.setInt(2, session.posId);
        st.setInt(3, idOperario);
        st.setString(4, operario);
        st.setDouble(5, importe);
        st.setString(6, observaciones);
        st.executeUpdate();
    }
}

package app.cash;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import app.model.AppParamDefinitions;
import app.pos.TerminalSession;

import com.bratatix.tpvand2.pendientes;

/**
 * The initial change (cambio inicial) of this point of sale and desk: the change fund that
 * store.Inventory reads (the last closing's CAMBIO plus the movimientos_cambio rows not yet in a
 * closing). Setting it records the movement that brings the fund to the amount, with the count
 * of coins and notes and a concept.
 */
public class InitialCashStore {

    /**
     * Whether the initial change may be changed now: always when the parameter
     * PERMITIR_MODIFICAR_CAMBIO_INICIAL is on, else only while the pre-closing has no sales yet.
     */
    public boolean isEnabled(Connection conn) throws SQLException {
        if (AppParamDefinitions.allowEditInitialChange.getBoolean()) {
            return true;
        }
        TerminalSession session = pendientes.terminalSession;
        PreparedStatement st = conn.prepareStatement("SELECT COUNT(*) FROM p1011997 WHERE ENLAZADO = 'S' AND COALESCE(ID_CIERRE, 0) = 0 AND PUNTOVENTA = ? AND FIND_IN_SET(ID_PUESTO, ?) > 0");
        st.setInt(1, session.config.pointOfSale);
        // The desks of this closing: the closing desk and those of its PUESTOSENCIERRE.
        st.setString(2, session.posId + (session.closingPositions == null || session.closingPositions.trim().isEmpty() ? "" : "," + session.closingPositions.replace(" ", "")));
        ResultSet rs = st.executeQuery();
        boolean sinVentas = !rs.next() || rs.getInt(1) == 0;
        rs.close();
        st.close();
        return sinVentas;
    }

    /**
     * Sets the change fund to importe (or, with sumar, adds importe to it), recording the
     * movement with its denominations (AppUtils.convertDenominations), concept and operator.
     */
    public void save(Connection conn, double importe, String denominaciones, String concepto, String idOperario, String operario, boolean sumar) throws SQLException {
        TerminalSession session = pendientes.terminalSession;
        double movimiento = sumar ? importe : importe - session.inventory.readCambio(conn);
        PreparedStatement st = conn.prepareStatement("INSERT INTO movimientos_cambio (id_cierre, fecha, puntoventa, id_puesto, id_operario, operario, importe, observaciones, denominaciones) VALUES (0, NOW(), ?, ?, ?, ?, ?, ?, ?)");
        st.setInt(1, session.config.pointOfSale);
        st.setInt(2, session.posId);
        st.setInt(3, parseId(idOperario));
        st.setString(4, operario == null ? "" : operario);
        st.setDouble(5, movimiento);
        st.setString(6, concepto);
        st.setString(7, denominaciones == null ? "" : denominaciones);
        st.executeUpdate();
        st.close();
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

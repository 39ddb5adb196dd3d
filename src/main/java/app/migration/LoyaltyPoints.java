package app.migration;

import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A customer's loyalty points at this point of sale. The balance is in fidelizacion; the
 * movements of the accounts wait in movimientos_fidelizacion until LoyaltyPointsRecalculator
 * folds them in, negated, so a movement of 30 takes 30 off the balance.
 */
public class LoyaltyPoints {

    /**
     * The balance less the movements not yet folded in.
     */
    public static int getAvailablePoints(int clienteId) throws SQLException {
        int puntoVenta = ParameterStore.getPuntoVentaId();
        PreparedStatement st = Database.prepare("SELECT (SELECT COALESCE(SUM(puntos), 0) FROM fidelizacion WHERE clienteId = ? AND puntoVentaId = ?) - (SELECT COALESCE(SUM(puntos), 0) FROM movimientos_fidelizacion WHERE clienteId = ? AND puntoVentaId = ?)");
        st.setInt(1, clienteId);
        st.setInt(2, puntoVenta);
        st.setInt(3, clienteId);
        st.setInt(4, puntoVenta);
        ResultSet rs = st.executeQuery();
        int puntos = rs.next() ? rs.getInt(1) : 0;
        rs.close();
        return puntos;
    }

    /**
     * Points an amount paid with the loyalty payment method costs (FIDELIZACION_MULTIPLICADOR_COBRO
     * a euro), rounded up.
     */
    public static int pointsFor(double importe) {
        return (int) Math.ceil(importe * AppParamDefinitions.loyaltyPaymentMultiplier.getDouble() - 0.000001);
    }

    /**
     * The points account cuentaId moved with the given tipo.
     */
    public static int getPoints(int cuentaId, int tipo) throws SQLException {
        PreparedStatement st = Database.prepare("SELECT COALESCE(SUM(puntos), 0) FROM movimientos_fidelizacion WHERE cuentaId = ? AND tipo = ? AND puntoVentaId = ?");
        st.setInt(1, cuentaId);
        st.setInt(2, tipo);
        st.setInt(3, ParameterStore.getPuntoVentaId());
        ResultSet rs = st.executeQuery();
        int puntos = rs.next() ? rs.getInt(1) : 0;
        rs.close();
        return puntos;
    }

    /**
     * Records a movement of points for a customer on account cuentaId.
     */
    public static void assignPoints(int clienteId, int cuentaId, int puntos, int tipo) throws SQLException {
        PreparedStatement st = Database.prepare("INSERT INTO movimientos_fidelizacion (clienteId, cuentaId, puntos, puntoVentaId, tipo) VALUES (?, ?, ?, ?, ?)");
        st.setInt(1, clienteId);
        st.setInt(2, cuentaId);
        st.setInt(3, puntos);
        st.setInt(4, ParameterStore.getPuntoVentaId());
        st.setInt(5, tipo);
        st.executeUpdate();
    }
}

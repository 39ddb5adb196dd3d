package app.invoice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import app.pago.Invoice;
import app.pos.TerminalSession;

/**
 * Writes the charges of a sale that are given back: the negative payment line in cobros_p1 and,
 * for a charge left pending on a customer's account, the entry that takes it off the account.
 */
public class Cashier {

    final TerminalSession session;

    public Cashier(TerminalSession session) {
        this.session = session;
    }

    /**
     * Gives back payment line idPcobro of sale idVenta: the line is marked refunded (id_orig 1) and
     * a negative line goes to sale idCobroOrigin, marked 6 while a sale is being annulled, else 2
     * (the marks the card-terminal refunds use). A line already marked (a card refund records its
     * own) is left alone, so a charge is never given back twice. importecobrado is summed again.
     */
    public void refund(Connection conn, int idVenta, int idPcobro, int idCobroOrigin, String cod, double importe, double propina, int idDataf, boolean anulling) throws SQLException {
        PreparedStatement st = conn.prepareStatement("UPDATE cobros_p1 SET id_orig = 1 WHERE id = ? AND n_parte = ? AND id_orig = 0");
        st.setInt(1, idPcobro);
        st.setInt(2, idVenta);
        if (st.executeUpdate() == 1) {
            st = conn.prepareStatement("INSERT INTO cobros_p1 (n_parte, idcobro, id_cierre, importe, entrega, cambio, fecha, id_puesto, puntoventa, id_dataf, id_orig) VALUES (?, ?, 0, ?, ?, ?, NOW(), ?, ?, ?, ?)");
            st.setInt(1, idCobroOrigin);
            st.setString(2, cod);
            st.setDouble(3, -importe);
            st.setDouble(4, -(importe + propina));
            st.setDouble(5, -propina);
            st.setInt(6, session.config.deskId);
            st.setInt(7, session.config.pointOfSale);
            st.setInt(8, idDataf);
            st.setInt(9, anulling ? 6 : 2);
            st.executeUpdate();
        }
        updateCollected(conn, idVenta);
        if (idCobroOrigin != idVenta) {
            updateCollected(conn, idCobroOrigin);
        }
    }

    /**
     * A charge left pending on the customer's account is given back: the sale's customer gets an
     * entry of the amount under "PT", the header a payment on the account takes, so the debt the
     * sale left is settled.
     */
    public void addPending(Connection conn, Invoice venta, int idCobroOrigin, double importe) throws SQLException {
        if (!venta.hasCustomer()) {
            return;
        }
        PreparedStatement st = conn.prepareStatement("INSERT INTO cu011997 (id_cabecera, tipo, fecha, fecha2, id_puesto, moneda, cambiomoneda, cliente, importe, observaci, id_apunte, estado, puntoventa) VALUES (?, 'PT', NOW(), NOW(), ?, 'EUR', 1, ?, ?, ?, 0, 'X', ?)");
        st.setInt(1, idCobroOrigin);
        st.setInt(2, session.config.deskId);
        st.setString(3, "" + venta.customerCode);
        st.setDouble(4, importe);
        st.setString(5, "DEVOLUCION COBRO PENDIENTE " + idCobroOrigin);
        st.setString(6, "" + session.config.pointOfSale);
        st.executeUpdate();
    }

    private static void updateCollected(Connection conn, int nParte) throws SQLException {
        PreparedStatement st = conn.prepareStatement("UPDATE p1011997 SET importecobrado = (SELECT SUM(importe) FROM cobros_p1 WHERE n_parte = ?) WHERE n_parte = ?");
        st.setInt(1, nParte);
        st.setInt(2, nParte);
        st.executeUpdate();
    }
}

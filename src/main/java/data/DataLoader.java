package data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.pago.Parametro;
import app.pago.ParametroClavePaso;
import app.pago.ParametroPuesto;
import app.pos.TerminalSession;

/**
 * Reads the settings of this terminal: parametros of its point of sale (puesto 0, then its own
 * desk, which wins for a key present in both), then parametros2 of its clave_paso (the machine),
 * which wins over both.
 */
public class DataLoader {

    final TerminalSession session;

    public DataLoader(TerminalSession session) {
        this.session = session;
    }

    /**
     * Returns the settings by key; a running session's store takes the new values at once.
     */
    public Map<String, Parametro> load(Connection conn) throws SQLException {
        Map<String, Parametro> porClave = new LinkedHashMap<>();
        PreparedStatement st = conn.prepareStatement("SELECT * FROM parametros WHERE puntoventa = ? AND (puesto = 0 OR puesto = ?) ORDER BY puesto, id");
        st.setInt(1, session.config.pointOfSale);
        st.setInt(2, session.config.deskId);
        ResultSet rs = st.executeQuery();
        while (rs.next()) {
            ParametroPuesto p = ParametroPuesto.fromResultSet(rs);
            porClave.put(p.getClave(), p);
        }
        rs.close();
        st = conn.prepareStatement("SELECT * FROM parametros2 WHERE clave_paso = ? ORDER BY id");
        st.setString(1, session.config.closingKey);
        rs = st.executeQuery();
        while (rs.next()) {
            ParametroClavePaso p = ParametroClavePaso.fromResultSet(rs);
            porClave.put(p.getClave(), p);
        }
        rs.close();
        if (session.store != null) {
            session.store.assign(porClave);
        }
        return porClave;
    }

    /**
     * Reads one setting's row again by its id and takes its values; a setting without a row
     * (id 0) or whose row is gone keeps what it holds.
     */
    public void reloadParam(Connection conn, Parametro param) throws SQLException {
        int id;
        String table;
        if (param instanceof ParametroPuesto) {
            id = ((ParametroPuesto) param).id;
            table = "parametros";
        } else if (param instanceof ParametroClavePaso) {
            id = ((ParametroClavePaso) param).id;
            table = "parametros2";
        } else {
            return;
        }
        if (id == 0) {
            return;
        }
        PreparedStatement st = conn.prepareStatement("SELECT * FROM " + table + " WHERE id = ?");
        st.setInt(1, id);
        ResultSet rs = st.executeQuery();
        if (rs.next()) {
            Parametro leido = param instanceof ParametroPuesto ? ParametroPuesto.fromResultSet(rs) : ParametroClavePaso.fromResultSet(rs);
            param.setValor(leido.getValor());
            param.setActivo(leido.isActivo());
            param.setWa(leido.getWa());
            param.setOculto(leido.isOculto());
            param.setObservaciones(leido.getObservaciones());
        }
        rs.close();
    }
}

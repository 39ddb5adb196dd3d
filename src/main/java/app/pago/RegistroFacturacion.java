/*
 * Maps rows of aeat_registros_facturacion to objects and loads them by upload state. fromResultSet
 * turns the tipo and estado codes into enums through their fromCode lookups, so a row with an
 * unknown code throws IllegalArgumentException. loadByEstado builds an IN list sized to the states
 * passed, binds them and maps each row with fromResultSet.
 */
package app.pago;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Una fila de aeat_registros_facturacion: el registro firmado (idPeticion, el XML que se envía),
 * su venta (numeroParte) o factura (vistaId) y lo que se sabe de su subida.
 */
public class RegistroFacturacion {
    public int id;
    public RecordType tipo;
    public Integer numeroParte;
    public Integer vistaId;
    public String serie;
    public int numero;
    public String hash;
    public String entornoId;
    public String idPeticion;
    public RegistroEstadoSubida estado;
    public boolean errorAdmisible;
    public boolean anulado;
    public Date fechaEnvio;
    public String csvSubida;
    public Integer codigoErrorSubida;
    public String textoErrorSubida;
    public String peticionSubida;
    public String respuestaSubida;

    public static RegistroFacturacion fromResultSet(ResultSet rs) throws SQLException {
        RegistroFacturacion r = new RegistroFacturacion();
        r.id = rs.getInt("id");
        r.tipo = RecordType.fromCode(rs.getString("tipo"));
        // getObject keeps SQL NULL as null where getInt would give 0; a driver returning a type
        // other than Integer would throw ClassCastException here.
        r.numeroParte = (Integer) rs.getObject("N_PARTE");
        r.vistaId = (Integer) rs.getObject("id_factura");
        r.serie = rs.getString("serie");
        r.numero = rs.getInt("numero");
        r.hash = rs.getString("huella");
        r.entornoId = rs.getString("entorno");
        byte[] xml = rs.getBytes("xml");
        // The xml bytes are decoded as UTF-8; a NULL column leaves the field null.
        r.idPeticion = xml == null ? null : new String(xml, StandardCharsets.UTF_8);
        r.estado = RegistroEstadoSubida.fromCode(rs.getString("estado"));
        r.errorAdmisible = rs.getInt("error_admisible") != 0;
        r.anulado = rs.getInt("anulado") != 0;
        r.fechaEnvio = rs.getTimestamp("fecha_envio");
        r.csvSubida = rs.getString("csv_subida");
        r.codigoErrorSubida = (Integer) rs.getObject("codigo_error_al_subir");
        r.textoErrorSubida = rs.getString("texto_error_al_subir");
        r.peticionSubida = rs.getString("peticion_subida");
        r.respuestaSubida = rs.getString("respuesta_subida");
        return r;
    }

    /**
     * The records of one terminal (puntoventa) and environment in the given states, in chain
     * order, at most limit of them.
     */
    public static List<RegistroFacturacion> loadByEstado(Connection conn, int puntoVenta, String entornoId, int limit, RegistroEstadoSubida... estados) throws SQLException {
        // One placeholder per state: three states give ?, ?, ?. At least one state is needed, or
        // the IN list is empty and the statement fails.
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < estados.length; i++) in.append(i == 0 ? "?" : ", ?");
        List<RegistroFacturacion> list = new ArrayList<>();
        // Sorting on id after orden_encadenamiento gives rows with the same chain position a fixed
        // order.
        try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM aeat_registros_facturacion WHERE puntoventa = ? AND entorno = ? AND estado IN (" + in
                + ") ORDER BY orden_encadenamiento, id LIMIT ?")) {
            // Binding follows placeholder order: terminal at 1, environment at 2, states from 3,
            // limit last, so with two states limit is at 5.
            int n = 1;
            ps.setInt(n++, puntoVenta);
            ps.setString(n++, entornoId);
            for (RegistroEstadoSubida e : estados) ps.setString(n++, e.code);
            ps.setInt(n, limit);
            // The ResultSet is closed with its statement at the end of the try block, so all rows
            // are read inside it.
            ResultSet rs = ps.executeQuery();
            while (rs.next()) list.add(fromResultSet(rs));
        }
        return list;
    }
}

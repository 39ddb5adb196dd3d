package app.pago;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Datos del cliente que figuran en la cabecera de una factura completa (v1011997): el cliente y
 * sus datos fiscales tal como estaban al facturar.
 */
public class InvoiceHeader {
    public int clientId;
    public String clientName;
    public String invoiceName;
    public String taxId;
    public String nameNoSurnames;
    public String surname1;
    public String surname2;
    public String address;
    public String city;
    public String postalCode;
    public String province;

    /**
     * La cabecera con los datos actuales del cliente clientId (cl011997). Un cliente que no existe
     * da un error.
     */
    public static InvoiceHeader loadForClient(Connection con, int clientId) throws SQLException {
        try (PreparedStatement st = con.prepareStatement("SELECT * FROM cl011997 WHERE ID = ?")) {
            st.setInt(1, clientId);
            ResultSet rs = st.executeQuery();
            if (!rs.next()) {
                throw new RuntimeException("Cliente con ID " + clientId + " no existe");
            }
            InvoiceHeader header = new InvoiceHeader();
            header.clientId = clientId;
            header.clientName = rs.getString("NOMBRE");
            header.invoiceName = rs.getString("NOM_FAC");
            header.taxId = rs.getString("CIF");
            header.nameNoSurnames = rs.getString("nom_sin_apellidos_fac");
            header.surname1 = rs.getString("apellido1_fac");
            header.surname2 = rs.getString("apellido2_fac");
            header.address = rs.getString("DOM_FAC");
            header.city = rs.getString("LOC_FAC");
            header.postalCode = rs.getString("CP_FAC");
            header.province = rs.getString("PROV_FAC");
            return header;
        }
    }
}

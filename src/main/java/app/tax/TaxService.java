package app.tax;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.model.Company;
import app.pago.InvoiceHeader;
import app.pos.TerminalSession;

/**
 * Facturas completas (v1011997): agrupa facturas simplificadas (p1011997) en una factura completa
 * numerada en su serie, con los datos de cliente y de empresa indicados, y mantiene sus totales.
 */
public class TaxService {

    final TerminalSession context;

    public TaxService(TerminalSession context) {
        this.context = context;
    }

    /**
     * Crea una factura completa de la serie series que agrupa las facturas simplificadas
     * partNumbers: toma el siguiente número de la serie (series, tipo FRA, año de la fecha), guarda
     * la cabecera del cliente clientId y los datos de empresa, enlaza las simplificadas (ID_FACTURA)
     * y suma sus totales. date null es ahora. rectifying marca la factura como rectificativa en sus
     * observaciones; print la imprime al terminar. Devuelve el id nuevo, o 0 si no hay facturas.
     */
    public int recalculateGroup(Connection con, List<Integer> partNumbers, String series, int clientId, InvoiceHeader header,
                                Date date, Company company, boolean print, boolean rectifying) throws SQLException {
        if (partNumbers.isEmpty()) {
            return 0;
        }
        if (date == null) {
            date = new Date();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int number = nextNumber(con, "FRA", series, cal.get(Calendar.YEAR));

        int id;
        try (PreparedStatement st = con.prepareStatement("INSERT INTO v1011997 (CODCLIENTE, FECHA_FAC, FECHA_FIN, ID_PUESTO, PUNTOVENTA, SERIE, N_FACTURA, N_PARTE, PROVEEDOR, OBSERVACI2,"
                + " NOM_FAC, CIF_FAC, nom_sin_apellidos_fac, apellido1_fac, apellido2_fac, DOM_FAC, LOC_FAC, CP_FAC, PROV_FAC,"
                + " empresa_nif, empresa_nombre_fact, empresa_nombre_sin_apellidos_fact, empresa_apellido1_fact, empresa_apellido2_fact)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
            Timestamp when = new Timestamp(date.getTime());
            st.setString(1, String.valueOf(clientId));
            st.setTimestamp(2, when);
            st.setTimestamp(3, when);
            st.setInt(4, context.config.deskId);
            st.setString(5, String.valueOf(context.config.pointOfSale));
            st.setString(6, series);
            st.setInt(7, number);
            st.setString(8, String.valueOf(partNumbers.get(0)));
            st.setString(9, header.clientName);
            st.setString(10, rectifying ? "FACTURA RECTIFICATIVA" : "");
            st.setString(11, header.invoiceName);
            st.setString(12, header.taxId);
            st.setString(13, header.nameNoSurnames);
            st.setString(14, header.surname1);
            st.setString(15, header.surname2);
            st.setString(16, header.address);
            st.setString(17, header.city);
            st.setString(18, header.postalCode);
            st.setString(19, header.province);
            st.setString(20, company == null ? null : company.taxId);
            st.setString(21, company == null ? null : company.invoiceName);
            st.setString(22, company == null ? null : company.invoiceNameNoSurnames);
            st.setString(23, company == null ? null : company.invoiceSurname1);
            st.setString(24, company == null ? null : company.invoiceSurname2);
            st.executeUpdate();
            ResultSet keys = st.getGeneratedKeys();
            if (!keys.next()) {
                throw new SQLException("v1011997 sin clave generada");
            }
            id = keys.getInt(1);
        }

        try (PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET ID_FACTURA = ? WHERE N_PARTE = ?")) {
            for (Integer partNumber : partNumbers) {
                st.setInt(1, id);
                st.setInt(2, partNumber);
                st.executeUpdate();
            }
        }
        updateTotals(con, id);

        if (print) {
            com.bratatix.tpvand2.AppUtils.printInvoice(String.valueOf(partNumbers.get(0)), false);
        }
        return id;
    }

    /**
     * Importe, IVA, neto y total de la factura completa id: la suma de los de sus facturas
     * simplificadas enlazadas.
     */
    public static void updateTotals(Connection con, int id) throws SQLException {
        try (PreparedStatement st = con.prepareStatement("UPDATE v1011997 v1 SET"
                + " IMPORTE = (SELECT IFNULL(SUM(p1.IMPORTE), 0) FROM p1011997 p1 WHERE p1.ID_FACTURA = v1.id),"
                + " iva = (SELECT IFNULL(SUM(p1.IVA), 0) FROM p1011997 p1 WHERE p1.ID_FACTURA = v1.id),"
                + " neto = (SELECT IFNULL(SUM(p1.NETO), 0) FROM p1011997 p1 WHERE p1.ID_FACTURA = v1.id),"
                + " TOTAL = (SELECT IFNULL(SUM(p1.TOTAL), 0) FROM p1011997 p1 WHERE p1.ID_FACTURA = v1.id)"
                + " WHERE v1.id = ?")) {
            st.setInt(1, id);
            st.executeUpdate();
        }
    }

    /**
     * El siguiente número de la serie serie de tipo tipo ('PAR' facturas simplificadas, 'FRA'
     * facturas completas) en el año year, que queda guardado como último usado. Una serie sin fila
     * para ese año empieza en 1.
     */
    public static int nextNumber(Connection con, String tipo, String serie, int year) throws SQLException {
        int number = 1;
        boolean exists;
        try (PreparedStatement st = con.prepareStatement("SELECT NUMERO FROM series WHERE TIPO = ? AND SERIE = ? AND ANIO = ? FOR UPDATE")) {
            st.setString(1, tipo);
            st.setString(2, serie == null ? "" : serie);
            st.setString(3, String.valueOf(year));
            ResultSet rs = st.executeQuery();
            exists = rs.next();
            if (exists) {
                number = util.IntParser.parseIntOrDefault(rs.getString(1), 0) + 1;
            }
        }
        try (PreparedStatement st = con.prepareStatement(exists
                ? "UPDATE series SET NUMERO = ? WHERE TIPO = ? AND SERIE = ? AND ANIO = ?"
                : "INSERT INTO series (NUMERO, TIPO, SERIE, ANIO) VALUES (?, ?, ?, ?)")) {
            st.setString(1, String.valueOf(number));
            st.setString(2, tipo);
            st.setString(3, serie == null ? "" : serie);
            st.setString(4, String.valueOf(year));
            st.executeUpdate();
        }
        return number;
    }
}

package app.invoice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.pago.Invoice;
import app.pago.InvoiceSeries;
import app.pago.LineaVenta;
import app.pos.TerminalSession;

/**
 * Writes the charges of a sale that are given back: the negative payment line in cobros_p1 and,
 * for a charge left pending on a customer's account, the entry that takes it off the account.
 * Also the rectifying invoices that cancel or correct a sale, and the full invoices (groups) that
 * sales are in.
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

    // ------------------------------------------------------------------ rectifying invoices

    /**
     * Whether sale invoice was paid in more than one charge that is not given back yet (or some of
     * its charges were already given back and others not): those are refunded one by one in the
     * charges selector before the sale can be cancelled.
     */
    public boolean hasPartialPayments(Connection con, Invoice invoice) throws SQLException {
        PreparedStatement st = con.prepareStatement("SELECT SUM(id_orig = 0), SUM(id_orig <> 0) FROM cobros_p1 WHERE n_parte = ?");
        st.setString(1, String.valueOf(invoice.partNumber));
        ResultSet rs = st.executeQuery();
        if (!rs.next()) {
            return false;
        }
        int open = rs.getInt(1);
        int givenBack = rs.getInt(2);
        return open > 1 || (open > 0 && givenBack > 0);
    }

    /**
     * Cancels sale invoice: a rectifying invoice of type code (R1 to R5) that undoes it, with its
     * charges given back into it. Returns the rectifying invoice.
     */
    public Invoice cancelInvoice(Connection con, Invoice invoice, String code) throws SQLException {
        return rectifyInvoice(con, invoice, null, InvoiceSeries.fromCode(code), 1, 1, true);
    }

    /**
     * Rectifies original: writes a rectifying invoice of type type that undoes it (its lines and
     * totals with the sign turned, numbered in the series the original had before any change of
     * document type) and, when corrected is given, saves corrected as a new invoice that replaces
     * it (its partNumber, series and number are set). anulada of the original takes originalState
     * and that of the rectifying invoice rectifyingState (1 cancelled, 2 rectified). With
     * moveCharges the original's charges are given back into the rectifying invoice and, when
     * there is a corrected invoice, charged again on it. Returns the rectifying invoice.
     */
    public Invoice rectifyInvoice(Connection con, Invoice original, Invoice corrected, InvoiceSeries type, int originalState, int rectifyingState, boolean moveCharges) throws SQLException {
        String series = corrected != null && corrected.legacyNote != null ? corrected.legacyNote : original.series;
        int rectifying = copyRow(con, "p1011997", "N_PARTE", original.partNumber);
        PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET SERIE = ?, NUMERO = ?, FECHA_FAC = NOW(), FECHA_FIN = NOW(), ID_CIERRE = 0, ID_FACTURA = NULL,"
                + " IMPORTE = -IMPORTE, IVA = -IVA, IMPOREC = -IMPOREC, NETO = -NETO, TOTAL = -TOTAL, importecobrado = 0,"
                + " tipo_rectificativa = ?, n_parte_orig = ?, anulada = ? WHERE N_PARTE = ?");
        st.setString(1, series);
        st.setString(2, String.valueOf(nextNumber(con, series, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))));
        st.setString(3, type == null ? null : type.code);
        st.setInt(4, original.partNumber);
        st.setInt(5, rectifyingState);
        st.setInt(6, rectifying);
        st.executeUpdate();

        PreparedStatement lines = con.prepareStatement("SELECT NUM FROM p2011997 WHERE N_PARTE = ? AND IFNULL(BORRADO, '') <> '1' ORDER BY NUM");
        lines.setString(1, String.valueOf(original.partNumber));
        ResultSet rs = lines.executeQuery();
        PreparedStatement negate = con.prepareStatement("UPDATE p2011997 SET N_PARTE = ?, CANTIDAD = -CANTIDAD, IMPORTE = -IMPORTE, IMPOIVA = -IMPOIVA, total = -total WHERE NUM = ?");
        while (rs.next()) {
            negate.setString(1, String.valueOf(rectifying));
            negate.setInt(2, copyRow(con, "p2011997", "NUM", rs.getInt(1)));
            negate.executeUpdate();
        }

        st = con.prepareStatement("UPDATE p1011997 SET anulada = ? WHERE N_PARTE = ?");
        st.setInt(1, originalState);
        st.setInt(2, original.partNumber);
        st.executeUpdate();

        if (corrected != null) {
            saveCorrected(con, original, corrected);
        }
        // The tax record reads what a sale rectifies from tipo and id_project: a cancellation (1) of the original, or a
        // substitution in two steps, the negative sale (8) and the corrected one (4) with its rectification type.
        st = con.prepareStatement("UPDATE p1011997 SET tipo = ?, id_project = ?, tipo_rectificativa = IFNULL(tipo_rectificativa, ?) WHERE N_PARTE = ?");
        st.setInt(1, corrected == null ? 1 : 8);
        st.setInt(2, original.partNumber);
        st.setString(3, type == null ? null : type.code);
        st.setInt(4, rectifying);
        st.executeUpdate();
        if (corrected != null) {
            st.setInt(1, 4);
            st.setInt(4, corrected.partNumber);
            st.executeUpdate();
        }

        if (moveCharges) {
            st = con.prepareStatement("SELECT c.id, c.IDCOBRO, c.IMPORTE, IF(fc.tipo = 4, c.cambio, 0) propina, c.entrega, c.cambio, c.id_dataf"
                    + " FROM cobros_p1 c LEFT JOIN fcobros fc ON fc.codigo = c.IDCOBRO WHERE c.n_parte = ? AND c.id_orig = 0 ORDER BY c.id");
            st.setString(1, String.valueOf(original.partNumber));
            rs = st.executeQuery();
            while (rs.next()) {
                refund(con, original.partNumber, rs.getInt("id"), rectifying, rs.getString("IDCOBRO"), rs.getDouble("IMPORTE"), rs.getDouble("propina"), rs.getInt("id_dataf"), corrected == null);
                if (corrected != null) {
                    PreparedStatement charge = con.prepareStatement("INSERT INTO cobros_p1 (n_parte, idcobro, id_cierre, importe, entrega, cambio, fecha, id_puesto, puntoventa, id_dataf, id_orig) VALUES (?, ?, 0, ?, ?, ?, NOW(), ?, ?, ?, 0)");
                    charge.setInt(1, corrected.partNumber);
                    charge.setString(2, rs.getString("IDCOBRO"));
                    charge.setDouble(3, rs.getDouble("IMPORTE"));
                    charge.setDouble(4, rs.getDouble("entrega"));
                    charge.setDouble(5, rs.getDouble("cambio"));
                    charge.setInt(6, session.config.deskId);
                    charge.setInt(7, session.config.pointOfSale);
                    charge.setInt(8, rs.getInt("id_dataf"));
                    charge.executeUpdate();
                    updateCollected(con, corrected.partNumber);
                }
            }
        }
        // With VERI*FACTU on, the rectifying invoice and the corrected one get their records, chained in that order.
        if (session.store.weltetorEnabled.isEnabled()) {
            session.deviceInfo.createRecord(con, "p1", rectifying, false);
            if (corrected != null) session.deviceInfo.createRecord(con, "p1", corrected.partNumber, false);
        }
        return Invoice.loadInvoice(con, rectifying);
    }

    /** Next number of series in year at this sales point, as the sales screen numbers its tickets: after the highest one. */
    private int nextNumber(Connection con, String series, int year) throws SQLException {
        PreparedStatement st = con.prepareStatement("SELECT COALESCE(MAX(CAST(NUMERO AS UNSIGNED)), 0) + 1 FROM p1011997 WHERE SERIE = ? AND YEAR(FECHA_FIN) = ? AND PUNTOVENTA = ?");
        st.setString(1, series == null ? "" : series);
        st.setInt(2, year);
        st.setInt(3, session.config.pointOfSale);
        ResultSet rs = st.executeQuery();
        return rs.next() ? rs.getInt(1) : 1;
    }

    /**
     * Saves corrected, the amended copy of original, as a new invoice: original's row with the
     * customer, company, date, series, document type and totals of corrected, numbered next in its
     * series, and corrected's lines.
     */
    private void saveCorrected(Connection con, Invoice original, Invoice corrected) throws SQLException {
        if (corrected.series == null) {
            corrected.series = original.series;
        }
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(corrected.date == null ? new java.util.Date() : corrected.date);
        corrected.number = nextNumber(con, corrected.series, cal.get(java.util.Calendar.YEAR));
        corrected.partNumber = copyRow(con, "p1011997", "N_PARTE", original.partNumber);
        PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET CODCLIENTE = ?, PROVEEDOR = ?, NOM_FAC = ?, nom_sin_apellidos_fac = ?, apellido1_fac = ?, apellido2_fac = ?, CIF_FAC = ?,"
                + " empresa_nif = ?, empresa_nombre_fact = ?, empresa_nombre_sin_apellidos_fact = ?, empresa_apellido1_fact = ?, empresa_apellido2_fact = ?,"
                + " FECHA_FAC = ?, FECHA_FIN = NOW(), SERIE = ?, NUMERO = ?, tipo_documento = ?, IMPORTE = ?, IVA = ?, IMPOREC = ?, CONREC = ?, NETO = ?, TOTAL = ?, DESCUENTO = ?,"
                + " ID_CIERRE = 0, ID_FACTURA = NULL, importecobrado = 0, tipo_rectificativa = NULL, n_parte_orig = ?, anulada = 0 WHERE N_PARTE = ?");
        int i = 0;
        st.setString(++i, String.valueOf(corrected.customerCode));
        st.setString(++i, corrected.proveedor);
        st.setString(++i, corrected.nombreFac);
        st.setString(++i, corrected.nombreFacSinApellidos);
        st.setString(++i, corrected.apellido1Fac);
        st.setString(++i, corrected.apellido2Fac);
        st.setString(++i, corrected.cifFac);
        st.setString(++i, corrected.empresa_nif);
        st.setString(++i, corrected.empresa_nombre_fact);
        st.setString(++i, corrected.empresa_nombre_sin_apellidos_fact);
        st.setString(++i, corrected.empresa_apellido1_fact);
        st.setString(++i, corrected.empresa_apellido2_fact);
        st.setTimestamp(++i, new java.sql.Timestamp(cal.getTimeInMillis()));
        st.setString(++i, corrected.series);
        st.setString(++i, String.valueOf(corrected.number));
        st.setString(++i, corrected.documentType == null ? null : corrected.documentType.code);
        st.setDouble(++i, corrected.impLineas);
        st.setDouble(++i, corrected.iva);
        st.setDouble(++i, corrected.recargo);
        st.setInt(++i, corrected.hasSurcharge ? 1 : 0);
        st.setDouble(++i, corrected.neto);
        st.setDouble(++i, corrected.total);
        st.setDouble(++i, corrected.descuento);
        st.setInt(++i, original.partNumber);
        st.setInt(++i, corrected.partNumber);
        st.executeUpdate();

        st = con.prepareStatement("INSERT INTO p2011997 (N_PARTE, CODART, DESCRIP, COSTE, FAMILIA, CANTIDAD, PRE_VENT, IMPORTE, OPERARIO, NUM_COMB, CANTIDAD2, TIPOCOMBINABLE,"
                + " NOMBRE, ORDENPLATO, ORDENPORORDEN, ESTADOIMP, NORDEN2, TIVA, IVA, REC, IMPOIVA, IVAINC, REPAR, ID_FRACC, VALORINVITADO, ID_TALLA, ID_COLOR, ID_LISTA,"
                + " NIVEL_LISTA, PRINCIPAL_LISTA, POSICIONPIEZA, ID_ALMACEN, VEZIMP, ID_COMB, NUMERO2, NORDEN, DESCUENTO, DESCUENTO2, FECHA_MOD, HORACOMANDA, PUESTO,"
                + " puntoventa, NUMFACT, BORRADO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '0')");
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (LineaVenta line : corrected.items) {
            if (line.borrada) {
                continue;
            }
            i = 0;
            st.setString(++i, String.valueOf(corrected.partNumber));
            st.setString(++i, String.valueOf(line.idArticulo));
            st.setString(++i, line.descripcion);
            st.setDouble(++i, line.coste);
            st.setInt(++i, line.idFamilia);
            st.setDouble(++i, line.cantidad);
            st.setDouble(++i, line.precioVentaUnidad);
            st.setDouble(++i, line.importe);
            st.setString(++i, String.valueOf(line.idOperario));
            st.setInt(++i, line.idArticuloPrincipalCombinacion);
            st.setDouble(++i, line.cantidad2);
            st.setString(++i, line.tipoCombinable);
            st.setString(++i, line.detalle);
            st.setInt(++i, line.grupoCocina);
            st.setInt(++i, line.ordenPorOrden);
            st.setString(++i, String.valueOf(line.estadoCocina));
            st.setInt(++i, line.numOrden2);
            st.setString(++i, line.codigoIva);
            st.setDouble(++i, line.porcentajeTipoIva);
            st.setDouble(++i, line.porcentajeTipoRec);
            st.setDouble(++i, line.importeIva);
            st.setInt(++i, line.ivaIncluido ? 1 : 0);
            st.setInt(++i, line.tipoLinea);
            st.setInt(++i, line.idFraccion);
            st.setDouble(++i, line.valorInvitado);
            st.setInt(++i, line.caracteristica1);
            st.setInt(++i, line.caracteristica2);
            st.setInt(++i, line.idLista);
            st.setInt(++i, line.nivelLista);
            st.setInt(++i, line.principalLista);
            st.setString(++i, line.posicionPieza);
            st.setInt(++i, line.idAlmacen);
            st.setInt(++i, line.vezimp);
            st.setInt(++i, line.idLineaPrincipalCombinacion);
            st.setString(++i, line.numComensal);
            st.setInt(++i, line.numOrden);
            st.setDouble(++i, line.descuento);
            st.setDouble(++i, line.descuento2);
            st.setTimestamp(++i, line.fechaModificacion == null ? null : new java.sql.Timestamp(line.fechaModificacion.getTime()));
            st.setString(++i, line.horaComanda == null ? null : time.format(line.horaComanda));
            st.setInt(++i, line.puesto);
            st.setString(++i, String.valueOf(line.puntoVenta));
            st.setDouble(++i, line.precioVentaUnidadManual);
            st.executeUpdate();
        }
        // The VAT code goes in TIPO too, as the sales screen writes it: the tax record reads it there.
        st = con.prepareStatement("UPDATE p2011997 SET TIPO = TIVA WHERE N_PARTE = ?");
        st.setString(1, String.valueOf(corrected.partNumber));
        st.executeUpdate();
    }

    /**
     * Copies row key = value of table (every column but the key and the sync bookkeeping ones) and
     * returns the new row's key.
     */
    private static int copyRow(Connection con, String table, String key, int value) throws SQLException {
        ResultSetMetaData meta = con.createStatement().executeQuery("SELECT * FROM " + table + " LIMIT 0").getMetaData();
        StringBuilder columns = new StringBuilder();
        for (int c = 1; c <= meta.getColumnCount(); c++) {
            String name = meta.getColumnName(c);
            if (name.equalsIgnoreCase(key) || name.startsWith("__dbsync")) {
                continue;
            }
            if (columns.length() > 0) {
                columns.append(", ");
            }
            columns.append('`').append(name).append('`');
        }
        PreparedStatement st = con.prepareStatement("INSERT INTO " + table + " (" + columns + ") SELECT " + columns + " FROM " + table + " WHERE " + key + " = ?", Statement.RETURN_GENERATED_KEYS);
        st.setInt(1, value);
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        if (!keys.next()) {
            throw new SQLException(table + " sin clave generada");
        }
        return keys.getInt(1);
    }

    /**
     * The full invoices (v1011997) that the invoices invoiceIds are grouped in: each group by its
     * id in groupsById and under every one of invoiceIds it holds in groupByInvoice.
     */
    public void loadGroups(Map<Integer, InvoiceGroup> groupsById, Map<Integer, InvoiceGroup> groupByInvoice, Connection con, List<Integer> invoiceIds) throws SQLException {
        PreparedStatement st = con.prepareStatement("SELECT v1.* FROM p1011997 p1 JOIN v1011997 v1 ON v1.id = p1.ID_FACTURA WHERE p1.N_PARTE = ?");
        PreparedStatement parts = con.prepareStatement("SELECT N_PARTE FROM p1011997 WHERE ID_FACTURA = ? ORDER BY N_PARTE");
        for (Integer invoiceId : invoiceIds) {
            st.setInt(1, invoiceId);
            ResultSet rs = st.executeQuery();
            if (!rs.next()) {
                continue;
            }
            int id = rs.getInt("id");
            InvoiceGroup group = groupsById.get(id);
            if (group == null) {
                group = new InvoiceGroup();
                group.id = id;
                group.series = rs.getString("SERIE");
                group.clientId = util.IntParser.parseIntOrDefault(rs.getString("CODCLIENTE"), 0);
                group.clientName = rs.getString("PROVEEDOR");
                group.invoiceName = rs.getString("NOM_FAC");
                group.taxId = rs.getString("CIF_FAC");
                group.nameNoSurnames = rs.getString("nom_sin_apellidos_fac");
                group.surname1 = rs.getString("apellido1_fac");
                group.surname2 = rs.getString("apellido2_fac");
                group.address = rs.getString("DOM_FAC");
                group.city = rs.getString("LOC_FAC");
                group.postalCode = rs.getString("CP_FAC");
                group.province = rs.getString("PROV_FAC");
                group.companyTaxId = rs.getString("empresa_nif");
                group.companyName = rs.getString("empresa_nombre_fact");
                group.companyNameNoSurnames = rs.getString("empresa_nombre_sin_apellidos_fact");
                group.companySurname1 = rs.getString("empresa_apellido1_fact");
                group.companySurname2 = rs.getString("empresa_apellido2_fact");
                parts.setInt(1, id);
                ResultSet prs = parts.executeQuery();
                List<Integer> numbers = new ArrayList<>();
                while (prs.next()) {
                    numbers.add(prs.getInt(1));
                }
                group.partNumbers = new int[numbers.size()];
                for (int i = 0; i < numbers.size(); i++) {
                    group.partNumbers[i] = numbers.get(i);
                }
                groupsById.put(id, group);
            }
            groupByInvoice.put(invoiceId, group);
        }
    }
}

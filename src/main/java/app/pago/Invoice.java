/*
 * Maps one row of table p1011997 and its line rows from p2011997 into a mutable invoice record,
 * and recomputes its totals from those lines. Loading goes loadInvoice → loadInvoiceWithFlags,
 * which runs both queries and passes the cursors to fromResultSets; that method fills the header
 * through fromResultSet and then reads line rows while their n_parte matches. recalculate first
 * finds the parent line, then runs three passes over the lines (propagateParentValues,
 * clearOrphanTaxes, markOrphanLines), and only then computes discounts, tax and surcharge for each
 * open line and sums them into the header fields. copy builds an unsaved duplicate with some
 * identifiers cleared and every line copied.
 */
package app.pago;

import app.invoice.InvoiceFilter;
import app.model.TaxRate;
import app.bd.ResultSetUtils;
import app.pos.TerminalSession;
import util.StringUtils3;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Record representing a Factura (invoice) from table p1011997.
 */
public class Invoice {

    /** The math context used for decimal calculations */
    private static final MathContext mathContext = InvoiceFilter.mathContext;
    /**
     * Used to turn a percentage into a fraction in recalculate and splitByRate, for example 21 →
     * 0.21. It is shared with InvoiceFilter, as mathContext is, so both classes divide and round
     * the same way.
     */
    private static final BigDecimal hundred = InvoiceFilter.hundred;

    /** All column names from p1011997 table */
    public static final String[] allColumns = {
            "n_parte",
            "codcliente",
            "fecha_fac",
            "importe",
            "impocoste",
            "iva",
            "total",
            "enlazado",
            "descuento",
            "nif",
            "localidad",
            "proveedor",
            "observaci",
            "observaci2",
            "tipo",
            "neto",
            "direccion",
            "fecha_fin",
            "lineas",
            "matricula",
            "kilometros",
            "vehiculo",
            "codigodep",
            "codigorep",
            "codagente",
            "comision",
            "ctaabono",
            "mes",
            "telefono",
            "pago",
            "numero",
            "serie",
            "nom_fac",
            "loc_fac",
            "dom_fac",
            "prov_fac",
            "n_presup",
            "cp",
            "n_project",
            "cuenta_con",
            "idcobro",
            "formacobro",
            "observaci3",
            "fecha_ent",
            "fecha_int",
            "id_factura",
            "asignado",
            "fecha_en",
            "usuario",
            "s_project",
            "archivado",
            "id_project",
            "comenzado",
            "estado",
            "id_sintoma",
            "id_defecto",
            "numerac_take",
            "id_seccion",
            "codtercerofac",
            "cp_fac",
            "provincia",
            "cif_fac",
            "tiporep",
            "marcado",
            "telefono2",
            "anulada",
            "fecha_asig",
            "imp",
            "interv_real",
            "zona",
            "id_emp",
            "tarifa",
            "entrega",
            "cambio",
            "id_cierre",
            "id_puesto",
            "ivainc",
            "f_mod",
            "bote",
            "norden2",
            "borrado",
            "fecha_mod",
            "cambiomoneda",
            "moneda",
            "mixto",
            "ordenpcocina",
            "puntoventa",
            "pagadores",
            "sonado",
            "importado",
            "id_cierre_orig",
            "imp_ticket_veces",
            "leido_os",
            "sinc",
            "tipodcto",
            "pdaconflicto",
            "n_parte_orig",
            "n_parte_serv",
            "importecobrado",
            "tipoventa",
            "localizador",
            "tbai_signature_value",
            "sinqro_market_name",
            "tbai_id",
            "sinqro_market_id",
            "sinqro_id",
            "tbai_qr",
            "email",
            "version",
            "__dbsync_uuid",
            "__dbsync_pending_fk_to_uuid",
            "__dbsync_master_pk",
            "__dbsync_seq",
            "__dbsync_dirty",
            "__dbsync_pending_upload",
            "__dbsync_partial",
            "__dbsync_master_partial",
            "__dbsync_uploader_id",
            "__dbsync_inserted_flag",
            "__dbsync_do_not_transfer",
            "__dbsync_uuid_for_id_cierre",
            "__dbsync_uuid_for_id_seccion",
            "__dbsync_uuid_for_id_sintoma",
            "__dbsync_uuid_for_id_factura",
            "conrec",
            "imporec",
            "tipo_documento",
            "tipo_rectificativa",
            "regimen_exportacion"
    };

    /** Column names of p1011997 without the sync metadata */
    public static final String[] plainColumns = {
            "n_parte",
            "codcliente",
            "fecha_fac",
            "importe",
            "impocoste",
            "iva",
            "total",
            "enlazado",
            "descuento",
            "nif",
            "localidad",
            "proveedor",
            "observaci",
            "observaci2",
            "tipo",
            "neto",
            "direccion",
            "fecha_fin",
            "lineas",
            "matricula",
            "kilometros",
            "vehiculo",
            "codigodep",
            "codigorep",
            "codagente",
            "comision",
            "ctaabono",
            "mes",
            "telefono",
            "pago",
            "numero",
            "serie",
            "nom_fac",
            "loc_fac",
            "dom_fac",
            "prov_fac",
            "n_presup",
            "cp",
            "n_project",
            "cuenta_con",
            "idcobro",
            "formacobro",
            "observaci3",
            "fecha_ent",
            "fecha_int",
            "id_factura",
            "asignado",
            "fecha_en",
            "usuario",
            "s_project",
            "archivado",
            "id_project",
            "comenzado",
            "estado",
            "id_sintoma",
            "id_defecto",
            "numerac_take",
            "id_seccion",
            "codtercerofac",
            "cp_fac",
            "provincia",
            "cif_fac",
            "tiporep",
            "marcado",
            "telefono2",
            "anulada",
            "fecha_asig",
            "imp",
            "interv_real",
            "zona",
            "id_emp",
            "tarifa",
            "entrega",
            "cambio",
            "id_cierre",
            "id_puesto",
            "ivainc",
            "f_mod",
            "bote",
            "norden2",
            "borrado",
            "fecha_mod",
            "cambiomoneda",
            "moneda",
            "mixto",
            "ordenpcocina",
            "puntoventa",
            "pagadores",
            "sonado",
            "importado",
            "id_cierre_orig",
            "imp_ticket_veces",
            "leido_os",
            "sinc",
            "tipodcto",
            "pdaconflicto",
            "n_parte_orig",
            "n_parte_serv",
            "importecobrado",
            "tipoventa",
            "localizador",
            "tbai_signature_value",
            "sinqro_market_name",
            "tbai_id",
            "sinqro_market_id",
            "sinqro_id",
            "tbai_qr",
            "email",
            "conrec",
            "imporec",
            "tipo_documento",
            "tipo_rectificativa",
            "regimen_exportacion"
    };


    /** Individual line items of this sale */
    public List<LineaVenta> items = new ArrayList<>();
    /**
     * Key column n_parte. fromResultSets compares each line row against it to decide which rows
     * belong to this invoice, and copy sets it to 0.
     */
    public int partNumber;
    public int customerCode;
    public Date date;
    public double impLineas;
    public double impoCoste;
    /**
     * Tax total. recalculate overwrites it with the unrounded sum of the tax amounts of the open
     * lines.
     */
    public double iva = 0;
    /**
     * Read from conrec. updateSurchargeFlag can only set it to true. When it is true, recalculate
     * refreshes each line's surcharge percentage and adds the surcharge to the line total.
     */
    public boolean hasSurcharge;
    public double recargo = 0;
    /**
     * Read from regimen_exportacion. In recalculate it strips tax included in prices and zeroes
     * the tax and surcharge rates. It also makes a non-blank tax code with no matching rate an
     * error.
     */
    public boolean exportRegime = false;
    /**
     * Set by recalculate to the sum of the line totals, rounded half-up to 2 decimals.
     */
    public double total = 0;
    public String enlazado;
    public double descuento = 0;
    public String nif;
    public String localidad;
    public String proveedor;
    public String observaciones;
    public String observaciones2;
    /**
     * Filled from the column named tipo, not from a payment-type column.
     */
    public int tipoCobro;
    /**
     * Defaults to a simplified invoice. isSimplified also needs isCustomerInvoice to be false
     * before it reports this type.
     */
    public InvoiceType documentType = InvoiceType.F2_FACTURA_SIMPLIFICADA;
    public InvoiceSeries rectificationType;
    public double neto = 0;
    public String direccion;
    public Date fechaFin;
    public Integer lineas;
    public String matricula;
    public Double kmAlHacerCuenta;
    public String vehiculo;
    public String codDep;
    public Double codRep;
    public String agente;
    public Double comisionAgente;
    public String ctaAbono;
    public Integer mes;
    public String tel1;
    public String formaPago;
    public Integer number;
    public String series;
    public String nombreFac;
    public String localidadFac;
    public String direccionFac;
    public String provinciaFac;
    public Double nPresup;
    public String cp;
    public Double nProyecto;
    public String cuentaCon;
    public String idCobro;
    public String formaCobro;
    /**
     * Kept as the raw bytes of observaci3. Unlike observaci2, it is never decoded to text.
     */
    public byte[] notas3;
    public Date fechaEntrada;
    public Date fechaIntervencion;
    public Integer idFactura;
    public Integer asignado;
    public Date fechaEn;
    public String usuario;
    public String estadoProyecto;
    /**
     * When equal to 1, isCustomerInvoice returns false even if the customer code is above 1.
     */
    public Integer ticketArchivado;
    public Integer idProyecto;
    public Integer comenzado;
    public String estado;
    public Integer sintoma;
    public Integer defecto;
    public Integer numTake;
    public Integer sectionId;
    public String terceroFacturado;
    public String cpFacturacion;
    public String provincia;
    public String nombreFacSinApellidos;
    public String apellido1Fac;
    public String apellido2Fac;
    public String cifFac;
    public String tipoRep;
    public Integer marcado;
    public String tel2;
    public Integer anulado;
    public Date fechaAsignacion;
    public String imp;
    public byte[] intervReal;
    public String zona;
    public int idEmp;
    public String tarifa;
    public double entrega;
    public double cambio;
    public int idCierre;
    public int idPuesto;
    public boolean ivaInc;
    public Date fMod;
    public Double bote;
    public Integer norden2;
    public Integer borrado;
    public Date fechaMod;
    public Double cambioMoney;
    public String moneda;
    public Double formaCobroMixto;
    public Integer ordenpcocina;
    public int puntoVenta;
    public Integer pagadores;
    public int sonado;
    public int importado;
    public Integer idCierreOrig;
    public Integer impTicketVeces;
    public Integer leidoOs;
    public int sinc;
    public Integer tipoDescuento;
    public boolean pdaConflicto;
    public int n_parte_orig;
    public int n_parte_serv;
    public Double importeCobrado;
    public Integer tipoVenta;
    public String localizadorReserva;
    public String tbai_signature_value;
    public String sinqro_market_name;
    public String tbaiId;
    public Integer sinqro_market_id;
    public Integer sinqro_id;
    public String tbai_qr;
    public String email;
    public String empresa_nif;
    public String empresa_nombre_fact;
    public String empresa_nombre_sin_apellidos_fact;
    public String empresa_apellido1_fact;
    public String empresa_apellido2_fact;
    /**
     * Not read by fromResultSet. copy carries it over to the duplicate.
     */
    public int legacyCount;
    /**
     * Not read by fromResultSet and not assigned by copy.
     */
    public String extraInfo;
    /**
     * The series before a change of document type, kept for the rectifying invoices; not a column.
     */
    public String legacyNote;

    /**
     * Set at the start of recalculate by InvoiceFilter.findParentLine and read by
     * propagateParentValues. copy passes the same LineaVenta reference to the duplicate, not one
     * of the copied lines.
     */
    private LineaVenta parentLine = null;

    /**
     * Copies the line type and discount of the parent line to the open lines; without a parent line,
     * return lines are reset.
     */
    private void propagateParentValues() {
        // Only lines that are not deleted, still open and not a combination are changed. Every
        // other line keeps its type and discount.
        for(int l=0;l<items.size(); l++) {
            LineaVenta li = items.get(l);
            // Propagación de valor de la línea padre a las líneas hijas
            if (!li.borrada && li.isAbierta() && li.isNoCombinacion() ) {
                // With a parent line, type 3 becomes 13 and type 5 becomes 15, and other types are
                // left as they are. The discount is copied in every case. For example, a parent of
                // type 5 with discount 10 turns an open line into type 15 with discount 10.
                if(parentLine != null) {
                    if (parentLine.tipoLinea == 3) {
                        li.tipoLinea = 13;
                    } else if (parentLine.tipoLinea == 5) {
                        li.tipoLinea = 15;
                    }
                    li.descuento = parentLine.descuento;
                } else if(li.isTipoDevolucion()) {
                    li.tipoLinea = 0;
                    li.descuento = 0d;
                }
            }
        }
    }

    /**
     * Marks as deleted the combined lines whose paired line is missing or has no discount.
     */
    private void markOrphanLines() {
        // Runs after clearOrphanTaxes in recalculate. The lines it deletes are then skipped by the
        // totals loop, so they add nothing to the totals.
        for(int l=0;l<items.size(); l++) {
            LineaVenta li =items.get(l);
            if (!li.borrada && li.isTipoCombinado()) {
                final LineaVenta paired = InvoiceFilter.findPairedLine(items, li);
                // A combined line counts as an orphan when findPairedLine returns no pair, or when
                // the pair's discount is exactly 0.
                if (paired == null || paired.descuento == 0) {
                    // par huérfano
                    li.borrada = true;
                    // The line is deleted and also marked so that the deletion is not undone.
                    li.noDeshacerBorrado = true;
                }
            }
        }
    }

    /**
     * Returns the part of base given by the percentage handicap, rounded half-up to decimales
     * places. When mustAdaptToSettings and withVat are both true, base first has the tax taken out
     * by dividing it by 1 + vatPercent/100. Example: base 121, tax 21, handicap 10, two decimals
     * gives 121 / 1.21 = 100, times 0.10 = 10.00. Without adapting, the same inputs give 121 ×
     * 0.10 = 12.10.
     */
    public static BigDecimal splitByRate(BigDecimal base, boolean mustAdaptToSettings, boolean withVat, BigDecimal vatPercent, BigDecimal handicap, int decimales) {
        if (mustAdaptToSettings) {
            if (withVat) {
                base = base.divide(vatPercent.add(hundred).divide(hundred, mathContext), mathContext);
            }
        }
        return base.multiply(handicap.divide(hundred, mathContext), mathContext).setScale(decimales, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Creates an Invoice instance from a ResultSet of the p1011997 table.
     *
     * @param rs ResultSet pointing to a row
     * @return Invoice instance
     * @throws SQLException on database errors
     */
    public static Invoice fromResultSet(ResultSet rs) throws SQLException {
        // Each field is read by column label. Primitive fields use the plain JDBC getters, which
        // return 0 or false for SQL NULL. Boxed fields are read through ResultSetUtils.
        Invoice result = new Invoice();
        result.partNumber = rs.getInt("n_parte");
        result.customerCode = rs.getInt("codcliente");
        result.date = ResultSetUtils.getDate(rs, "fecha_fac");
        result.impLineas = rs.getDouble("importe");
        result.impoCoste = rs.getDouble("impocoste");
        result.iva = rs.getDouble("iva");
        result.hasSurcharge = rs.getBoolean("conrec");
        result.recargo = rs.getDouble("imporec");
        result.exportRegime = rs.getBoolean("regimen_exportacion");
        result.total = rs.getDouble("total");
        result.enlazado = rs.getString("enlazado");
        result.descuento = rs.getDouble("descuento");
        result.nif = rs.getString("nif");
        result.localidad = rs.getString("localidad");
        result.proveedor = rs.getString("proveedor");
        result.observaciones = rs.getString("observaci");
        // observaci2 is read as bytes and decoded as ISO-8859-1 rather than with getString. A NULL
        // column leaves the field null.
        final byte[] observaci2 = rs.getBytes("observaci2");
        if(observaci2!=null) {
            try {
                result.observaciones2 = new String(observaci2, "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                // ISO-8859-1 is a standard charset, always supported
                throw new RuntimeException(e);
            }
        }
        result.tipoCobro = rs.getInt("tipo");
        // Both stored codes are turned into enum values through the fromCode methods of the enums.
        result.documentType = InvoiceType.fromCode(rs.getString("tipo_documento"));
        result.rectificationType = InvoiceSeries.fromCode(rs.getString("tipo_rectificativa"));
        result.neto = rs.getDouble("neto");
        result.direccion = rs.getString("direccion");
        result.fechaFin = ResultSetUtils.getDate(rs, "fecha_fin");
        result.lineas = ResultSetUtils.getInteger(rs, "lineas");
        result.matricula = rs.getString("matricula");
        result.kmAlHacerCuenta = ResultSetUtils.getDouble(rs, "kilometros");
        result.vehiculo = rs.getString("vehiculo");
        result.codDep = rs.getString("codigodep");
        result.codRep = ResultSetUtils.getDouble(rs, "codigorep");
        result.agente = rs.getString("codagente");
        result.comisionAgente = ResultSetUtils.getDouble(rs, "comision");
        result.ctaAbono = rs.getString("ctaabono");
        result.mes = ResultSetUtils.getInteger(rs, "mes");
        result.tel1 = rs.getString("telefono");
        result.formaPago = rs.getString("pago");
        result.number = ResultSetUtils.getInteger(rs, "numero");
        result.series = rs.getString("serie");
        result.nombreFac = rs.getString("nom_fac");
        result.localidadFac = rs.getString("loc_fac");
        result.direccionFac = rs.getString("dom_fac");
        result.provinciaFac = rs.getString("prov_fac");
        result.nPresup = ResultSetUtils.getDouble(rs, "n_presup");
        result.cp = rs.getString("cp");
        result.nProyecto = ResultSetUtils.getDouble(rs, "n_project");
        result.cuentaCon = rs.getString("cuenta_con");
        result.idCobro = rs.getString("idcobro");
        result.formaCobro = rs.getString("formacobro");
        result.notas3 = rs.getBytes("observaci3");
        result.fechaEntrada = ResultSetUtils.getDate(rs, "fecha_ent");
        result.fechaIntervencion = ResultSetUtils.getDate(rs, "fecha_int");
        result.idFactura = ResultSetUtils.getInteger(rs, "id_factura");
        result.asignado = ResultSetUtils.getInteger(rs, "asignado");
        result.fechaEn = ResultSetUtils.getDate(rs, "fecha_en");
        result.usuario = rs.getString("usuario");
        result.estadoProyecto = rs.getString("s_project");
        result.ticketArchivado = ResultSetUtils.getInteger(rs, "archivado");
        result.idProyecto = ResultSetUtils.getInteger(rs, "id_project");
        result.comenzado = ResultSetUtils.getInteger(rs, "comenzado");
        result.estado = rs.getString("estado");
        result.sintoma = ResultSetUtils.getInteger(rs, "id_sintoma");
        result.defecto = ResultSetUtils.getInteger(rs, "id_defecto");
        result.numTake = ResultSetUtils.getInteger(rs, "numerac_take");
        result.sectionId = ResultSetUtils.getInteger(rs, "id_seccion");
        result.terceroFacturado = rs.getString("codtercerofac");
        result.cpFacturacion = rs.getString("cp_fac");
        result.provincia = rs.getString("provincia");
        // These three billing-name columns and the empresa_* columns below are not listed in
        // allColumns or plainColumns. The ResultSet must still include them, or the JDBC getter
        // throws SQLException.
        result.nombreFacSinApellidos = rs.getString("nom_sin_apellidos_fac");
        result.apellido1Fac = rs.getString("apellido1_fac");
        result.apellido2Fac = rs.getString("apellido2_fac");
        result.cifFac = rs.getString("cif_fac");
        result.tipoRep = rs.getString("tiporep");
        result.marcado = ResultSetUtils.getInteger(rs, "marcado");
        result.tel2 = rs.getString("telefono2");
        result.anulado = ResultSetUtils.getInteger(rs, "anulada");
        result.fechaAsignacion = ResultSetUtils.getDate(rs, "fecha_asig");
        result.imp = rs.getString("imp");
        result.intervReal = rs.getBytes("interv_real");
        result.zona = rs.getString("zona");
        result.idEmp = rs.getInt("id_emp");
        result.tarifa = rs.getString("tarifa");
        result.entrega = rs.getDouble("entrega");
        result.cambio = rs.getDouble("cambio");
        result.idCierre = rs.getInt("id_cierre");
        result.idPuesto = rs.getInt("id_puesto");
        result.ivaInc = rs.getBoolean("ivainc");
        result.fMod = ResultSetUtils.getDate(rs, "f_mod");
        result.bote = ResultSetUtils.getDouble(rs, "bote");
        result.norden2 = ResultSetUtils.getInteger(rs, "norden2");
        result.borrado = ResultSetUtils.getInteger(rs, "borrado");
        result.fechaMod = ResultSetUtils.getDate(rs, "fecha_mod");
        result.cambioMoney = ResultSetUtils.getDouble(rs, "cambiomoneda");
        result.moneda = rs.getString("moneda");
        result.formaCobroMixto = ResultSetUtils.getDouble(rs, "mixto");
        result.ordenpcocina = ResultSetUtils.getInteger(rs, "ordenpcocina");
        result.puntoVenta = rs.getInt("puntoventa");
        result.pagadores = ResultSetUtils.getInteger(rs, "pagadores");
        result.sonado = rs.getInt("sonado");
        result.importado = rs.getInt("importado");
        result.idCierreOrig = ResultSetUtils.getInteger(rs, "id_cierre_orig");
        result.impTicketVeces = ResultSetUtils.getInteger(rs, "imp_ticket_veces");
        result.leidoOs = ResultSetUtils.getInteger(rs, "leido_os");
        result.sinc = rs.getInt("sinc");
        result.tipoDescuento = ResultSetUtils.getInteger(rs, "tipodcto");
        result.pdaConflicto = rs.getBoolean("pdaconflicto");
        result.n_parte_orig = rs.getInt("n_parte_orig");
        result.n_parte_serv = rs.getInt("n_parte_serv");
        result.importeCobrado = ResultSetUtils.getDouble(rs, "importecobrado");
        result.tipoVenta = ResultSetUtils.getInteger(rs, "tipoventa");
        result.localizadorReserva = rs.getString("localizador");
        result.tbai_signature_value = rs.getString("tbai_signature_value");
        result.sinqro_market_name = rs.getString("sinqro_market_name");
        result.tbaiId = rs.getString("tbai_id");
        result.sinqro_market_id = ResultSetUtils.getInteger(rs, "sinqro_market_id");
        result.sinqro_id = ResultSetUtils.getInteger(rs, "sinqro_id");
        result.tbai_qr = rs.getString("tbai_qr");
        result.email = rs.getString("email");
        result.empresa_nif = rs.getString("empresa_nif");
        result.empresa_nombre_fact = rs.getString("empresa_nombre_fact");
        result.empresa_nombre_sin_apellidos_fact = rs.getString("empresa_nombre_sin_apellidos_fact");
        result.empresa_apellido1_fact = rs.getString("empresa_apellido1_fact");
        result.empresa_apellido2_fact = rs.getString("empresa_apellido2_fact");
        return result;
    }

    /**
     * rsFactura must already be on the invoice row. rsLineas must be scrollable, because first()
     * is called, and ordered so that the rows of one invoice are next to each other. Reading stops
     * at the end or at the first row with another n_parte, and the cursor is left there. Because
     * of this, one line cursor can be shared across consecutive invoices.
     */
    public static Invoice fromResultSets(ResultSet rsFactura, ResultSet rsLineas) throws SQLException {
        Invoice result = Invoice.fromResultSet(rsFactura);

        // Get the items belonging to the invoice
        if (rsLineas.isBeforeFirst()) {
            rsLineas.first();
        }
        // Each matching row becomes a LineaVenta appended in cursor order. next() is called after
        // each row so the loop condition looks at the following one.
        while (!ResultSetUtils.isAtEnd(rsLineas) && rsLineas.getInt("n_parte") == result.partNumber) {
            result.items.add(LineaVenta.fromResultSet(rsLineas));
            rsLineas.next();
        }
        return result;
    }

    /**
     * Only bit 1 of flags is examined. When it is set, both queries end with FOR UPDATE, so the
     * selected rows stay locked until the connection's transaction ends.
     */
    public static Invoice loadInvoiceWithFlags(Connection con, int nafc, int flags) throws SQLException {
        // Bit 1 locks the rows for update
        final String lock = (flags & 1) != 0 ? "FOR UPDATE" : "";
        // Both statements, and with them their result sets, are closed when the method returns.
        // The invoice is fully built from the cursors before that happens.
        try (Statement stFactura = con.createStatement(); Statement stLineas = con.createStatement()) {
        ResultSet rsFactura = stFactura.executeQuery("SELECT * FROM p1011997 WHERE n_parte = " + nafc + " " + lock);
        // A missing header row raises IllegalArgumentException with no message, before the line
        // query is run.
        if (!rsFactura.first()) {
            throw new IllegalArgumentException();
        }
        ResultSet rsLineas = stLineas.executeQuery("SELECT * FROM p2011997 WHERE n_parte = " + nafc + " " + lock);
        return Invoice.fromResultSets(rsFactura, rsLineas);
        }
    }

    /**
     * Resets the open charge lines that have no paired line.
     */
    private void clearOrphanTaxes() {
        // Open charge lines that are not deleted and have no paired line go back to type 0 with no
        // discount. This runs after propagateParentValues, so it sees the types that pass has just
        // set.
        for(int l=0;l<items.size(); l++) {
            LineaVenta li =items.get(l);
            if (!li.borrada && li.isAbierta()) {
                if (li.isTipoCobro() && InvoiceFilter.findPairedLine(items, li) == null) {
                    li.tipoLinea = 0;
                    li.descuento = 0d;
                }
            }
        }
    }

    /**
     * Sets hasSurcharge when any line, deleted or not, has a surcharge percentage above 0. It
     * never clears the flag, so a true value loaded from conrec stays true.
     */
    public void updateSurchargeFlag() {
        for (LineaVenta i : items) {
            if (i.porcentajeTipoRec > 0) {
                hasSurcharge = true;
            }
        }
    }


    /**
     * Builds a new invoice with partNumber 0, enlazado set to "N", the closing id set to 0, and
     * invoice id, end date, TicketBAI fields and rectification type set to null. Later assignments
     * in this method override some of these resets: number, series and idProyecto end up with the
     * source's values.
     */
    public Invoice copy() {
        Invoice result = new Invoice();
        result.partNumber = 0;
        result.enlazado = "N";
        result.series = null;
        result.number = null;
        result.fechaFin = null;
        result.idCierre = 0;
        result.idFactura = null;
        result.idProyecto = null;
        result.tbaiId = null;
        result.tbai_qr = null;
        result.tbai_signature_value = null;
        result.rectificationType = null;
        // The duplicate gets a new list, and each line is replaced by its own LineaVenta.copy().
        // Adding or removing lines on the duplicate does not change the source's list.
        result.items = new ArrayList<>();
        for (LineaVenta i : this.items) {
            result.items.add(i.copy());
        }
        result.total = this.total;
        result.neto = this.neto;
        result.iva = this.iva;
        result.recargo = this.recargo;
        result.exportRegime = this.exportRegime;
        result.ivaInc = this.ivaInc;
        result.descuento = this.descuento;
        result.tipoCobro = this.tipoCobro;
        result.documentType = this.documentType;
        result.customerCode = this.customerCode;
        result.date = this.date;
        result.impLineas = this.impLineas;
        result.impoCoste = this.impoCoste;
        result.nif = this.nif;
        result.localidad = this.localidad;
        result.proveedor = this.proveedor;
        result.observaciones = this.observaciones;
        result.observaciones2 = this.observaciones2;
        result.direccion = this.direccion;
        result.lineas = this.lineas;
        result.matricula = this.matricula;
        result.kmAlHacerCuenta = this.kmAlHacerCuenta;
        result.vehiculo = this.vehiculo;
        result.codDep = this.codDep;
        result.codRep = this.codRep;
        result.agente = this.agente;
        result.comisionAgente = this.comisionAgente;
        result.ctaAbono = this.ctaAbono;
        result.mes = this.mes;
        result.tel1 = this.tel1;
        result.formaPago = this.formaPago;
        // These assignments come after the nulls set at the top, so the duplicate ends up with the
        // source's number and series.
        result.number = this.number;
        result.series = this.series;
        result.legacyNote = this.legacyNote;
        result.nombreFac = this.nombreFac;
        result.localidadFac = this.localidadFac;
        result.direccionFac = this.direccionFac;
        result.provinciaFac = this.provinciaFac;
        result.nPresup = this.nPresup;
        result.cp = this.cp;
        result.nProyecto = this.nProyecto;
        result.cuentaCon = this.cuentaCon;
        result.idCobro = this.idCobro;
        result.formaCobro = this.formaCobro;
        // Byte arrays such as notas3 and intervReal are assigned by reference, so the source and
        // the duplicate share the same array object.
        result.notas3 = this.notas3;
        result.fechaEntrada = this.fechaEntrada;
        result.fechaIntervencion = this.fechaIntervencion;
        result.asignado = this.asignado;
        result.fechaEn = this.fechaEn;
        result.usuario = this.usuario;
        result.estadoProyecto = this.estadoProyecto;
        result.ticketArchivado = this.ticketArchivado;
        // Overrides the null set earlier, so the duplicate keeps the source's project id.
        result.idProyecto = this.idProyecto;
        result.comenzado = this.comenzado;
        result.estado = this.estado;
        result.sintoma = this.sintoma;
        result.defecto = this.defecto;
        result.numTake = this.numTake;
        result.sectionId = this.sectionId;
        result.terceroFacturado = this.terceroFacturado;
        result.cpFacturacion = this.cpFacturacion;
        result.provincia = this.provincia;
        result.nombreFacSinApellidos = this.nombreFacSinApellidos;
        result.apellido1Fac = this.apellido1Fac;
        result.apellido2Fac = this.apellido2Fac;
        result.cifFac = this.cifFac;
        result.tipoRep = this.tipoRep;
        result.marcado = this.marcado;
        result.tel2 = this.tel2;
        result.anulado = this.anulado;
        result.fechaAsignacion = this.fechaAsignacion;
        result.imp = this.imp;
        result.intervReal = this.intervReal;
        result.zona = this.zona;
        result.idEmp = this.idEmp;
        result.tarifa = this.tarifa;
        result.entrega = this.entrega;
        result.cambio = this.cambio;
        result.idPuesto = this.idPuesto;
        result.fMod = this.fMod;
        result.bote = this.bote;
        result.norden2 = this.norden2;
        result.borrado = this.borrado;
        result.fechaMod = this.fechaMod;
        result.cambioMoney = this.cambioMoney;
        result.moneda = this.moneda;
        result.formaCobroMixto = this.formaCobroMixto;
        result.ordenpcocina = this.ordenpcocina;
        result.puntoVenta = this.puntoVenta;
        result.pagadores = this.pagadores;
        result.sonado = this.sonado;
        result.importado = this.importado;
        result.idCierreOrig = this.idCierreOrig;
        result.impTicketVeces = this.impTicketVeces;
        result.leidoOs = this.leidoOs;
        result.sinc = this.sinc;
        result.tipoDescuento = this.tipoDescuento;
        result.pdaConflicto = this.pdaConflicto;
        result.n_parte_orig = this.n_parte_orig;
        result.n_parte_serv = this.n_parte_serv;
        result.importeCobrado = this.importeCobrado;
        result.tipoVenta = this.tipoVenta;
        result.localizadorReserva = this.localizadorReserva;
        result.sinqro_market_name = this.sinqro_market_name;
        result.tbaiId = null;
        result.sinqro_market_id = this.sinqro_market_id;
        result.sinqro_id = this.sinqro_id;
        result.email = this.email;
        result.empresa_nif = this.empresa_nif;
        result.empresa_nombre_fact = this.empresa_nombre_fact;
        result.empresa_nombre_sin_apellidos_fact = this.empresa_nombre_sin_apellidos_fact;
        result.empresa_apellido1_fact = this.empresa_apellido1_fact;
        result.empresa_apellido2_fact = this.empresa_apellido2_fact;
        result.legacyCount = this.legacyCount;
        result.baseAmount = this.baseAmount;
        result.paidAmount = this.paidAmount;
        result.hasSurcharge = this.hasSurcharge;
        result.parentLine = this.parentLine;
        return result;
    }

    /**
     * Neither field is loaded from the database. recalculate sets both to zero at its end, and
     * copy carries them over.
     */
    public double baseAmount = 0;
    public double paidAmount = 0;
    /**
     * Recomputes each open line's amounts and the header's net, tax, surcharge and total.
     * decimales comes from the session, but useSaleLogic forces 8 places. mustAdaptToSettings is
     * true when the store settings are not enabled, and it makes splitByRate take tax out of
     * tax-included prices before applying a discount.
     */
    public void recalculate(TerminalSession session, boolean useSaleLogic) {
        int decimales = InvoiceFilter.decimalPlaces(session);
        if(useSaleLogic){
            decimales = 8; // Forzamos un calculo con decimales moderado
        }
        final boolean mustAdaptToSettings = !session.store.settings.isEnabled();
        // The parent line is found first because propagateParentValues reads it and the end of
        // this method zeroes its price.
        this.parentLine = InvoiceFilter.findParentLine(items);

        // The order of these passes matters. Propagation sets line types first, the charge-line
        // reset then sees those types, and orphan marking deletes lines before the totals loop
        // skips deleted lines.
        propagateParentValues();

        clearOrphanTaxes();

        markOrphanLines();

        BigDecimal totNeto = BigDecimal.ZERO;
        BigDecimal totIva = BigDecimal.ZERO;
        BigDecimal totRec = BigDecimal.ZERO;
        BigDecimal totTotal = BigDecimal.ZERO;
        // Called before the loop so that any line with a surcharge percentage turns the flag on
        // before the surcharge is applied.
        updateSurchargeFlag();
        for(LineaVenta li : items) {
            // Deleted and closed lines add nothing to the totals, and their amounts are left
            // untouched.
            if(li.borrada || !li.isAbierta()) {
                continue;
            }
            TaxRate ti = null;
            // Linear search of the session's tax rates by code. The first match wins.
            for(TaxRate t : session.taxRates) {
                if(t.code.equals(li.codigoIva)){
                    ti = t;
                    break;
                }
            }
            // A non-blank tax code with no matching rate fails only under the export regime.
            // Otherwise the line keeps whatever tax percentage it already had.
            if(ti == null && !StringUtils3.isBlank(li.codigoIva) && this.exportRegime) {
                throw new RuntimeException("No se encuentra el tipo de IVA al recalcular la cuenta: "+li.codigoIva);
            }
            if(ti!=null) { // the iva code may be empty
                li.porcentajeTipoIva = ti.rate;
                // The surcharge percentage is refreshed only when the invoice has a surcharge. A
                // null surcharge on the rate counts as 0.
                if(this.hasSurcharge) {
                    li.porcentajeTipoRec = ti.surcharge == null ? 0 : ti.surcharge;
                }
            }
            BigDecimal porcentaje = BigDecimal.valueOf(li.porcentajeTipoIva);
            BigDecimal reciva = BigDecimal.ZERO;
            BigDecimal totLi = null;

            // Gross amount is quantity times unit price, rounded half-up. Example: 2 × 60.50 =
            // 121.00. With a discount of 10 and no adapting, dif is 12.10 and base becomes 108.90.
            BigDecimal sdif = BigDecimal.valueOf(li.cantidad).multiply(BigDecimal.valueOf(li.precioVentaUnidad)).setScale(decimales, BigDecimal.ROUND_HALF_UP);
            BigDecimal dif = splitByRate(sdif, mustAdaptToSettings, li.ivaIncluido, porcentaje, BigDecimal.valueOf(li.descuento), decimales);
            BigDecimal base = sdif.subtract(dif).setScale(decimales, BigDecimal.ROUND_HALF_UP);
            // The second discount applies to the amount already reduced by the first, so the two
            // compound. For example, 10 then 5 on 100 gives 90, then 85.50, not 85.
            BigDecimal dif2 = splitByRate(base, mustAdaptToSettings, li.ivaIncluido, porcentaje, BigDecimal.valueOf(li.descuento2), decimales);
            base = base.subtract(dif2).setScale(decimales, BigDecimal.ROUND_HALF_UP);

            BigDecimal bruto = base;
            BigDecimal ivaPercentage = porcentaje.divide(hundred, mathContext);
            // Example under the export regime: a tax-included bruto of 121 at 21% becomes 121 /
            // 1.21 = 100. The tax rate is then zeroed below, so no tax is added back.
            if(li.ivaIncluido && this.exportRegime) {
                // Under the export regime the tax included in the price is removed
                bruto = bruto.divide(BigDecimal.ONE.add(ivaPercentage), mathContext);
            }

            // Zeroing the line's stored rates as well keeps later reads of this line consistent
            // with a tax-free export sale.
            if (this.exportRegime) {
                ivaPercentage = BigDecimal.valueOf(0);
                li.porcentajeTipoIva = 0;
                li.porcentajeTipoRec = 0;
            }

            // Stores the discounted amount before any included tax is separated out, except under
            // the export regime, where that tax has already been removed.
            li.importe = bruto.doubleValue();

            // The paired line's unit price holds the negative sum of both discount amounts. For
            // example, dif 12.10 and dif2 0 give -12.10.
            LineaVenta par = InvoiceFilter.findPairedLine(items, li);
            if (par != null) {
                // mantener línea difs en negativo
                par.precioVentaUnidad = -dif.add(dif2).doubleValue();
            }

            BigDecimal ivaAmount;
            // For tax-included lines, tax is extracted from bruto: 108.90 at 21% gives base 90.00
            // and tax 18.90, with a line total of 108.90. For other lines, tax is added on top:
            // base 90.00 gives tax 18.90 and a total of 108.90.
            if (li.ivaIncluido) {
                BigDecimal base2 = bruto.divide(BigDecimal.ONE.add(ivaPercentage), mathContext);
                ivaAmount = bruto.subtract(base2);
                base = base2;
                totLi = bruto;
            } else {
                ivaAmount = base.multiply(ivaPercentage);
                totLi = base.add(ivaAmount);
            }
            li.importeIva = ivaAmount.doubleValue();

            // Surcharge is charged on the net base, not on the total. For example, 90.00 at 5.2
            // adds 4.68 to the line total.
            if(hasSurcharge) {
                reciva = base.multiply(BigDecimal.valueOf(li.porcentajeTipoRec).divide(hundred, mathContext));
                totLi = totLi.add(reciva);
            }

            
            // Line values are added unrounded, so rounding happens only once on the total.
            totNeto = totNeto.add(base);
            totIva = totIva.add(ivaAmount);
            totTotal = totTotal.add(totLi);
            totRec = totRec.add(reciva);
        }

        // After the loop, the parent line's unit price is set to zero.
        if(parentLine != null) {
            parentLine.precioVentaUnidad = -BigDecimal.ZERO.add(BigDecimal.ZERO).doubleValue();
        }

        // Only the total is rounded to 2 decimals. Net, tax and surcharge keep their full computed
        // precision when converted to double.
        this.total = totTotal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        this.neto = totNeto.doubleValue();
        this.iva = totIva.doubleValue();
        this.recargo = totRec.doubleValue();
        this.baseAmount = BigDecimal.ZERO.doubleValue();
        this.paidAmount = BigDecimal.ZERO.doubleValue();
    }

    /**
     * Loads an invoice without locking its rows. It throws IllegalArgumentException when no header
     * row exists for nafc.
     */
    public static Invoice loadInvoice(Connection con, int nafc) throws SQLException {
        return loadInvoiceWithFlags(con, nafc, 0);
    }

    /**
     * True only for the simplified document type when the invoice is not a customer invoice.
     */
    public boolean isSimplified() {
        return documentType == InvoiceType.F2_FACTURA_SIMPLIFICADA && !isCustomerInvoice();
    }

    /**
     * Customer codes of 1 or less count as having no customer.
     */
    public boolean hasCustomer() {
        return customerCode > 1;
    }

    public boolean isCustomerInvoice() {
        // Objects.equals lets a null ticketArchivado count as not archived, so only an explicit 1
        // excludes the invoice.
        return customerCode > 1 && !Objects.equals(ticketArchivado, 1);
    }
}

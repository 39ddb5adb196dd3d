package app.rectify;

import app.bd.ResultSetUtils;
import app.bd.SqlUtil;
import app.invoice.Cashier;
import app.invoice.InvoiceFilter;
import app.ui2.Logger2;
import app.pago.Invoice;
import app.pago.InvoiceSeries;
import app.pago.LineaVenta;
import app.pos.TerminalSession;
import app.model.Modificacion;
import app.service.Formats;
import app.tax.TaxService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Rectifier {
    TerminalSession context;
    RectifyApplier applier;

    public Rectifier(TerminalSession context) {
        this.context = context;

        var grouper = new Cashier(context);
        var taxes = new TaxService(context);
        this.applier = new RectifyApplier(context, grouper, taxes);
    }

    public int page;
    public boolean hasClient;
    /**
     * Lista de los IDs de las facturas a rectificar. Pueden incluir facturas archivadas y no archivadas.
     */
    public List<Integer> invoiceIds = new ArrayList<>();
    /**
     * Configuracion para la rectificacion
     */
    public final List<Modificacion> rules = new ArrayList<>();
    /**
     * Indica si se rectifican las facturas aunque no se les aplique ninguna regla
     */
    public boolean forceRectify = false;
    public final List<DisplayRow> rows = new ArrayList<>();

    /**
     * With -1, no invoice gets line detail until this is set to a part number.
     */
    public int sourceId = -1;
    public final List<RectifyLineChange> lineDiffs = new ArrayList<>();

    /**
     * Passed to InvoiceSeries.fromCode to pick the series of the rectifying invoices.
     */
    public String seriesCode = "R1";

    /**
     * Comprueba si la lista de facturas tiene cliente asignado. La primera
     * factura que se encuentre con cliente de la lista detiene el recorrido. Asigna
     * true a hasClient si alguna factura tiene cliente, false si ninguna tiene cliente.
     */
    public void checkHasClient() throws SQLException {
        try (Statement st = context.getConnection().createStatement()) {

        StringBuilder facturas = new StringBuilder();
        int num = invoiceIds.size();
        for (int i = 0; i < num; ++i) {
            Integer id = invoiceIds.get(i);

            // Añadir id de la factura a la lista
            if (facturas.length() > 0) {
                facturas.append(',');
            }
            facturas.append(id);

            // Consultar al llegar a la última factura o en bloques de 5000
            if (i == num - 1 || (i > 0 && i % 5000 == 0)) {
                // MAX over the boolean is true when any invoice in the block is linked to a
                // grouped invoice, or is unarchived with a customer other than code 1.
                ResultSet rs = st.executeQuery(
                    "SELECT MAX((p1.id_factura IS NOT NULL AND p1.id_factura != 0) OR ((p1.archivado IS NULL OR p1.archivado = 0) AND (p1.codcliente IS NOT NULL AND p1.codcliente != 1))) hayClienteEnFactura " +
                    "FROM p1011997 p1 " +
                    "WHERE n_parte IN (" + facturas + ")"
                );
                // An aggregate without GROUP BY always returns one row, even when no id matches.
                // In that case MAX is NULL and getBoolean reads it as false.
                if (!rs.first())
                    throw new IllegalStateException();

                // Si alguna facturar tiene cliente, terminar el bucle y devolver true
                if (rs.getBoolean("hayClienteEnFactura")) {
                    hasClient = true;
                    return;
                }

                // Limpiar los IDs para el siguiente bloque
                facturas.setLength(0);
            }
        }
        }
        hasClient = false;
    }

    public void rectify() throws SQLException {
        Connection con = context.getConnection();

        // Keeps the caller's mode. If autocommit was on, turning it back on commits the
        // rectification; if it was off, committing is left to the caller.
        boolean autocommit = con.getAutoCommit();
        try {
            con.setAutoCommit(false);

            applier.rectifyInvoices(con, invoiceIds, rules, InvoiceSeries.fromCode(seriesCode), forceRectify);

            if (autocommit) {
                con.setAutoCommit(true);
            }
        } catch (SQLException | RuntimeException ex) {
            Logger2.error("Error realizando la rectificación", ex);
            // Rolls back only when this method opened the transaction; a caller's own transaction
            // is left for the caller to undo.
            if (autocommit) {
                SqlUtil.rollback(con);
                con.setAutoCommit(true);
            }
            throw ex;
        }
    }

    public void buildRows() throws SQLException {
        Connection con = context.getConnection();

        // Cargar diccionario IVA, puestos y zonas
        RectifyTables tables = RectifyTables.load(context, con);

        this.rows.clear();
        this.lineDiffs.clear();

        // Mover la página hacia detrás si se sale del rango (ajuste preventivo)
        if (this.page < 0)
            this.page = 0;
        // Pages hold 50 invoices and are zero-based. An out-of-range page steps back to the last
        // non-empty one: with 120 ids, page 5 becomes page 2, which shows indexes 100 to 119. With
        // an empty list the page ends at 0 and no rows are built.
        while (this.page > 0 && this.page * 50 >= invoiceIds.size()) {
            this.page--;
        }

        for (int i = this.page * 50; i < invoiceIds.size() && i < (this.page + 1) * 50; i++) {
            int idFactura = invoiceIds.get(i);

            Invoice factOriginal = Invoice.loadInvoice(con, idFactura);
            Invoice factMod      = factOriginal.copy();

            // Aplicar las reglas sobre la copia de la factura para mostrar la vista previa
            boolean aplicada = applier.applyRules(tables, rules, factMod);

            DisplayRow row = new DisplayRow();
            this.rows.add(row);

            row.invoiceId = idFactura;
            row.originalNumber = factOriginal.series + "/" + factOriginal.number;
            boolean rectificada = this.forceRectify || aplicada;
            if (!rectificada) {
                // No se va a rectificar, es sólo relleno
                row.newNumber = "(no se rectifica)";
            } else {
                // The new number is only assigned by the real rectification, so the preview shows
                // just the series.
                row.newNumber = InvoiceFilter.formatSeries(factMod.series) + "/---";
            }

            row.originalDate = Formats.formatDateTime(factOriginal.date);
            row.newDate = Formats.formatDateTime(factMod.date);
            // Values are compared after formatting, and an empty new value means unchanged.
            // Differences the format hides also show as unchanged.
            if (row.newDate.equals(row.originalDate)) {
                row.newDate = "";
            }

            row.originalClient = "(id: " + factOriginal.customerCode + ")";
            if (ResultSetUtils.locateInt(tables.clientRows, "id", factOriginal.customerCode)) {
                row.originalClient += " " + tables.clientRows.getString("nombre");
            }

            row.newClient = "(id: " + factMod.customerCode + ")";
            if (ResultSetUtils.locateInt(tables.clientRows, "id", factMod.customerCode)) {
                row.newClient += " " + tables.clientRows.getString("nombre");
            }

            if (row.newClient.equals(row.originalClient)) {
                row.newClient = "";
            }

            row.originalTotal = Formats.formatDecimal(factOriginal.total);
            row.newTotal = Formats.formatDecimal(factMod.total);
            if (row.newTotal.equals(row.originalTotal)) {
                row.newTotal = "";
            }

            // Line detail is built only for the invoice whose part number equals sourceId.
            // lineDiffs stays empty unless sourceId matches a loaded invoice.
            if (factOriginal.partNumber == this.sourceId) {
                // Lines are paired by position, so the comparison relies on the rules keeping line
                // order.
                if (factOriginal.items.size() == factMod.items.size()) {
                    // Mismo número de líneas: comparar línea a línea y dejar vacíos los valores que no cambian
                    for (int l = 0; l < factOriginal.items.size(); l++) {
                        RectifyLineChange lineDiff = new RectifyLineChange();
                        this.lineDiffs.add(lineDiff);

                        LineaVenta viejo = factOriginal.items.get(l);
                        LineaVenta nuevo = factMod.items.get(l);

                        lineDiff.description = viejo.descripcion;
                        lineDiff.originalBase = Formats.formatDecimal(viejo.getBaseImponible());
                        lineDiff.originalTaxCode = viejo.codigoIva;
                        lineDiff.originalTaxRate = Formats.formatDecimal(viejo.porcentajeTipoIva);
                        lineDiff.originalSurchargeRate = Formats.formatDecimal(viejo.porcentajeTipoRec);
                        lineDiff.newBase = Formats.formatDecimal(nuevo.getBaseImponible());
                        lineDiff.newTaxCode = nuevo.codigoIva;
                        lineDiff.newTaxRate = Formats.formatDecimal(nuevo.porcentajeTipoIva);
                        lineDiff.newSurchargeRate = Formats.formatDecimal(nuevo.porcentajeTipoRec);

                        if (lineDiff.originalBase.equals(lineDiff.newBase)) {
                            lineDiff.newBase = "";
                        }
                        if (lineDiff.originalTaxCode.equals(lineDiff.newTaxCode)) {
                            lineDiff.newTaxCode = "";
                        }
                        if (lineDiff.originalTaxRate.equals(lineDiff.newTaxRate)) {
                            lineDiff.newTaxRate = "";
                        }
                        if (lineDiff.originalSurchargeRate.equals(lineDiff.newSurchargeRate)) {
                            lineDiff.newSurchargeRate = "";
                        }
                    }

                }
                else {
                    // Hay diferentes número de líneas, marcar todas como nuevas
                    for (int l = 0; l < factMod.items.size(); l++) {
                        RectifyLineChange lineDiff = new RectifyLineChange();
                        this.lineDiffs.add(lineDiff);

                        LineaVenta nuevo = factMod.items.get(l);

                        lineDiff.description = nuevo.descripcion;
                        lineDiff.originalBase = "";
                        lineDiff.originalTaxCode = "";
                        lineDiff.originalTaxRate = "";
                        lineDiff.originalSurchargeRate = "";
                        lineDiff.newBase = Formats.formatDecimal(nuevo.getBaseImponible());
                        lineDiff.newTaxCode = nuevo.codigoIva;
                        lineDiff.newTaxRate = Formats.formatDecimal(nuevo.porcentajeTipoIva);
                        lineDiff.newSurchargeRate = Formats.formatDecimal(nuevo.porcentajeTipoRec);
                    }
                }
            }
        } // for
    }

    /**
     * Si alguna regla cambia el tipo de documento, simula la aplicación de las reglas sobre todas las facturas.
     * Devuelve el mensaje de error de la simulación, o null si no hay errores o ninguna regla cambia el tipo
     * de documento.
     */
    public String validate() throws SQLException {
        boolean hayRegla = false;
        for (Modificacion regla : this.rules) {
            if (regla.changeDocumentType) {
                hayRegla = true;
                break;
            }
        }
        if (!hayRegla)
            return null;

        Connection con = this.context.getConnection();

        // Cargar diccionario IVA, puestos y zonas
        RectifyTables tables = RectifyTables.load(context, con);

        try {
            for (Integer idFactura : invoiceIds) {
                // Cargar la factura
                Invoice fact = Invoice.loadInvoice(con, idFactura).copy();

                this.applier.applyRules(tables, rules, fact);
            }
        } catch (RectifyException ex) {
            return ex.getMessage();
        }
        return null;
    }

    public boolean hasNextPage() {
        // True when at least one invoice lies beyond the current page: with 100 ids, page 0 has a
        // next page and page 1 does not.
        return (page + 1) * 50 < invoiceIds.size();
    }
}

package app.rectify;

import app.bd.ResultSetUtils;
import app.bd.SqlUtil;
import app.invoice.Cashier;
import app.invoice.InvoiceFilter;
import app.invoice.InvoiceGroup;
import app.model.Company;
import app.pago.Invoice;
import app.pago.InvoiceHeader;
import app.pago.InvoiceSeries;
import app.pago.InvoiceType;
import app.pago.LineaVenta;
import app.pos.TerminalSession;
import app.model.Modificacion;
import app.tax.TaxService;
import util.IntParser;
import util.StringUtils2;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RectifyApplier {

    TerminalSession context;
    Cashier grouper;
    TaxService taxes;

    public RectifyApplier(TerminalSession context, Cashier grouper, TaxService taxes) {
        this.context = context;
        this.grouper = grouper;
        this.taxes = taxes;
    }

    /**
     * Asigna a la línea el código de IVA indicado o, si es null, el que corresponde por puesto, zona o artículo,
     * y recalcula sus importes si cambian los porcentajes. Devuelve si hubo cambios en la línea.
     */
    private static boolean applyTaxCode(TerminalSession context, RectifyTables tables, Invoice fact, LineaVenta line, String codForzado) throws SQLException {
        // Priority when no code is forced: zone code, then article code, then the post's default,
        // then the first tax row. The post's ivafichaat picks zone codes (0) or article codes
        // (non-zero), never both.
        String codIva;
        if (codForzado != null) {
            codIva = codForzado;
        }
        else {
            // Falls back from the invoice's post to the configured post, then to the first post
            // row, so post columns come from the first row when neither id exists.
            if (!ResultSetUtils.locateInt(tables.postRows, "id", fact.idPuesto) && !ResultSetUtils.locateInt(tables.postRows, "id", context.config.deskId))
                tables.postRows.first();
            codIva = tables.postRows.getString("ivadefecto");

            // Comprobar que codIva existe como código de IVA
            if (!ResultSetUtils.locateString(tables.ivaRows, "codigo", codIva)) {
                tables.ivaRows.first();
                codIva = tables.ivaRows.getString("codigo");
            }

            String codIvaZona = null;
            if (tables.postRows.getInt("ivafichaat") == 0 && fact.sectionId != null && fact.sectionId > 0) {
                if (ResultSetUtils.locateInt(tables.zoneRows, "id", fact.sectionId)) {
                    codIvaZona = tables.zoneRows.getString("tiva");
                    // Zone and article codes count only when non-empty and present in the tax
                    // table; otherwise the next option applies.
                    if (codIvaZona == null || codIvaZona.length() <= 0 || !ResultSetUtils.locateString(tables.ivaRows, "codigo", codIvaZona))
                        codIvaZona = null;
                }
            }

            String codIvaArticulo = null;
            if (tables.postRows.getInt("ivafichaat") != 0 && line.idArticulo > 0) {
                if (ResultSetUtils.locateInt(tables.atRows, "id", line.idArticulo)) {
                    codIvaArticulo = tables.atRows.getString("tiva");
                    if (codIvaArticulo == null || codIvaArticulo.length() <= 0 || !ResultSetUtils.locateString(tables.ivaRows, "codigo", codIvaArticulo))
                        codIvaArticulo = null;
                }
            }

            if (codIvaZona != null)
                codIva = codIvaZona;
            else if (codIvaArticulo != null)
                codIva = codIvaArticulo;
        }

        // Besides checking the code, this leaves the tax cursor on its row, and the rate reads
        // below depend on that. It must stay the last tax lookup before them.
        if (!ResultSetUtils.locateString(tables.ivaRows, "codigo", codIva)) {
            throw new RuntimeException("IVA no encontrado: " + codIva);
        }

        double importeTotal = fact.total;
        double totalConRecargoViejo = line.getTotalConRecargo();

        boolean huboCambios = false;
        boolean recalcularImporteIva = false;
        if (!Objects.equals(line.codigoIva, codIva)) {
            line.codigoIva = codIva;
            huboCambios = true;
        }

        double ivaActualizado = tables.ivaRows.getDouble("tipo");
        if (line.porcentajeTipoIva != ivaActualizado) {
            line.porcentajeTipoIva = ivaActualizado;
            huboCambios = true;
            // An included-tax price keeps its amount when only the tax rate changes, while an
            // excluded-tax price must follow the new rate. A surcharge change always triggers
            // recalculation.
            recalcularImporteIva = !line.ivaIncluido;
        }

        // Without a surcharge on the invoice the rate is forced to 0.
        double recActualizado = 0.0;
        if (fact.hasSurcharge)
            recActualizado = tables.ivaRows.getDouble("rec");
        if (line.porcentajeTipoRec != recActualizado) {
            line.porcentajeTipoRec = recActualizado;
            huboCambios = true;
            recalcularImporteIva = true;
        }

        // A line with zero total keeps its amounts; only its code and rates change.
        if (recalcularImporteIva && totalConRecargoViejo != 0.0) {
            /*
             * Recalcular el importe con los nuevos porcentajes y, a partir de él, el precio por unidad.
             */
            BigDecimal totalConRecargoNuevo = InvoiceFilter.recalcTotal(totalConRecargoViejo, line.ivaIncluido, line.porcentajeTipoIva, line.porcentajeTipoRec);
            line.importe = totalConRecargoNuevo.doubleValue();

            double cantidad = line.cantidad;
            // Division by a zero quantity is undefined, so the unit price takes the whole amount.
            if (cantidad != 0.0) {
                BigDecimal precioVentaUnidadNuevo = totalConRecargoNuevo.divide(BigDecimal.valueOf(cantidad), InvoiceFilter.mathContext);
                line.precioVentaUnidad = precioVentaUnidadNuevo.doubleValue();
            } else {
                line.precioVentaUnidad = totalConRecargoNuevo.doubleValue();
            }

            line.recalcularImporteIva();

            line.getTotalConRecargo();
        }

        return huboCambios;
    }

    /**
     * Recalcula el precio por unidad de las líneas de la factura a partir de su importe y cantidad,
     * manteniendo el importe.
     */
    public void recalcPrices(Invoice fact) {
        // Sólo se recalculan las líneas no cerradas que tengan importe y cantidad
        for (LineaVenta line : fact.items) {
            if (line.importe != 0.0 && line.cantidad != 0.0 && !line.isCerrada()) {
                // With importe 10 and cantidad 4, the unit price becomes 2.5, rounded with
                // InvoiceFilter.ROUNDING.
                line.precioVentaUnidad = BigDecimal.valueOf(line.importe).divide(BigDecimal.valueOf(line.cantidad), InvoiceFilter.mathContext).doubleValue();
            }
        }
    }

    /**
     * Retorna si se han producido cambios a partir de aplicar las reglas de rectificación sobre la factura.
     */
    public boolean applyRules(RectifyTables tables, List<Modificacion> rules, Invoice fact) throws SQLException {
        // Rules run in list order, each on the result of the previous ones. Within a rule the
        // actions run in the fixed order below, so setDate overrides shiftDate, and changeTotal
        // scales the total left by earlier actions.
        boolean huboCambios = false;

        // Unit prices are synced with amounts once per call, before the first amount-changing
        // action, and later actions build on those prices.
        boolean huboRecalculoPrecio = false;

        // Aplicar regla
        for (Modificacion regla : rules) {
            boolean aplicar = true;

            if (regla.filterClients) {
                aplicar = false;
                for (String clienteIdStr : regla.clientIds.split(",")) {
                    // Ids are comma-separated. An entry that does not parse is read as
                    // Integer.MIN_VALUE.
                    if (fact.customerCode == IntParser.parseInt(clienteIdStr.trim(), Integer.MIN_VALUE)) {
                        aplicar = true;
                    }
                }
            }

            if (!aplicar)
                continue;

            boolean aplicarAlgunaLinea = false;

            // Iterates over a snapshot of the lines, so changes to the list during the loop do not
            // affect it.
            for (LineaVenta line : new ArrayList<>(fact.items)) {
                boolean aplicarLinea = true;

                // Filtrar líneas por ID de artículo
                if (regla.filterArticles) {
                    aplicarLinea = false;
                    for (String idArticuloNStr : regla.articleIds.split(",")) {
                        if (line.idArticulo == IntParser.parseInt(idArticuloNStr.trim(), Integer.MIN_VALUE)) {
                            aplicarLinea = true;
                        }
                    }
                }

                // Filtrar líneas por IVA
                if (regla.filterTaxCodes) {
                    // The tax code filter is case-insensitive and narrows the article filter: when
                    // both are on, a line must pass both.
                    boolean aplicarRegla = false;
                    for (String codIvaStr : regla.taxCodes.split(",")) {
                        if (line.codigoIva.equalsIgnoreCase(codIvaStr.trim())) {
                            aplicarRegla = true;
                        }
                    }

                    if (aplicarLinea && !aplicarRegla) {
                        aplicarLinea = false;
                    }
                }

                // Aplicar modificación sobre linea
                if (aplicarLinea && (regla.setTaxCode || regla.defaultTaxCode)) {
                    if (!huboRecalculoPrecio) {
                        recalcPrices(fact);
                        huboRecalculoPrecio = true;
                    }
                    boolean huboModificacion;
                    if (regla.defaultTaxCode) {
                        // Asignar el IVA por defecto (puesto, zona o artículo)
                        huboModificacion = applyTaxCode(context, tables, fact, line, null);
                    } else {
                        applyTaxCode(context, tables, fact, line, regla.taxCode);
                        // A forced code counts as a change even when the line already had it, so
                        // the invoice is rectified anyway.
                        huboModificacion = true;
                    }

                    if (huboModificacion) {
                        aplicarAlgunaLinea = true;
                        huboCambios = true;
                    }
                }
            }

            // Invoice totals are recalculated once per rule, after all lines.
            if (aplicarAlgunaLinea) {
                // Si se cambia el IVA, hay que recalcular el total en la factura
                fact.recalculate(context, true);
            }

            if (regla.changeClient) {
                fact.customerCode = regla.clientId;
                huboCambios = true;
            }

            // Client data is reloaded both when the client changes and on request. An unknown
            // client throws a RuntimeException, which validate does not catch.
            if (regla.changeClient || regla.reloadClientData) {
                if (!ResultSetUtils.locateInt(tables.clientRows, "id", fact.customerCode)) {
                    throw new RuntimeException("Cliente con ID " + fact.customerCode + " no existe");
                }

                fact.proveedor = tables.clientRows.getString("nombre");
                fact.nombreFac = tables.clientRows.getString("nom_fac");
                fact.nombreFacSinApellidos = tables.clientRows.getString("nom_sin_apellidos_fac");
                fact.apellido1Fac = tables.clientRows.getString("apellido1_fac");
                fact.apellido2Fac = tables.clientRows.getString("apellido2_fac");
                fact.cifFac = tables.clientRows.getString("cif");

                huboCambios = true;
            }

            if (regla.updateCompanyData) {
                Company empresaActual = context.company;
                fact.empresa_nif = empresaActual.taxId;
                fact.empresa_nombre_fact = empresaActual.invoiceName;
                fact.empresa_nombre_sin_apellidos_fact = empresaActual.invoiceNameNoSurnames;
                fact.empresa_apellido1_fact = empresaActual.invoiceSurname1;
                fact.empresa_apellido2_fact = empresaActual.invoiceSurname2;

                huboCambios = true;
            }

            if (regla.changeSeries) {
                // Cambiar la serie de la factura
                fact.series = fact.legacyNote = regla.series;
                huboCambios = true;
            }

            if (regla.addSurcharge) {
                if (!huboRecalculoPrecio) {
                    recalcPrices(fact);
                    huboRecalculoPrecio = true;
                }

                // Si se aplica recargo, hay que recalcular el total en la factura
                fact.hasSurcharge = true;
                // Each line takes the surcharge rate of its tax code. A line with an unknown code
                // aborts with a RuntimeException.
                for (LineaVenta line : fact.items) {
                    // Comprobar que codIva existe como código de IVA
                    if (!ResultSetUtils.locateString(tables.ivaRows, "codigo", line.codigoIva)) {
                        throw new RuntimeException("Codigo IVA " + line.codigoIva + " no existe");
                    }
                    line.porcentajeTipoRec = tables.ivaRows.getDouble("rec");
                }

                fact.recalculate(context, true);
                huboCambios = true;
            }

            if (regla.removeSurcharge) {
                if (!huboRecalculoPrecio) {
                    recalcPrices(fact);
                    huboRecalculoPrecio = true;
                }

                // Si se quita el recargo, hay que recalcular el total en la factura
                fact.hasSurcharge = false;
                for (LineaVenta line : fact.items) {
                    line.porcentajeTipoRec = 0.0;
                }

                fact.recalculate(context, true);
                huboCambios = true;
            }

            if (regla.shiftDate) {
                // Cambio relativo a la fecha
                long milisDiff = regla.shiftTo.getTime() - regla.shiftFrom.getTime();
                fact.date = new Date(fact.date.getTime() + milisDiff);
                huboCambios = true;
            }

            if (regla.setDate) {
                // Cambio absoluto de la fecha
                fact.date = regla.newDate;
                huboCambios = true;
            }

            if (regla.annul) {
                // Cambiar la factura a factura anulada

                fact.items.clear();

                // Añadir linea de factura anulada
                LineaVenta line = new LineaVenta();
                fact.items.add(line);

                line.puntoVenta = fact.puntoVenta;
                line.horaComanda = line.horaLinea = fact.date;
                line.puesto = fact.idPuesto;
                line.descripcion = "(factura anulada)";
                line.cantidad = 1.0;
                line.precioVentaUnidad = 0.0;
                line.importe = 0.0;

                // Asignar el IVA por defecto a la línea
                applyTaxCode(context, tables, fact, line, null);

                fact.recalculate(context, true);
                huboCambios = true;
            }

            if (regla.changeTotal) {
                if (!huboRecalculoPrecio) {
                    recalcPrices(fact);
                    huboRecalculoPrecio = true;
                }

                double importeTotal = fact.total;
                // Scales every line to reach the new total: a total of 200 with newTotal 150 gives
                // 0.75, so a line of 40 becomes 30.
                double coeficiente = importeTotal != 0.0 ? regla.newTotal / importeTotal : 1.0;
                for (LineaVenta line : fact.items) {
                    line.precioVentaUnidad *= coeficiente;
                    line.precioVentaUnidadManual *= coeficiente;
                    line.importe *= coeficiente;
                    line.importeIva *= coeficiente;
                }

                // Esto se calcula así para obtener la base->impuesto->total
                fact.recalculate(context, true);
                huboCambios = true;
            }

            if (regla.changeDocumentType) {
                // Cambiar tipo de factura, sólo se puede pasar de completa a simplificada y al contrario.
                InvoiceType tipoFacturaNuevo = regla.invoiceType;
                // Any other target type throws RectifyException, which validate returns as its
                // message.
                if (tipoFacturaNuevo != InvoiceType.F1_FACTURA_COMPLETA && tipoFacturaNuevo != InvoiceType.F2_FACTURA_SIMPLIFICADA) {
                    throw new RectifyException("El tipo de documento " + regla.invoiceType + " no es válido para esta operación.");
                }

                // Comprobar que hay que cambiar algo
                if (fact.documentType != tipoFacturaNuevo) {
                    // Verificar que no esté afectada la factura por una sustitutiva.
                    if (fact.documentType == InvoiceType.F2_FACTURA_SIMPLIFICADA && StringUtils2.orDefault(fact.idFactura, 0) > 0) {
                        throw new RectifyException("La factura " + fact.series + "/" + fact.number + " no se puede cambiar su tipo de documento porque ya esta incluida en una factura completa sustitutiva.");
                    }

                    // Verificar que la factura cumpla los requisitos para ser completa
                    if (regla.invoiceType == InvoiceType.F1_FACTURA_COMPLETA && fact.customerCode <= 1) {
                        throw new RectifyException("La factura " + fact.series + "/" + fact.number + " no se puede cambiar su tipo de documento a factura completa porque no tiene cliente asignado.");
                    }

                    // Verificar que la factura cumpla los requisitos para ser simplificada
                    if (regla.invoiceType == InvoiceType.F2_FACTURA_SIMPLIFICADA && fact.total > this.context.store.simplifiedInvoiceLimit.getValorDecimal()) {
                        throw new RectifyException("La factura " + fact.series + "/" + fact.number + " no se puede cambiar su tipo de documento a factura simplificada porque excede el importe máximo configurado");
                    }

                    fact.documentType = regla.invoiceType;

                    // Buscar el puesto con el ID de la factura y si no se encuentra obtener el puesto por defecto
                    if (!ResultSetUtils.locateInt(tables.postRows, "id", fact.idPuesto) && !ResultSetUtils.locateInt(tables.postRows, "id", context.config.deskId)) {
                        tables.postRows.first();
                    }

                    if (regla.invoiceType == InvoiceType.F1_FACTURA_COMPLETA) {
                        // Obtener la serie para factura completa del puesto y asignar la antigua para las rectificativas
                        fact.legacyNote = fact.series;
                        // The series comes from the post's seriefactpv for full invoices and
                        // serietkt for simplified ones, with the same post fallback as
                        // applyTaxCode.
                        fact.series = tables.postRows.getString("seriefactpv");

                    } else if (regla.invoiceType == InvoiceType.F2_FACTURA_SIMPLIFICADA) {
                        // Obtener la serie para factura simplificada y asignar la antigua para las rectificativas
                        fact.legacyNote = fact.series;
                        fact.series = tables.postRows.getString("serietkt");
                    }

                    huboCambios = true;
                }
            }
        }

        return huboCambios;
    }

    public boolean rectifyInvoices(Connection con, List<Integer> invoiceIds, List<Modificacion> rules, InvoiceSeries rectifySeries, boolean forceRectify) throws SQLException {
        // An empty list returns false before touching the connection.
        if (invoiceIds.size() == 0)
            return false;

        // Only when autocommit is on at entry does this method switch it off, roll back on failure
        // and switch it back on, which commits. Rectifier.rectify calls it with autocommit already
        // off, so commit and rollback stay with that caller.
        boolean autocommit = con.getAutoCommit();
        try {
            if (autocommit)
                con.setAutoCommit(false);

            // Cargar diccionario IVA, puestos y zonas
            RectifyTables tables = RectifyTables.load(context, con);

            // Cargar los grupos de las facturas
            Set<Integer> idsFacturaAgrupadas = new HashSet<>();
            Map<Integer, InvoiceGroup> gruposPorId = new LinkedHashMap<>();
            Map<Integer, InvoiceGroup> grupoPorIdFactura = new HashMap<>();
            grouper.loadGroups(gruposPorId, grupoPorIdFactura, con, invoiceIds);

            // Rectificar facturas (guarda mapeo de NFBASE)
            Map<Integer, Integer> modNFBASE = new HashMap<>();
            // Mapeo de NFBASE de la copia de cada factura
            Map<Integer, Integer> orgNFBASE = new HashMap<>();
            boolean huboCambios = false;
            for (Integer idFactura : invoiceIds) {
                // Cargar la factura
                Invoice fact = Invoice.loadInvoiceWithFlags(con, idFactura, 1);
                Invoice factMod = fact.copy();
                factMod.updateSurchargeFlag();

                // Aplicar las reglas sobre la factura
                boolean aplicada = applyRules(tables, rules, factMod);

                // Si no se aplica ninguna regla, sólo se rectifica cuando se fuerza la rectificación
                if (!aplicada && !forceRectify)
                    continue;

                // Apuntar la factura original para regenerarla
                InvoiceGroup grupo = grupoPorIdFactura.get(idFactura);
                // Only groups holding a rectified invoice are regenerated; skipped invoices do not
                // mark their group.
                if (grupo != null) {
                    if (!idsFacturaAgrupadas.contains(grupo.id))
                        idsFacturaAgrupadas.add(grupo.id);
                }

                // Rectificar la factura
                Invoice factRectificada = grouper.rectifyInvoice(con, fact, factMod, rectifySeries, 2, 2, true);

                // Keys are the original part numbers. The copy's part number is read after
                // rectifyInvoice, so it reflects what that call left in the copy.
                modNFBASE.put(fact.partNumber, factRectificada.partNumber);
                orgNFBASE.put(fact.partNumber, factMod.partNumber);
                huboCambios = true;
            }

            // Volver a crear las facturas agrupadas
            List<Integer> idsFacturaAgrupadasLs = new ArrayList<>(idsFacturaAgrupadas);
            // Groups are regenerated in ascending id order, whatever order the invoices came in.
            Collections.sort(idsFacturaAgrupadasLs, Integer::compare);

            //------------------------------------------------------------------------------------------------------
            // Recalcular cada grupo con los NFBASE de las facturas rectificativas y de las copias

            Modificacion reglaAgrupada = mergeRules(rules);
            for (Integer grpId : idsFacturaAgrupadasLs) {
                InvoiceGroup grp = gruposPorId.get(grpId);

                List<Integer> modNFBASEPartNumber = new ArrayList<>();
                List<Integer> orgNFBASEPartNumber = new ArrayList<>();
                // Group members that were not rectified have no entry in either map and are left
                // out of both lists.
                for (int i = 0; i < grp.partNumbers.length; i++) {
                    Integer nuevoPartN = modNFBASE.get(grp.partNumbers[i]);
                    Integer viejoPartN = orgNFBASE.get(grp.partNumbers[i]);

                    if (nuevoPartN != null) {
                        modNFBASEPartNumber.add(nuevoPartN);
                    }

                    if (viejoPartN != null) {
                        orgNFBASEPartNumber.add(viejoPartN);
                    }
                }

                // Cabecera y empresa del grupo
                InvoiceHeader mod_invoiceHeader = new InvoiceHeader();
                mod_invoiceHeader.clientId = grp.clientId;
                mod_invoiceHeader.clientName = grp.clientName;
                mod_invoiceHeader.invoiceName = grp.invoiceName;
                mod_invoiceHeader.taxId = grp.taxId;
                mod_invoiceHeader.nameNoSurnames = grp.nameNoSurnames;
                mod_invoiceHeader.surname1 = grp.surname1;
                mod_invoiceHeader.surname2 = grp.surname2;
                mod_invoiceHeader.address = grp.address;
                mod_invoiceHeader.city = grp.city;
                mod_invoiceHeader.postalCode = grp.postalCode;
                mod_invoiceHeader.province = grp.province;

                Company mod_company = this.context.company.copy();
                mod_company.id = this.context.company.id;
                mod_company.taxId = grp.companyTaxId;
                mod_company.invoiceName = grp.companyName;
                mod_company.invoiceNameNoSurnames = grp.companyNameNoSurnames;
                mod_company.invoiceSurname1 = grp.companySurname1;
                mod_company.invoiceSurname2 = grp.companySurname2;

                // The first pass recalculates the group from the rectifying invoices, using the
                // group's stored client and company data.
                taxes.recalculateGroup(con, new ArrayList<>(modNFBASEPartNumber), grp.series, mod_invoiceHeader.clientId, mod_invoiceHeader, null, mod_company, false, true);

                // Cabecera para las copias según las reglas de cliente
                InvoiceHeader org_invoiceHeader = mod_invoiceHeader;
                // The second pass covers the copies. Client and company data follow the merged
                // rules; otherwise the group's stored data is reused.
                if (reglaAgrupada.changeClient) {
                    org_invoiceHeader = InvoiceHeader.loadForClient(con, reglaAgrupada.clientId);
                }
                else if (reglaAgrupada.reloadClientData) {
                    org_invoiceHeader = InvoiceHeader.loadForClient(con, grp.clientId);
                }

                Company org_company = mod_company;
                if (reglaAgrupada.updateCompanyData) {
                    org_company = this.context.company;
                }

                taxes.recalculateGroup(con, new ArrayList<>(orgNFBASEPartNumber), grp.series, org_invoiceHeader.clientId, org_invoiceHeader, null, org_company, false, false);
            }

            return huboCambios;
        } catch (SQLException | RuntimeException ex) {
            if (autocommit)
                SqlUtil.rollback(con);
            throw ex;
        } finally {
            if (autocommit)
                con.setAutoCommit(true);
        }
    }

    /**
     * Combina las reglas en una sola con los cambios de cliente y de datos de empresa, que se usan
     * para recalcular los grupos de facturas.
     */
    public Modificacion mergeRules(List<Modificacion> reglas) {
        Modificacion reglaAgrupada = new Modificacion();

        for (final Modificacion regla : reglas) {
            // A later client change overrides an earlier clientId, so the last changeClient rule
            // wins.
            if (regla.changeClient) {
                reglaAgrupada.changeClient = regla.changeClient;
                reglaAgrupada.clientId = regla.clientId;
            }
            // Flags are only ever set to true; a rule without a flag never clears one set by an
            // earlier rule.
            if (regla.reloadClientData) {
                reglaAgrupada.reloadClientData = regla.reloadClientData;
            }
            if (regla.updateCompanyData) {
                reglaAgrupada.updateCompanyData = regla.updateCompanyData;
            }
        }
        return reglaAgrupada;
    }

}

/*
 * Holds one rule of a mass rectification as public fields, each change or condition paired with a
 * flag that switches it on, and renders the rule for a list through toString. A value whose flag
 * is cleared is kept but not printed. The string fields start empty, so an unset one prints as
 * nothing rather than null.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.pago.InvoiceType;

/**
 * One rule of a mass rectification: the changes to make to each invoice (dates, customer, data,
 * series, tax type, total, document type, surcharge) and the conditions that pick the invoices
 * and lines it applies to (customer ids, article ids and tax codes, comma-separated).
 */
public class Modificacion {
    public boolean shiftDate;
    public Date shiftFrom;
    public Date shiftTo;

    public boolean setDate;
    public Date newDate;

    public boolean changeClient;
    public int clientId;
    public boolean reloadClientData;
    public boolean updateCompanyData;

    public boolean changeSeries;
    public String series = "";

    public boolean setTaxCode;
    public String taxCode = "";
    public boolean defaultTaxCode;

    public boolean annul;
    public boolean changeTotal;
    public double newTotal;

    public boolean changeDocumentType;
    public InvoiceType invoiceType;

    public boolean addSurcharge;
    public boolean removeSurcharge;

    public boolean filterClients;
    public String clientIds = "";
    public boolean filterArticles;
    public String articleIds = "";
    public boolean filterTaxCodes;
    public String taxCodes = "";

    /**
     * The rule as the list shows it: its changes, then its conditions.
     */
    @Override
    public String toString() {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        List<String> parts = new ArrayList<>();
        if (shiftDate) parts.add("Desplazar fechas de " + format(f, shiftFrom) + " a " + format(f, shiftTo));
        if (setDate) parts.add("Fecha " + format(f, newDate));
        if (changeClient) parts.add("Cliente " + clientId);
        if (reloadClientData) parts.add("Recargar datos de cliente");
        if (updateCompanyData) parts.add("Actualizar datos de empresa");
        if (changeSeries) parts.add("Serie " + series);
        if (setTaxCode) parts.add("Tipo de IVA " + taxCode);
        if (defaultTaxCode) parts.add("Tipo de IVA actual del artículo");
        if (annul) parts.add("Importe a cero");
        // The double is concatenated as Java prints it: 12.5 gives "Importe total 12.5", and 10
        // gives "Importe total 10.0".
        if (changeTotal) parts.add("Importe total " + newTotal);
        // A document type change with no invoiceType set adds nothing, so such a rule can read
        // "Sin cambios".
        if (changeDocumentType && invoiceType != null) parts.add(invoiceType.description);
        if (addSurcharge) parts.add("Aplicar recargo de equivalencia");
        if (removeSurcharge) parts.add("Quitar recargo de equivalencia");
        // With only changeClient set and clientId 7, the text is "Cliente 7"; with no change flag
        // set, it is "Sin cambios".
        String text = parts.isEmpty() ? "Sin cambios" : String.join(", ", parts);
        List<String> conditions = new ArrayList<>();
        if (filterClients) conditions.add("clientes " + clientIds);
        if (filterArticles) conditions.add("artículos " + articleIds);
        if (filterTaxCodes) conditions.add("tipos de IVA " + taxCodes);
        // Conditions follow in brackets: with changeSeries and series "B", plus filterClients and
        // clientIds "3,4", the result is "Serie B (solo clientes 3,4)".
        return conditions.isEmpty() ? text : text + " (solo " + String.join(", ", conditions) + ")";
    }

    /**
     * A null date prints as empty, so a shift with no end date ends in "a " with nothing after it.
     */
    private static String format(SimpleDateFormat f, Date d) {
        return d == null ? "" : f.format(d);
    }
}

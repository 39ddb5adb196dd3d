package app.invoices;

import java.util.Date;

/**
 * The filters of FilterDialog: texts as typed (blank for none), dates, and the "mostrar" checks.
 */
public class InvoiceFilter {
    public String serie = "";
    public String numero = "";
    public String numerosMin = "";
    public String numerosMax = "";
    public String importeExacto = "";
    public String importesMin = "";
    public String importesMax = "";
    public String nombreCuenta = "";
    public Date fechaDesde;
    public Date fechaHasta;
    public boolean soloNoVigentes;
    public boolean soloF3;
    public boolean soloErrores;
    public boolean soloTerritorioDistinto;
    public boolean soloSinExportar;
}

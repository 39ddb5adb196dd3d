package app.invoice;

/**
 * Una factura completa (v1011997) que agrupa las facturas simplificadas (p1011997) enlazadas a
 * ella por ID_FACTURA, con los datos de cliente y de empresa con que se emitió.
 */
public class InvoiceGroup {
    /** id en v1011997 */
    public int id;
    public String series;
    /** N_PARTE de las facturas simplificadas agrupadas, en orden */
    public int[] partNumbers;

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

    public String companyTaxId;
    public String companyName;
    public String companyNameNoSurnames;
    public String companySurname1;
    public String companySurname2;
}

package invoicing.submission;

/**
 * One row of the incidents list: a record of aeat_registros_facturacion, its texts as shown and
 * the sale (nParte) or invoice (idFactura) it belongs to.
 */
public class FacturaItem {
    public int id;
    public Integer nParte;
    public Integer idFactura;
    public String tipo;
    public String estado;
    public Integer codigoError;
    public boolean vigente;
    public boolean errorAdmisible;

    public String numero = "";
    public String fecha = "";
    public String total = "";
    public String exportado = "";
    public String subido = "";
    public boolean selected;
    public FacturaColors colors;
}

package app.pago;

import java.util.Date;

/**
 * Una fila de aeat_registros_facturacion: el registro firmado (idPeticion, el XML que se envía),
 * su venta (numeroParte) o factura (vistaId) y lo que se sabe de su subida.
 */
public class RegistroFacturacion {
    public int id;
    public RecordType tipo;
    public Integer numeroParte;
    public Integer vistaId;
    public String serie;
    public int numero;
    public String hash;
    public String entornoId;
    public String idPeticion;
    public RegistroEstadoSubida estado;
    public boolean errorAdmisible;
    public boolean anulado;
    public Date fechaEnvio;
    public String csvSubida;
    public Integer codigoErrorSubida;
    public String textoErrorSubida;
    public String peticionSubida;
    public String respuestaSubida;
}

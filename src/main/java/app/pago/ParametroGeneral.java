/*
 * Holds a general parameter with the same Parametro behaviour as the other parameter classes, but
 * with no row reader of its own, so every instance starts with modificado true and only the
 * setters touch the flag. Numeric values come from ValorParametros, which parses valor first and
 * textoCache second.
 */
package app.pago;

public class ParametroGeneral implements Parametro {

    /**
     * Both arrays list the same columns in the same order; puntoVenta corresponds to the ptosventa
     * column.
     */
    public static final String[] columnas = {"id", "clave", "wa", "activo", "valor", "oculto", "observaciones", "ptosventa", "grupo_parametros_id"};
    public static final String[] columnasDb = {"id", "clave", "wa", "activo", "valor", "oculto", "observaciones", "ptosventa", "grupo_parametros_id"};
    public int id;
    public String clave;
    /**
     * Indica si ha sido modificado o no.
     */
    public transient boolean modificado = true;
    /**
     * Sirve para guardar el texto mostrado.
     */
    public transient String textoCache = "";
    /**
     * Private, so outside code reaches them only through the setters, each of which sets
     * modificado.
     */
    private String wa = "";

    private boolean activo;

    private String valor = "";
    private boolean oculto;
    private String observaciones = "";
    public int puntoVenta;

    @Override
    public void setWa(String wa) {
        this.modificado = true;
        this.wa = wa;
    }

    @Override
    public void setObservaciones(String observaciones) {
        this.modificado = true;
        this.observaciones = observaciones;
    }

    @Override
    public void setOculto(boolean oculto) {
        this.modificado = true;
        this.oculto = oculto;
    }

    @Override
    public void setActivo(boolean activo) {
        this.modificado = true;
        this.activo = activo;
    }

    @Override
    public void setValor(String valor) {
        this.modificado = true;
        this.valor = valor;
    }

    @Override
    public String getValor() {
        return valor;
    }

    @Override
    public String getClave() {
        return clave;
    }

    @Override
    public boolean isOculto() {
        return oculto;
    }

    @Override
    public boolean isActivo() {
        return activo;
    }

    @Override
    public String getObservaciones() {
        return observaciones;
    }

    @Override
    public String getWa() {
        return wa;
    }

    @Override
    public int getValorEntero() {
        return ValorParametros.getValorEntero(this);
    }

    @Override
    public String getTextoMostrado() {
        // Reads the transient cache, which this class never fills, so it is empty until assigned.
        return textoCache;
    }

    @Override
    public double getValorDecimal() {
        return ValorParametros.getValorDecimal(this);
    }
}

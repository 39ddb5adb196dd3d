/*
 * Holds one row of a parameter table, keyed by clave together with clave_paso and puntoventa, and
 * exposes it through the Parametro interface. fromResultSet fills it and clears modificado, and
 * every setter raises the flag again, so it marks values changed since loading; a new instance
 * starts marked as modified. The numeric views delegate to ValorParametros, which parses valor and
 * falls back to textoCache, a transient field not loaded from the row.
 */
package app.pago;

import util.StringUtils2;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ParametroClavePaso implements Parametro {
    /**
     * Full column list, including version and the __dbsync_ bookkeeping columns; columnasBase
     * holds only the same leading business columns.
     */
    public static final String[] columnasCompletas = {"id", "clave", "wa", "activo", "valor", "oculto", "observaciones", "puntoventa", "clave_paso", "version", "__dbsync_uuid", "__dbsync_pending_fk_to_uuid", "__dbsync_master_pk", "__dbsync_seq", "__dbsync_dirty", "__dbsync_pending_upload", "__dbsync_partial", "__dbsync_master_partial", "__dbsync_uploader_id", "__dbsync_inserted_flag", "__dbsync_do_not_transfer"};
    public static final String[] columnasBase = {"id", "clave", "wa", "activo", "valor", "oculto", "observaciones", "puntoventa", "clave_paso"};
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
     * Private, so outside code changes them only through the setters, which set modificado;
     * fromResultSet writes them directly, so the flag stays false.
     */
    private String wa = "";
    private boolean activo;
    private String valor = "";
    private boolean oculto;
    private String observaciones = "";
    public int puntoVenta;
    public String clavePaso;

    public static ParametroClavePaso fromResultSet(ResultSet r) throws SQLException {
        var o = new ParametroClavePaso();
        o.modificado = false;

        o.id = r.getInt("id");
        o.clave = r.getString("clave");
        o.wa = StringUtils2.orDefault(r.getString("wa"), "");
        // activo and oculto are read with getBoolean here, whereas ParametroPuesto reads activo as
        // an int.
        o.activo = r.getBoolean("activo");
        o.valor = StringUtils2.orDefault(r.getString("valor"), "");
        o.oculto = r.getBoolean("oculto");
        o.observaciones = StringUtils2.orDefault(r.getString("observaciones"), "");
        o.puntoVenta = r.getInt("puntoventa");
        // clavePaso is taken as is and is null for a NULL column, while wa, valor and
        // observaciones are defaulted to empty strings.
        o.clavePaso = r.getString("clave_paso");
        return o;
    }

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
        // Returns only the transient cache, which starts empty and is never filled by this class.
        return textoCache;
    }

    @Override
    public double getValorDecimal() {
        return ValorParametros.getValorDecimal(this);
    }
}

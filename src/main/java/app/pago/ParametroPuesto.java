/*
 * Holds one per-station parameter row, keyed by clave, puesto and puntoventa, behind the Parametro
 * interface. fromResultSet fills it with modificado cleared, and each setter raises the flag
 * again, so it marks values changed since loading. Numeric readings go through ValorParametros,
 * which tries valor and then textoCache.
 */
package app.pago;

import util.StringUtils2;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ParametroPuesto implements Parametro {

    /**
     * Complete column list, including version and the __dbsync_ bookkeeping columns; columnasBase
     * keeps only the business columns, in a different order from the ParametroClavePaso arrays.
     */
    public static final String[] columnasCompletas = {"id", "clave", "wa", "activo", "valor", "observaciones", "puesto", "puntoventa", "oculto", "version", "__dbsync_uuid", "__dbsync_pending_fk_to_uuid", "__dbsync_master_pk", "__dbsync_seq", "__dbsync_dirty", "__dbsync_pending_upload", "__dbsync_partial", "__dbsync_master_partial", "__dbsync_uploader_id", "__dbsync_inserted_flag", "__dbsync_do_not_transfer"};
    public static final String[] columnasBase = {"id", "clave", "wa", "activo", "valor", "observaciones", "puesto", "puntoventa", "oculto"};
    public int id;
    public String clave;
    /**
     * These string fields start null, unlike in the other parameter classes; only fromResultSet
     * replaces a NULL column with an empty string, and the setters store whatever they are given.
     */
    private String wa;
    private boolean activo;
    private String valor;
    private String observaciones;
    private boolean oculto;
    public int puesto;
    public int puntoVenta;

    /**
     * Indica si ha sido modificado o no.
     */
    public transient boolean modificado = true;

    /**
     * Sirve para guardar el texto mostrado.
     */
    public transient String textoCache = "";

    public static ParametroPuesto fromResultSet(ResultSet r) throws SQLException {
        ParametroPuesto o = new ParametroPuesto();
        // Cleared after construction, because fromResultSet assigns the private fields directly
        // and so bypasses the setters that would raise it.
        o.modificado = false;

        o.id = r.getInt("id");
        o.clave =  r.getString("clave");
        o.wa =  StringUtils2.orDefault(r.getString("wa"), "");
        // activo is read as an int, where any nonzero value means active, while oculto uses
        // getBoolean.
        o.activo = r.getInt("activo") != 0;
        o.valor =  StringUtils2.orDefault(r.getString("valor"), "");
        o.observaciones =  StringUtils2.orDefault(r.getString("observaciones"), "");
        o.puesto = r.getInt("puesto");
        o.puntoVenta = r.getInt("puntoventa");
        o.oculto = r.getBoolean("oculto");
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
        return textoCache;
    }

    @Override
    public double getValorDecimal() {
        return ValorParametros.getValorDecimal(this);
    }
}

/*
 * Holds one sale line as a mutable record of public fields, built from a database row by
 * fromResultSet, duplicated by copy and printed by toString. The line type code in tipoLinea
 * drives the classification predicates, and isPairedWith uses them with numOrden2 to match a
 * combined line to its partner. The amount helpers derive the tax base, the total with IVA and the
 * total with surcharge from importe, importeIva and ivaIncluido. recalcularImporteIva refreshes
 * importeIva from importe and the IVA percentage, so it has to run after importe or the rate
 * changes and before those helpers are read.
 */
package app.pago;

import app.bd.ResultSetUtils;
import app.invoice.InvoiceFilter;
import util.IntParser;
import util.StringUtils2;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.Date;

public class LineaVenta {

    public static final Comparator<LineaVenta> comparadorLinea = new ComparadorLinea();
    public static final Comparator<LineaVenta> comparadorLineaAlt = new ComparadorLineaAlt();
    /**
     * Every column of the sale line table, including the trailing version and __dbsync_
     * bookkeeping columns; columnasDbBase below repeats the same leading names without them, so
     * keeping the two aligned means adding a new business column to both in the same position.
     */
    public static final String[] columnasDbCompletas = {"num", "numfact", "n_parte", "codcliente", "fecha_fac", "codart", "descrip", "coste", "tipo", "iva", "rec", "cantidad", "importe", "impoiva", "numero", "matricula", "pre_vent", "conta", "impocoste", "descuento", "familia", "mes", "codigodep", "nombre", "cantidad2", "ancho", "serie", "numero2", "fecha_con", "posicionpieza", "ref2", "defecto", "repar", "id_presup", "id_linpresup", "operario", "norden", "anticip", "tiva", "combinable", "tipocombinable", "num_comb", "vezimp", "cantidad3", "almacen", "descuento2", "f_mod", "descrip_grande", "ordenpororden", "ordenplato", "estadoimp", "id_fracc", "id_comb", "norden2", "borrado", "fecha_mod", "ivainc", "id_talla", "id_color", "vistococina", "puntoventa", "id_unidad_medida", "num_orig", "nivel_lista", "tipo_ludo", "principal_lista", "puesto", "horacomanda", "id_lista", "id_almacen", "id_dibujo_nota", "cantidad_um", "tarifa", "num_serv", "horalinea", "valorinvitado", "version", "__dbsync_uuid", "__dbsync_pending_fk_to_uuid", "__dbsync_master_pk", "__dbsync_seq", "__dbsync_dirty", "__dbsync_pending_upload", "__dbsync_partial", "__dbsync_master_partial", "__dbsync_uploader_id", "__dbsync_inserted_flag", "__dbsync_do_not_transfer", "__dbsync_uuid_for_id_comb", "__dbsync_uuid_for_n_parte", "__dbsync_uuid_for_id_dibujo_nota"};
    public static final String[] columnasDbBase = {"num", "numfact", "n_parte", "codcliente", "fecha_fac", "codart", "descrip", "coste", "tipo", "iva", "rec", "cantidad", "importe", "impoiva", "numero", "matricula", "pre_vent", "conta", "impocoste", "descuento", "familia", "mes", "codigodep", "nombre", "cantidad2", "ancho", "serie", "numero2", "fecha_con", "posicionpieza", "ref2", "defecto", "repar", "id_presup", "id_linpresup", "operario", "norden", "anticip", "tiva", "combinable", "tipocombinable", "num_comb", "vezimp", "cantidad3", "almacen", "descuento2", "f_mod", "descrip_grande", "ordenpororden", "ordenplato", "estadoimp", "id_fracc", "id_comb", "norden2", "borrado", "fecha_mod", "ivainc", "id_talla", "id_color", "vistococina", "puntoventa", "id_unidad_medida", "num_orig", "nivel_lista", "tipo_ludo", "principal_lista", "puesto", "horacomanda", "id_lista", "id_almacen", "id_dibujo_nota", "cantidad_um", "tarifa", "num_serv", "horalinea", "valorinvitado"};
    /**
     * Loaded from ORDENPORORDEN; estadoCocina below comes from ESTADOIMP.
     */
    public int ordenPorOrden;
    public int estadoCocina;
    /**
     * Línea de abierto o cerrado
     */
    public int tipoLinea;
    /**
     * id de registro
     */
    public int id;
    /**
     * codigo de familia de artículo
     */
    public int idFamilia;
    /**
     * número de referencia a la venta.
     */
    public int ventaId;
    /**
     * Article code, read from CODART.
     */
    public int idArticulo;
    /**
     * coste de la linea.
     */
    public double coste;
    /**
     * descripción del artículo.
     */
    public String descripcion = "";
    /**
     * cantidad de artículo.
     */
    public double cantidad;
    /**
     * precio unitario de venta.
     */
    public double precioVentaUnidad;
    /**
     * Line amount; ivaIncluido tells whether it already contains the IVA, and the amount helpers
     * below read it that way.
     */
    public double importe;
    /**
     * Both discounts are loaded and copied but take no part in the amount helpers of this class.
     */
    public double descuento;
    public double descuento2;
    /**
     * porcentaje iva del artículo.
     */
    public double porcentajeTipoIva;
    /**
     * codigo de iva del artículo.
     */
    public String codigoIva = "";
    /**
     * importe total del iva.
     */
    public double importeIva;
    /**
     * Read from NUM_COMB; distinct from idLineaPrincipalCombinacion, which comes from ID_COMB.
     */
    public int idArticuloPrincipalCombinacion;
    /**
     * id del operario.
     */
    public int idOperario;
    /**
     * Not set by fromResultSet, so it stays empty after loading until assigned; copy carries it
     * over.
     */
    public String nombreOperario = "";
    /**
     * cantidad 2 del artículo.
     */
    public double cantidad2;
    /**
     * Compared with equals by isCombinacionEspecial, so it must not be null there; fromResultSet
     * reads it with getString, which gives null for a NULL column.
     */
    public String tipoCombinable = "";
    /**
     * Loaded from the NOMBRE column, not from DESCRIP.
     */
    public String detalle = "";
    public String nombreGrupoCocina = "";
    /**
     * Read from ORDENPLATO; nombreGrupoCocina above is not loaded from the row.
     */
    public int grupoCocina;
    public int numOrden;
    /**
     * isPairedWith matches a combined line with its partner by equal values of this field, read
     * from NORDEN2.
     */
    public int numOrden2;
    /**
     * fromResultSet turns a NULL POSICIONPIEZA into an empty string, so after loading it is never
     * null.
     */
    public String posicionPieza = "";
    public int idFraccion;
    public int idLista;
    /**
     * Nivel de la lista a la que pertenece
     */
    public int nivelLista;
    /**
     * Linea principal de la lista
     */
    public int principalLista;
    /**
     * Indica el id del almacen
     */
    public int idAlmacen;
    public int vezimp;
    /**
     * Identificador de la línea principal de combinación.
     */
    public int idLineaPrincipalCombinacion;
    /**
     * porcentaje de REC del articulo
     */
    public double porcentajeTipoRec;
    /**
     * característica 1 del artículo.
     */
    public int caracteristica1;
    /**
     * característica 2 del artículo.
     */
    public int caracteristica2;
    /**
     * Indica si el importe incluye el iva.
     */
    public boolean ivaIncluido;
    /**
     * Read from VALORINVITADO; the amount helpers do not use it.
     */
    public double valorInvitado;
    /**
     * Fecha de la ultima modificación.
     */
    public Date fechaModificacion;
    /**
     * Defaults to "0" for new lines, but fromResultSet overwrites it with the NUMERO2 string,
     * which is null for a NULL column.
     */
    public String numComensal = "0";
    /**
     * Loaded from the NUMFACT column.
     */
    public double precioVentaUnidadManual;
    /**
     * Identificador del dibujo de nota
     */
    public int idDibujoNota;
    /**
     * Not loaded from the row; copy carries it over.
     */
    public String prefijoCombinacion = "";
    /**
     * Indica si hay que borrar sin poder deshacer.
     */
    public boolean noDeshacerBorrado;
    /**
     * Held in memory only: not loaded, but copied by copy.
     */
    public double cantidadSeleccionadaParaTraspaso;
    /**
     * The auxiliary fields through textoAuxiliarDos are neither loaded, copied nor printed by this
     * class, so a copy starts with them null or zero.
     */
    public Double importeDoubleAuxiliar;
    public Integer idAuxiliar;
    public int valorAuxiliarInt;
    public Integer valorAuxiliarInteger;
    public Double valorAuxiliarDouble;
    public String textoAuxiliar;
    public String textoAuxiliarDos;
    /**
     * Hora en la que se manda la linea
     */
    public Date horaComanda;
    /**
     * Número del puesto
     */
    public int puesto;
    public int puntoVenta;
    /**
     * Indica si la linea está seleccionado o no.
     */
    public boolean seleccionada;
    /**
     * borrada and seleccionada are copied by copy; the three flags below and
     * vieneDeIncrementoDeCantidad are not, so a copy starts with them false.
     */
    public boolean borrada;
    public boolean noBorrarSoloAnular;
    public boolean anular;
    public boolean borradoCuentaStockYaRepuesto;
    /**
     * Indica si viene de cambiar la cantidad.
     */
    public boolean vieneDeIncrementoDeCantidad;
    /**
     * Read from tipo_ludo; copied but not printed by toString.
     */
    public int tipoLudo;
    /***
     * Indica la hora a la que se inserta la linea.
     */
    public Date horaLinea;
    /**
     * Not carried by copy, so copies hold 0.
     */
    public int conta;

    /**
     * Builds a line from the current row of rs without moving the cursor, so the caller positions
     * it first. Numeric getters give 0 for a SQL NULL while getString gives null, so string fields
     * other than posicionPieza can end up null. JDBC column labels are case-insensitive, which is
     * why the mix of upper and lower case names works. Several fields come from columns with
     * unrelated names, for example tipoLinea from REPAR and caracteristica1 from ID_TALLA; fields
     * without a column here keep their declared defaults.
     */
    public static LineaVenta fromResultSet(ResultSet rs) throws SQLException {
        var line = new LineaVenta();
        // The row key becomes id; copy resets it to 0.
        line.id = rs.getInt("NUM");
        line.ventaId = rs.getInt("N_PARTE");
        line.idArticulo = rs.getInt("CODART");
        line.descripcion = rs.getString("DESCRIP");
        line.coste = rs.getDouble("COSTE");
        line.idFamilia = rs.getInt("FAMILIA");
        line.cantidad = rs.getDouble("CANTIDAD");
        line.precioVentaUnidad = rs.getDouble("PRE_VENT");
        line.importe = rs.getDouble("IMPORTE");
        line.idOperario = rs.getInt("OPERARIO");
        line.idArticuloPrincipalCombinacion = rs.getInt("NUM_COMB");
        line.cantidad2 = rs.getDouble("CANTIDAD2");
        line.tipoCombinable = rs.getString("TIPOCOMBINABLE");
        line.detalle = rs.getString("NOMBRE");
        line.grupoCocina = rs.getInt("ORDENPLATO");
        line.ordenPorOrden = rs.getInt("ORDENPORORDEN");
        line.estadoCocina = rs.getInt("ESTADOIMP");
        line.numOrden2 = rs.getInt("NORDEN2");
        line.codigoIva = rs.getString("TIVA");
        line.porcentajeTipoIva = rs.getDouble("IVA");
        line.porcentajeTipoRec = rs.getDouble("REC");
        line.importeIva = rs.getDouble("IMPOIVA");
        // Any nonzero IVAINC, negative ones included, counts as IVA included; a NULL reads as 0
        // and so as not included.
        line.ivaIncluido = rs.getInt("IVAINC") != 0;
        // The line type code behind isCerrada, isAbierta and the isTipo predicates comes from
        // REPAR.
        line.tipoLinea = rs.getInt("REPAR");
        line.idFraccion = rs.getInt("ID_FRACC");
        line.valorInvitado = rs.getDouble("VALORINVITADO");
        line.caracteristica1 = rs.getInt("ID_TALLA");
        line.caracteristica2 = rs.getInt("ID_COLOR");
        line.idLista = rs.getInt("ID_LISTA");
        line.nivelLista = rs.getInt("NIVEL_LISTA");
        line.principalLista = rs.getInt("PRINCIPAL_LISTA");
        line.posicionPieza = StringUtils2.orDefault(rs.getString("POSICIONPIEZA"), "");
        line.idAlmacen = rs.getInt("ID_ALMACEN");
        line.vezimp = rs.getInt("VEZIMP");
        line.idLineaPrincipalCombinacion = rs.getInt("ID_COMB");
        line.numComensal = rs.getString("NUMERO2");
        line.numOrden = rs.getInt("NORDEN");
        line.descuento = rs.getDouble("DESCUENTO");
        line.descuento2 = rs.getDouble("DESCUENTO2");
        line.fechaModificacion = ResultSetUtils.readDate(rs, "FECHA_MOD");
        line.horaComanda = ResultSetUtils.readDate(rs, "HORACOMANDA");
        line.horaLinea = ResultSetUtils.readDate(rs, "HORALINEA");
        line.puesto = rs.getInt("puesto");
        line.puntoVenta = rs.getInt("puntoventa");
        line.precioVentaUnidadManual = rs.getDouble("NUMFACT");
        line.idDibujoNota = rs.getInt("id_dibujo_nota");
        // conta is read as text and parsed with 0 passed as the fallback, so a value that does not
        // parse yields 0 rather than an exception.
        line.conta = IntParser.parseIntOrDefault(rs.getString("conta"), 0);
        line.tipoLudo = rs.getInt("tipo_ludo");
        return line;
    }

    /**
     * Returns a new line with the same values except id, which is 0, so the copy no longer carries
     * the source row's key. Fields are assigned one by one: a new field is not copied until a line
     * is added here, and conta, the auxiliary fields and the anular-related flags keep their
     * defaults. Strings and Date objects are shared by reference, so changing a Date in place
     * through the copy also changes it in the original.
     */
    public LineaVenta copy() {
        LineaVenta newLine = new LineaVenta();
        newLine.id = 0;
        newLine.ventaId = ventaId;
        newLine.idArticulo = idArticulo;
        newLine.descripcion = descripcion;
        newLine.coste = coste;
        newLine.idFamilia = idFamilia;
        newLine.cantidad = cantidad;
        newLine.precioVentaUnidad = precioVentaUnidad;
        newLine.importe = importe;
        newLine.idOperario = idOperario;
        newLine.idArticuloPrincipalCombinacion = idArticuloPrincipalCombinacion;
        newLine.cantidad2 = cantidad2;
        newLine.tipoCombinable = tipoCombinable;
        newLine.detalle = detalle;
        newLine.codigoIva = codigoIva;
        newLine.seleccionada = seleccionada;
        newLine.borrada = borrada;
        newLine.grupoCocina = grupoCocina;
        newLine.ordenPorOrden = ordenPorOrden;
        newLine.estadoCocina = estadoCocina;
        newLine.numOrden2 = numOrden2;
        newLine.porcentajeTipoIva = porcentajeTipoIva;
        newLine.importeIva = importeIva;
        newLine.ivaIncluido = ivaIncluido;
        newLine.tipoLinea = tipoLinea;
        newLine.cantidadSeleccionadaParaTraspaso = cantidadSeleccionadaParaTraspaso;
        newLine.idFraccion = idFraccion;
        newLine.valorInvitado = valorInvitado;
        newLine.fechaModificacion = fechaModificacion;
        newLine.nombreOperario = nombreOperario;
        newLine.nombreGrupoCocina = nombreGrupoCocina;
        newLine.numOrden = numOrden;
        newLine.descuento = descuento;
        newLine.descuento2 = descuento2;
        newLine.porcentajeTipoRec = porcentajeTipoRec;
        newLine.caracteristica1 = caracteristica1;
        newLine.caracteristica2 = caracteristica2;
        newLine.idLista = idLista;
        newLine.nivelLista = nivelLista;
        newLine.principalLista = principalLista;
        newLine.posicionPieza = posicionPieza;
        newLine.idAlmacen = idAlmacen;
        newLine.vezimp = vezimp;
        newLine.idLineaPrincipalCombinacion = idLineaPrincipalCombinacion;
        newLine.numComensal = numComensal;
        newLine.precioVentaUnidadManual = precioVentaUnidadManual;
        newLine.idDibujoNota = idDibujoNota;
        newLine.prefijoCombinacion = prefijoCombinacion;
        newLine.noDeshacerBorrado = noDeshacerBorrado;
        newLine.puesto = puesto;
        newLine.puntoVenta = puntoVenta;
        newLine.tipoLudo = tipoLudo;
        newLine.horaComanda = horaComanda;
        newLine.horaLinea = horaLinea;
        return newLine;
    }

    public boolean isPairedWith(LineaVenta other) {
        LineaVenta master;
        LineaVenta child;
        // Whichever line has a combined type (4 or 6) takes the master role; if neither does,
        // other is master and the check below rejects it. other must not be null, since it is
        // dereferenced on either branch.
        if (isTipoCombinado()) {
            master = this;
            child = other;
        } else {
            master = other;
            child = this;
        }
        // A line is never paired with itself.
        if (master == child) return false;
        // Exactly one side must be combined, so two combined lines or two plain ones give false.
        // Example: this with tipoLinea 4 and numOrden2 7, and other with tipoLinea 0 and numOrden2
        // 7, gives true, and swapping receiver and argument gives the same answer.
        if (!master.isTipoCombinado()) return false;
        if (child.isTipoCombinado()) return false;
        return child.numOrden2 == master.numOrden2;
    }

    public boolean isCerrada() {
        return isTipoCerrado(this.tipoLinea);
    }

    public boolean isAbierta() {
        return isTipoAbierto(this.tipoLinea);
    }

    public boolean isCombinacionEspecial() {
        // Only the exact, case-sensitive codes S2 and S7 count; a null tipoCombinable throws
        // NullPointerException.
        return this.tipoCombinable.equals("S2") || this.tipoCombinable.equals("S7");
    }

    public boolean isNoCombinacion() {
        return !this.isCombinacionEspecial();
    }

    public boolean isTipoCobro() {
        // Codes 14, 16 and 18; none is in the closed set, so these lines also report isAbierta.
        return this.tipoLinea == 14 || this.tipoLinea == 16 || this.tipoLinea == 18;
    }

    public boolean isTipoDevolucion() {
        // Codes 13 and 15, which are also outside the closed set.
        return this.tipoLinea == 13 || this.tipoLinea == 15;
    }

    public boolean isTipoDescuento() {
        // Codes 3 and 5, both within the closed set of isTipoCerrado.
        return this.tipoLinea == 3 || this.tipoLinea == 5;
    }

    public boolean isTipoCombinado() {
        // Codes 4 and 6, also closed; isPairedWith relies on this test to pick the master line.
        return this.tipoLinea == 4 || this.tipoLinea == 6;
    }

    public static boolean isTipoCerrado(int tipoLinea) {
        // The closed set is exactly the codes 3 to 7; every other code, including 0 for a new
        // line, is open.
        return tipoLinea == 3 || tipoLinea == 4 || tipoLinea == 5 || tipoLinea == 6 || tipoLinea == 7;
    }

    public static boolean isTipoAbierto(int tipoLinea) {
        return !isTipoCerrado(tipoLinea);
    }

    /**
     * Devuelve el importe sin haberle añadido el iva del articulo.
     *
     * @return importe sin iva
     */
    public double getBaseImponible() {
        // Example: importe 121 with importeIva 21 and IVA included gives 100; with IVA not
        // included, importe is already the base and is returned as is. The result is only as
        // current as importeIva.
        if (!this.ivaIncluido) return this.importe;
        else return this.importe - this.importeIva;
    }

    public double getImporteConIva() {
        // Mirror of getBaseImponible: importe 100 with importeIva 21 and IVA not included gives
        // 121, and with IVA included importe is returned unchanged.
        if (this.ivaIncluido) return this.importe;
        else return this.importe + this.importeIva;
    }

    public double getTotalConRecargo() {
        double imp = getImporteConIva();
        double imponible = getBaseImponible();
        // The surcharge is a percentage of the base, not of the amount with IVA: base 100, total
        // 121 and porcentajeTipoRec 5.2 give 121 + 5.2 = 126.2.
        return imp + (this.porcentajeTipoRec) * imponible / 100;
    }

    /**
     * Recomputes only importeIva, from importe, porcentajeTipoIva and ivaIncluido; importe itself
     * is left unchanged.
     */
    public void recalcularImporteIva() {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 becomes
        // exactly 0.1 rather than its long binary expansion.
        BigDecimal bdImporte = BigDecimal.valueOf(this.importe);
        BigDecimal bdPorcentajeTipoImpuesto = BigDecimal.valueOf(this.porcentajeTipoIva);
        // Rate as a fraction; each division uses InvoiceFilter.mathContext for its precision and
        // rounding.
        BigDecimal ivaFactor = bdPorcentajeTipoImpuesto.divide(InvoiceFilter.hundred, InvoiceFilter.mathContext);
        BigDecimal result;
        if (ivaIncluido) {
            // With IVA inside importe, the tax is importe minus importe/(1 + factor): a factor of
            // 0.21 and importe 121 give 121 - 100 = 21.
            result = bdImporte.subtract(bdImporte.divide(BigDecimal.valueOf(1).add(ivaFactor), InvoiceFilter.mathContext));
        } else {
            // With IVA outside importe, the tax is importe times the factor: 100 at a factor of
            // 0.21 gives 21.
            result = bdImporte.multiply(ivaFactor);
            bdImporte.add(result);
        }
        // Narrowed back to double, so binary rounding can reappear in the stored value.
        this.importeIva = result.doubleValue();
    }

    /**
     * Lists most stored fields; conta, tipoLudo, horaLinea, puntoVenta and the auxiliary fields
     * are left out, and several boolean flags are labelled with a leading underscore.
     */
    @Override public String toString() {
        return "LineaVenta{" +
                "id=" + id +
                ", ventaId=" + ventaId +
                ", idArticulo=" + idArticulo +
                ", descripcion='" + descripcion + '\'' +
                ", coste=" + coste +
                ", idFamilia=" + idFamilia +
                ", cantidad=" + cantidad +
                ", precioVentaUnidad=" + precioVentaUnidad +
                ", importe=" + importe +
                ", idOperario=" + idOperario +
                ", idArticuloPrincipalCombinacion=" + idArticuloPrincipalCombinacion +
                ", cantidad2=" + cantidad2 +
                ", tipoCombinable='" + tipoCombinable + '\'' +
                ", detalle='" + detalle + '\'' +
                ", codigoIva='" + codigoIva + '\'' +
                ", _seleccionada=" + seleccionada +
                ", _borrada=" + borrada +
                ", _noBorrarSoloAnular=" + noBorrarSoloAnular +
                ", _anular=" + anular +
                ", grupoCocina=" + grupoCocina +
                ", ordenPorOrden=" + ordenPorOrden +
                ", estadoCocina=" + estadoCocina +
                ", numOrden2=" + numOrden2 +
                ", porcentajeTipoIva=" + porcentajeTipoIva +
                ", importeIva=" + importeIva +
                ", ivaIncluido=" + ivaIncluido +
                ", tipoLinea=" + tipoLinea +
                ", idFraccion=" + idFraccion +
                ", valorInvitado=" + valorInvitado +
                ", fechaModificacion=" + fechaModificacion +
                ", nombreOperario='" + nombreOperario + '\'' +
                ", nombreGrupoCocina='" + nombreGrupoCocina + '\'' +
                ", numOrden=" + numOrden +
                ", descuento=" + descuento +
                ", descuento2=" + descuento2 +
                ", porcentajeTipoRec=" + porcentajeTipoRec +
                ", caracteristica1=" + caracteristica1 +
                ", caracteristica2=" + caracteristica2 +
                ", idLista=" + idLista +
                ", nivelLista=" + nivelLista +
                ", principalLista=" + principalLista +
                ", posicionPieza='" + posicionPieza + '\'' +
                ", idAlmacen=" + idAlmacen +
                ", vezimp=" + vezimp +
                ", idLineaPrincipalCombinacion=" + idLineaPrincipalCombinacion +
                ", numComensal='" + numComensal + '\'' +
                ", precioVentaUnidadManual=" + precioVentaUnidadManual +
                ", idDibujoNota=" + idDibujoNota +
                ", prefijoCombinacion='" + prefijoCombinacion + '\'' +
                ", noDeshacerBorrado=" + noDeshacerBorrado +
                ", cantidadSeleccionadaParaTraspaso=" + cantidadSeleccionadaParaTraspaso +
                ", horaComanda=" + horaComanda +
                ", puesto=" + puesto +
                ", _borradoCuentaStockYaRepuesto=" + borradoCuentaStockYaRepuesto +
                ", _vieneDeIncrementoDeCantidad=" + vieneDeIncrementoDeCantidad +
                '}';
    }
}

package synora.taxreporting.aeat;

/**
 * Modalidad del sistema de facturación: envío en tiempo real (VERI*FACTU) o bajo requerimiento.
 * El id se guarda en la columna modalidad de aeat_registros_facturacion.
 */
public enum AeatModalidad {
    TIEMPO_REAL_WELTETOR("V"),
    BAJO_REQUERIMIENTO_NO_WELTETOR("R");

    public final String id;

    AeatModalidad(String id) {
        this.id = id;
    }
}

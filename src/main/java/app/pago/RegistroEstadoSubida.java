package app.pago;

/**
 * Estado de subida a la AEAT de un registro de facturación (columna estado de
 * aeat_registros_facturacion). Los registros RECHAZADO, ERROR_REINTENTABLE y
 * SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO son incidencias.
 */
public enum RegistroEstadoSubida {
    SIN_SUBIR("N"),
    ACEPTADO("A"),
    ACEPTADO_CON_ERRORES("E"),
    RECHAZADO("F"),
    ERROR_REINTENTABLE("R"),
    SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO("U"),
    REGISTRO_MODALIDAD_BAJO_REQUERIMIENTO_NO_WELTETOR("B");

    public final String code;

    RegistroEstadoSubida(String code) {
        this.code = code;
    }

    public static RegistroEstadoSubida fromCode(String code) {
        for (RegistroEstadoSubida e : values()) {
            if (e.code.equals(code)) return e;
        }
        throw new IllegalArgumentException("Estado de registro desconocido: " + code);
    }
}

package app.pago;

/**
 * Tipo de registro de facturación: alta de una factura o anulación de un alta. El code se guarda
 * en la columna tipo de aeat_registros_facturacion.
 */
public enum RecordType {
    ALTA("A"),
    ANULACION("N");

    public final String code;

    RecordType(String code) {
        this.code = code;
    }

    public static RecordType fromCode(String code) {
        for (RecordType t : values()) {
            if (t.code.equals(code)) return t;
        }
        throw new IllegalArgumentException("Tipo de registro desconocido: " + code);
    }
}

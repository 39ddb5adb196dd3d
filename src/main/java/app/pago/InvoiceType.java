package app.pago;

/**
 * Tipo de documento de una venta (columna tipo_documento de p1011997), con el código del esquema
 * de la AEAT y su descripción para los desplegables.
 */
public enum InvoiceType {
    F1_FACTURA_COMPLETA("F1", "Factura completa"),
    F2_FACTURA_SIMPLIFICADA("F2", "Factura simplificada"),
    F3_FACTURA_COMPLETA_SUSTITUTIVA("F3", "Factura completa sustitutiva de simplificadas");

    public final String code;
    public final String description;

    InvoiceType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Null or blank gives null; an unknown code throws.
     */
    public static InvoiceType fromCode(String code) {
        if (code == null || code.trim().isEmpty()) return null;
        for (InvoiceType t : values()) {
            if (t.code.equals(code)) return t;
        }
        throw new IllegalArgumentException("Tipo de documento desconocido: " + code);
    }
}

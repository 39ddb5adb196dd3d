package app.pago;

/**
 * Tipo de factura rectificativa (columna tipo_rectificativa de p1011997): R1 a R5, con el mismo
 * código que el esquema de la AEAT.
 */
public enum InvoiceSeries {
    R1("R1"),
    R2("R2"),
    R3("R3"),
    R4("R4"),
    R5("R5");

    public final String code;

    InvoiceSeries(String code) {
        this.code = code;
    }

    /**
     * Null or blank gives null (no rectificativa); an unknown code throws.
     */
    public static InvoiceSeries fromCode(String code) {
        if (code == null || code.trim().isEmpty()) return null;
        for (InvoiceSeries t : values()) {
            if (t.code.equals(code)) return t;
        }
        throw new IllegalArgumentException("Tipo de rectificativa desconocido: " + code);
    }
}

package synora.taxreporting.aeat.xmlschema;

/**
 * Tipo de factura del esquema SuministroInformacion.
 */
public enum TipoFacturaType {
    F1("F1"),
    F2("F2"),
    F3("F3"),
    R1("R1"),
    R2("R2"),
    R3("R3"),
    R4("R4"),
    R5("R5");

    private final String code;

    TipoFacturaType(String code) {
        this.code = code;
    }

    /**
     * The value as the schema writes it.
     */
    public String serialize() {
        return code;
    }

    /**
     * Exact, case-sensitive match on the schema value; anything else throws.
     */
    public static TipoFacturaType parse(String code) {
        for (TipoFacturaType t : values()) {
            if (t.code.equals(code)) return t;
        }
        throw new IllegalArgumentException("TipoFacturaType: " + code);
    }
}

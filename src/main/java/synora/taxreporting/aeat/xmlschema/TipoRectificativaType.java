package synora.taxreporting.aeat.xmlschema;

/**
 * Tipo de factura rectificativa: por sustitución (S) o por diferencias (I).
 */
public enum TipoRectificativaType {
    S("S"),
    I("I");

    private final String code;

    TipoRectificativaType(String code) {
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
    public static TipoRectificativaType parse(String code) {
        for (TipoRectificativaType t : values()) {
            if (t.code.equals(code)) return t;
        }
        throw new IllegalArgumentException("TipoRectificativaType: " + code);
    }
}

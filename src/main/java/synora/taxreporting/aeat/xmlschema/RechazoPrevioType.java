package synora.taxreporting.aeat.xmlschema;

/**
 * Rechazo previo de una subsanación: N no hubo, S rechazado, X sin registro previo aceptado.
 */
public enum RechazoPrevioType {
    N("N"),
    S("S"),
    X("X");

    private final String code;

    RechazoPrevioType(String code) {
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
    public static RechazoPrevioType parse(String code) {
        for (RechazoPrevioType t : values()) {
            if (t.code.equals(code)) return t;
        }
        throw new IllegalArgumentException("RechazoPrevioType: " + code);
    }
}

package synora.taxreporting.aeat.xmlschema;

/**
 * Tipo de huella del esquema SuministroInformacion (01 = SHA-256).
 */
public enum TipoHuellaType {
    SHA_256("01");

    private final String code;

    TipoHuellaType(String code) {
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
    public static TipoHuellaType parse(String code) {
        for (TipoHuellaType t : values()) {
            if (t.code.equals(code)) return t;
        }
        throw new IllegalArgumentException("TipoHuellaType: " + code);
    }
}

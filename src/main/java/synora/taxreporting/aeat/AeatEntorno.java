package synora.taxreporting.aeat;

/**
 * Entorno de la AEAT al que van los registros: pruebas o producción. El id se guarda en la
 * columna entorno de aeat_registros_facturacion.
 */
public enum AeatEntorno {
    TEST("TEST"),
    PROD("PROD");

    public final String id;

    AeatEntorno(String id) {
        this.id = id;
    }

    /**
     * Exact match on the id; anything else throws.
     */
    public static AeatEntorno parse(String id) {
        for (AeatEntorno e : values()) {
            if (e.id.equals(id)) return e;
        }
        throw new IllegalArgumentException("Entorno AEAT desconocido: " + id);
    }
}

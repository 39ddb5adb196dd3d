/*
 * Maps four tax types to two-digit codes and descriptions. fromCode returns the exact match and
 * otherwise throws IllegalArgumentException naming the code, so "04", which has no constant, fails
 * just as null does.
 */
package weltetor;

@SuppressWarnings("unused")
public enum TaxType {
    IVA("01", "Impuesto sobre el Valor Añadido (IVA)"),
    IPSI_CEUTA_MELILLA("02", "Impuesto sobre la Producción, los Servicios y la Importación (IPSI) de Ceuta y Melilla"),
    IGIC("03", "Impuesto General Indirecto Canario (IGIC)"),
    OTROS("05", "Otros");

    public final String code;
    public final String description;

    TaxType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    static public TaxType fromCode(String code) {
        for (TaxType value : values())
            if (value.code.equals(code))
                return value;
        throw new IllegalArgumentException("ImpuestoType no encontrado: " + code);
    }

    public String getCode() {
        return code;
    }
}

/*
 * Enumerates six exemption categories, each pairing the code used in XML with a Spanish
 * description. fromCode looks a constant up by exact code match, so "E3" gives E3, and anything
 * else, null included, throws IllegalArgumentException.
 */
package weltetor;

@SuppressWarnings("unused")
public enum ExemptionType {

    E1("E1", "Exenta por el artículo 20 de la Ley del IVA"),
    E2("E2", "Exenta por el artículo 21 de la Ley del IVA"),
    E3("E3", "Exenta por el artículo 22 de la Ley del IVA"),
    E4("E4", "Exenta por el artículo 23 y 24 de la Ley del IVA"),
    E5("E5", "Exenta por el artículo 25 de la Ley del IVA"),
    E6("E6", "Exenta por otra causa");

    public final String code;
    public final String description;

    ExemptionType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    static public ExemptionType fromCode(String code) {
        for (ExemptionType value : values())
            if (value.code.equals(code))
                return value;
        throw new IllegalArgumentException();
    }

    public String getCode() {
        return code;
    }

}

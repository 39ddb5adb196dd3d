/*
 * Lists seven identification document types, each pairing a two-digit code written to the IDType
 * element with a Spanish description. fromCode returns the constant whose code equals the argument
 * exactly, so "03" yields PASAPORTE, while " 03" or an unknown code throws
 * IllegalArgumentException.
 */
package weltetor;

@SuppressWarnings("unused")
public enum IdentificationType {

    NIF_ESPANYOL("01", "NIF español"),
    NIF_IVA("02", "Número IVA/VAT europeo"),
    PASAPORTE("03", "Pasaporte"),
    ID_EN_PAIS_RESIDENCIA("04", "Documento oficial de identificación expedido por el país o territorio de residencia"),
    CERTIFICADO_RESIDENCIA("05", "Certificado de residencia"),
    OTRO_DOCUMENTO_PROBATORIO("06", "Otro documento probatorio"),
    NO_CENSADO("07", "No censado");

    public final String code;
    public final String description;

    IdentificationType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    static public IdentificationType fromCode(String code) {
        for (IdentificationType value : values())
            if (value.code.equals(code))
                return value;
        throw new IllegalArgumentException();
    }

    public String getCode() {
        return code;
    }

}

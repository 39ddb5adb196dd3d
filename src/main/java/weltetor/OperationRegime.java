/*
 * Lists the operation regimes as constants that each pair a two-digit code with a Spanish
 * description, and maps codes back to constants. The code is the value read through getCode or the
 * public field. fromCode never looks at descriptions, which are text only. Lookup is a linear scan
 * over values() in declaration order.
 */
package weltetor;

@SuppressWarnings("unused")
public enum OperationRegime {

    REGIMEN_GENERAL("01", "Operación de régimen general"),
    EXPORTACION("02", "Exportación"),
    /**
     * Literals joined with + form one string, so each piece keeps its trailing space to keep words
     * from running together.
     */
    REGIMEN_ESPECIAL_BIENES_USADOS("03", "Operaciones a las que se aplique el régimen " +
            "especial de bienes usados, objetos de arte, antigüedades " +
            "y objetos de colección"),
    REGIMEN_ESPECIAL_ORO_DE_INVERSION("04", "Régimen especial del oro de inversión"),
    REGIMEN_ESPECIAL_AGENCIAS_VIAJES("05", "Régimen especial de las agencias de viajes"),
    REGIMEN_ESPECIAL_GRUPO_ENTIDADES_IVA("06", "Régimen especial grupo de entidades en IVA (Nivel Avanzado)"),
    REGIMEN_ESPECIAL_CRITERIO_CAJA("07", "Régimen especial del criterio de caja"),
    OPERACIONES_SUJETAS_IPSI_O_IGIC("08", "Operaciones sujetas al IPSI / IGIC (Impuesto sobre la " +
            "Producción, los Servicios y la Importación / Impuesto General " +
            "Indirecto Canario)"),
    FACTURACION_PRESTACIONES_SERVICIOS_AGENCIAS_VIAJES_COMO_MEDIADORAS("09", "Facturación de las prestaciones de servicios de agencias de viaje " +
            "que actúan como mediadoras en nombre y por cuenta ajena (D.A.4ª RD1619/2012)"),
    COBROS_POR_CUENTA_DE_TERCEROS_DE_DERECHOS_DE_PROPIEDAD_INDUSTRIAL_O_AUTOR("10", "Cobros por cuenta de terceros de honorarios profesionales o " +
            "de derechos derivados de la propiedad industrial, de autor u " +
            "otros por cuenta de sus socios, asociados o colegiados " +
            "efectuados por sociedades, asociaciones, colegios profesionales " +
            "u otras entidades que realicen estas funciones de cobro"),
    OPERACIONES_DE_ARRENDAMIENTO_DE_LOCAL_DE_NEGOCIO("11", "Operaciones de arrendamiento de local de negocio"),
    /**
     * Codes jump from 11 to 14 and from 15 to 17, so 12, 13 and 16 match no constant, and fromCode
     * throws for them.
     */
    FACTURA_CON_IVA_PENDIENTE_DEVENGO_EN_CERTIFICACIONES_DE_OBRA_PARA_ADMINISTRACION_PUBLICA("14", "Factura con IVA pendiente de devengo en certificaciones de " +
            "obra cuyo destinatario sea una Administración Pública"),
    FACTURA_CON_IVA_PENDIENTE_DEVENGO_EN_OPERACIONES_DE_TRACTO_SUCESIVO("15", "Factura con IVA pendiente de devengo en operaciones de tracto sucesivo"),
    OPERACION_ACOGIDA_OSS_IOSS("17", "Operación acogida a alguno de los regímenes previstos en el " +
            "Capítulo XI del Título IX (OSS e IOSS)"),
    DESTINATARIO_EN_RECARGO_EQUIVALENCIA("18", "Recargo de equivalencia"),
    OPERACIONES_REGIMEN_AGRICULTURA_GANADERIA_PESCA("19", "Operaciones de actividades incluidas en el Régimen Especial de " +
            "Agricultura, Ganadería y Pesca (REAGYP)"),
    REGIMEN_SIMPLIFICADO("20", "Régimen simplificado");

    public final String code;
    public final String description;

    OperationRegime(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Matching is exact and case-sensitive, so "1" or " 01" finds nothing. For example, "07"
     * returns REGIMEN_ESPECIAL_CRITERIO_CAJA after seven comparisons. A null argument also throws
     * IllegalArgumentException, since equals(null) is false for every constant.
     */
    static public OperationRegime fromCode(String code) {
        for (OperationRegime regime : values())
            if (regime.code.equals(code))
                return regime;
        throw new IllegalArgumentException();
    }

    public String getCode() {
        return code;
    }

}

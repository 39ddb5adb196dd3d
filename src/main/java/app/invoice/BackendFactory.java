package app.invoice;

/**
 * The tax region of the installation, as the anti-fraud settings screen offers it: its code (the
 * value stored in the region parameter) and the label shown. NONE is the unset region, which can
 * not be saved.
 */
public enum BackendFactory {
    NONE("", "(Seleccione la región)"),
    ESPANYA("ESPANYA", "España (VERI*FACTU)"),
    BIZKAIA("BIZKAIA", "Bizkaia (NorneRex)"),
    GIPUZKOA("GIPUZKOA", "Gipuzkoa (NorneRex)"),
    ARABA("ARABA", "Araba (NorneRex)"),
    NAVARRA("NAVARRA", "Navarra"),
    EXTRANJERO("EXTRANJERO", "Extranjero");

    public final String code;
    public final String label;

    BackendFactory(String code, String label) {
        this.code = code;
        this.label = label;
    }
}

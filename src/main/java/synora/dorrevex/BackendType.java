/*
 * Lists the card-terminal backends with their stored id, display label, licence need, whether
 * Android offers them, and their connection types. serialize() gives the id for storage, and
 * parse() or parseOrNull() map it back by an exact, case-sensitive match.
 */
package synora.dorrevex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The card-terminal families the app can drive. The id is what datafonos.backend_type and
 * res_dataf hold. Every backend but Loomis WebLink needs the terminal licence.
 */
public enum BackendType {
    ARTEMIS("ARTEMIS", "Artemis", true, true, BackendConnectionType.TCP),
    OBLARIX("OBLARIX", "Oblarix", true, true, BackendConnectionType.TCP),
    OBLARIX_AGNOSTIC("OBLARIX_AGNOSTIC", "Oblarix (agnostic)", true, true, BackendConnectionType.TCP),
    LOOMIS_WEBLINK("LOOMIS_WEBLINK", "Loomis POSitive WebLink", false, true, BackendConnectionType.TCP),
    SYTEDEX("SYTEDEX", "Sytedex", true, true, BackendConnectionType.TCP),
    ECOPAYNET("ECOPAYNET", "Ecopaynet", true, true, BackendConnectionType.TCP),
    /**
     * showInAndroid is false here, as it is for TEST, while the id still parses like the others.
     */
    ECOPAYNET_LEGACY_WINDOWS("ECOPAYNET_LEGACY_WINDOWS", "Ecopaynet (Windows)", true, false, BackendConnectionType.TCP),
    ECOA10("ECOA10", "Ecopaynet A10", true, true, BackendConnectionType.BLUETOOTH),
    DOJO_PAC("DOJO_PAC", "Dojo Pay at Counter", true, true, BackendConnectionType.TCP),
    /**
     * TEST passes no connection type, so its list is empty; it needs no licence and is not offered
     * on Android.
     */
    TEST("TEST", "Pruebas", false, false);

    private final String id;
    private final String label;
    private final boolean needsLicense;
    private final boolean showInAndroid;
    private final List<BackendConnectionType> connectionTypes;

    BackendType(String id, String label, boolean needsLicense, boolean showInAndroid, BackendConnectionType... connectionTypes) {
        this.id = id;
        this.label = label;
        this.needsLicense = needsLicense;
        this.showInAndroid = showInAndroid;
        // The varargs array is wrapped read-only, so callers of getConnectionTypes() cannot change
        // it; an entry that passes no types gets an empty list.
        this.connectionTypes = Collections.unmodifiableList(Arrays.asList(connectionTypes));
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean getNeedsLicense() {
        return needsLicense;
    }

    public boolean getShowInAndroid() {
        return showInAndroid;
    }

    public List<BackendConnectionType> getConnectionTypes() {
        return connectionTypes;
    }

    public String serialize() {
        return id;
    }

    /**
     * Null for null, empty or unknown text.
     */
    public static BackendType parseOrNull(String id) {
        for (BackendType type : values()) {
            // type.id is never null, so a null argument matches nothing; case counts, e.g. "tcp"
            // or "artemis" gives null.
            if (type.id.equals(id)) return type;
        }
        return null;
    }

    public static BackendType parse(String id) {
        BackendType type = parseOrNull(id);
        // Unlike parseOrNull, parse throws, naming the unknown id in the message.
        if (type == null) throw new IllegalArgumentException("Tipo de datáfono desconocido: " + id);
        return type;
    }
}

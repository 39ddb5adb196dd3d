package synora.dorrevex;

/**
 * How the app reaches a card terminal. The id is what datafonos.backend_connection_type holds.
 */
public enum BackendConnectionType {
    TCP("TCP", "Red (TCP/IP)"),
    BLUETOOTH("BLUETOOTH", "Bluetooth");

    private final String id;
    private final String label;

    BackendConnectionType(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String serialize() {
        return id;
    }

    /**
     * Null for null, empty or unknown text.
     */
    public static BackendConnectionType parseOrNull(String id) {
        for (BackendConnectionType type : values()) {
            if (type.id.equals(id)) return type;
        }
        return null;
    }
}

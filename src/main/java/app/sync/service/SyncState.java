package app.sync.service;

/** Estados del servicio de sincronizacion. */
public enum SyncState {
    /**
     * Declaration order fixes ordinal(); reordering changes any ordinal-based use.
     */
    DISCONNECTED,
    SYNCING_AFTER_CONNECT,
    AWAITING_INSTALL,
    CONNECTED,
    FATAL_NOT_REGISTERED,
    FATAL_SHUTDOWN,
    FATAL_DESYNCED,
    FATAL_TOO_MANY_ROWS,
    LOGGING_IN,
    BLOCKED_BY_LICENSING;

    /** False once the service has stopped on a FATAL_* state. */
    public boolean isValid() {
        return !name().startsWith("FATAL_");
    }
}

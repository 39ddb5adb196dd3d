package app.websocket;

/**
 * Listener for WebSocket connection changes
 */
public interface ConnectionListener {
    /**
     * True on a connect event; false on disconnect, connect error, or disconnect() when previously
     * connected.
     */
    void onConnectionChanged(boolean connected);
}

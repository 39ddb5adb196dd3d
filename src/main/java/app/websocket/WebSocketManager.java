/*
 * Singleton that keeps one Socket.IO connection to the notification endpoint and reports
 * connection changes to registered ConnectionListeners. connect builds and starts a new socket
 * with unlimited automatic reconnection, and registerSocketEvents wires that socket's events to
 * this class. On connect it marks itself connected, notifies listeners, then logs in and
 * subscribes to sync notifications. "sync" and "sync-low-priority" events call MainService.wakeUp
 * and MainService.forceSync respectively. The connected flag is shared between the public calls
 * and the socket callbacks, and isConnected returns it.
 */
package app.websocket;

import android.util.Log;

import com.bratatix.dbsync.MainService;
import com.bratatix.tpvand2.Tpvand2Application;

import io.socket.client.IO;
import io.socket.client.Socket;

import app.ui2.Logger2;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import dbsync.SyncConfig;

/**
 * Centralized WebSocket Manager using Socket.IO
 * Manages connection lifecycle and notifies connection listeners
 */
public class WebSocketManager {
    private static WebSocketManager instance;

    private Socket socket;
    private boolean connected = false;

    private List<ConnectionListener> listeners = new ArrayList<>();
    private Gson dispatcher;
    private WebSocketManager() {
        dispatcher = new Gson();
    }

    /**
     * Get singleton instance
     */
    public static synchronized WebSocketManager getInstance() {
        // getInstance is synchronized, so two threads calling it at once still get the same
        // instance.
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    /**
     * Connect to the notification server using Socket.IO
     */
    public void connect() {
        // Returns early only when the flag and the socket both report a live connection; otherwise
        // a stale or dropped socket is replaced.
        if (connected && socket != null && socket.connected()) {
            Log.w("WebSocketManager", "Already connected");
            return;
        }

        try {
            String socketUrl = "https://app.vendor.example/api/v1/notifications";

            IO.Options options = new IO.Options();
            // With unlimited attempts a dropped connection keeps retrying until disconnect() is
            // called, with the wait between attempts starting at 5 s and capped at 10 s.
            options.reconnection = true;  // Enable auto-reconnect
            options.reconnectionAttempts = Integer.MAX_VALUE;         // Max reconnection attempts
            options.reconnectionDelay = 5000L;                // Initial delay: 5 seconds
            options.reconnectionDelayMax = 10000L;              // Max delay: 10 seconds

            Socket newSocket = IO.socket(socketUrl, options);
            // The new socket is created first, so a bad URI leaves the old one in place. The old
            // socket's handlers are removed before it is disconnected, so its disconnect event
            // cannot change the flag or notify listeners.
            if (socket != null) {
                socket.off();
                socket.disconnect();
            }
            socket = newSocket;

            // Register event handlers
            registerSocketEvents();

            // Connect
            socket.connect();

            Log.d("WebSocketManager", "Connecting to: " + socketUrl);

        } catch (URISyntaxException e) {
            // On a bad URI nothing changes: any old socket stays in place and no listener is
            // notified.
            Log.e("WebSocketManager", "Invalid URI", e);
        }
    }

    /**
     * Disconnect from WebSocket server
     */
    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
            socket.off();
            // Clearing the field makes the next connect() build a fresh socket.
            socket = null;
        }
        // Listeners hear false from here only if the flag was true, so a second call to disconnect
        // does not notify again.
        boolean wasConnected = connected;
        connected = false;

        Log.i("WebSocketManager", "WebSocket disconnected");

        // Notify only if state changed
        if (wasConnected) {
            notifyListeners(false);
        }
    }

    /**
     * Check if connected to WebSocket server
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Register listener for connection changes
     */
    public void addListener(ConnectionListener listener) {
        // contains uses equals, so adding the same listener twice keeps one entry and it is
        // notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Unregister a listener added with addListener
     */
    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Register Socket.IO event handlers
     */
    private void registerSocketEvents() {
        // Connection events go to instance methods because they update connected and use socket;
        // the server events go to static methods that only log or call MainService.
        socket.on("connect", this::onConnect);
        socket.on("disconnect", this::onDisconnect);
        socket.on("connect_error", this::onConnectError);

        socket.on("loginResult", WebSocketManager::onLoginResult);
        socket.on("subscribeToSyncNotificationsResult", WebSocketManager::onSubscribeResult);
        socket.on("sync", WebSocketManager::onSyncEvent);
        socket.on("sync-low-priority", WebSocketManager::onSyncLowPriorityEvent);
    }

    private static void onLoginResult(Object[] args) {
        Logger2.debug("websocket event loginResult: " + args);
    }

    private static void onSubscribeResult(Object[] args) {
        Logger2.debug("websocket event subscribeToSyncNotificationsResult: " + args);
    }

    private static void onSyncEvent(Object[] args) {
        Logger2.debug("websocket event sync");
        MainService.wakeUp();
    }

    private static void onSyncLowPriorityEvent(Object[] args) {
        Logger2.debug("websocket event sync-low-priority");
        MainService.forceSync();
    }

    /**
     * Handle Socket.IO connect event
     */
    private void onConnect(Object[] args) {
        Log.i("WebSocketManager", "Socket connected: " + socket.id());
        // Each successful connect, including an automatic reconnect, sets the flag, notifies
        // listeners and sends login and subscribe again.
        connected = true;

        notifyListeners(true);

        // The login payload carries the SyncConfig token and the machine id; login is emitted
        // before subscribeToSyncNotifications.
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("token", SyncConfig.getInstance().remoteWebAppToken);
            loginData.put("passKey", Tpvand2Application.getMachineId());
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked from inside the socket callback, and then neither
            // login nor subscribe is sent.
            throw new RuntimeException(e);
        }
        Logger2.debug("websocket send login");
        socket.emit("login", loginData);
        Logger2.debug("websocket send subscribeToSyncNotifications");
        socket.emit("subscribeToSyncNotifications");
    }

    /**
     * Handle Socket.IO disconnect event
     */
    private void onDisconnect(Object[] args) {
        Log.i("WebSocketManager", "Socket disconnected");
        connected = false;

        notifyListeners(false);
    }

    /**
     * Handle Socket.IO connection error event
     */
    private void onConnectError(Object[] args) {
        // args[0] is logged when the library supplies an error; "unknown" is logged when args is
        // empty.
        Log.e("WebSocketManager", "Connection error: " + (args.length > 0 ? args[0] : "unknown"));
        // Listeners hear false on every failed attempt, even if the flag was already false, so
        // during retries they can be told false repeatedly.
        connected = false;

        notifyListeners(false);
    }

    /**
     * Notify all listeners of status change
     */
    private void notifyListeners(boolean isConnected) {
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException. A listener that throws is logged, and the rest are
        // still called.
        List<ConnectionListener> listenerCopy = new ArrayList<>(listeners);
        for (ConnectionListener listener : listenerCopy) {
            try {
                listener.onConnectionChanged(isConnected);
            } catch (Exception e) {
                Log.e("WebSocketManager", "Error in connection listener", e);
            }
        }
    }
}

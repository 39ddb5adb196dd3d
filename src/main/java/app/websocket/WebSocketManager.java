package app.websocket;

import android.util.Log;

import com.bratatix.dbsync.MainService;
import com.bratatix.tpvand2.Tpvand2Application;

import da.c_2;
import da.d_2;
import da.q0_2;

import app.ui2.Logger2;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import p3.q_2;

import sync.SyncConfig;

/**
 * Centralized WebSocket Manager using Socket.IO
 * Manages connection lifecycle and notifies connection listeners
 */
public class WebSocketManager {
    /**
     * Created lazily by getInstance. Only getInstance is synchronized.
     */
    private static WebSocketManager instance;

    private q0_2 socket;
    private boolean connected = false;

    private List<ConnectionListener> listeners = new ArrayList<>();
    private q_2 dispatcher;
    private WebSocketManager() {
        dispatcher = new q_2();
    }

    /**
     * Get singleton instance
     */
    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    /**
     * Connect to the notification server using Socket.IO
     */
    public void connect() {
        if (connected && socket != null && socket.A()) {
            Log.w("WebSocketManager", "Already connected");
            return;
        }

        try {
            String socketUrl = "https://app.vendor.example/api/v1/notifications";

            c_2 options = new c_2();
            options.s = true;  // Enable auto-reconnect
            options.t = Integer.MAX_VALUE;         // Max reconnection attempts
            options.u = 5000L;                // Initial delay: 5 seconds
            options.v = 10000L;              // Max delay: 10 seconds

            // Handlers are registered on the new socket before connecting, so an early connect
            // event still reaches onConnect.
            socket = d_2.a(socketUrl, options);

            // Register event handlers
            registerSocketEvents();

            // Connect
            socket.z();

            Log.d("WebSocketManager", "Connecting to: " + socketUrl);

        } catch (URISyntaxException e) {
            // On a bad URI, socket and connected are left as they were and listeners are not
            // notified.
            Log.e("WebSocketManager", "Invalid URI", e);
        }
    }

    /**
     * Disconnect from WebSocket server
     */
    public void disconnect() {
        if (socket != null) {
            socket.C();
            socket.b();
            socket = null;
        }
        // Taken before clearing, so listeners are notified only when the state actually changes. A
        // repeat call notifies no one.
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
        // Uses equals, so the same listener is added only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Register Socket.IO event handlers
     */
    private void registerSocketEvents() {
        socket.e("connect", this::onConnect);
        socket.e("disconnect", this::onDisconnect);
        socket.e("connect_error", this::onConnectError);

        // Server events only log or request a sync; they do not touch connection state.
        socket.e("loginResult", WebSocketManager::onLoginResult);
        socket.e("subscribeToSyncNotificationsResult", WebSocketManager::onSubscribeResult);
        socket.e("sync", WebSocketManager::onSyncEvent);
        socket.e("sync-low-priority", WebSocketManager::onSyncLowPriorityEvent);
    }

    private static void onLoginResult(Object[] args) {
        Logger2.debug("websocket event loginResult: " + args);
    }

    private static void onSubscribeResult(Object[] args) {
        Logger2.debug("websocket event subscribeToSyncNotificationsResult: " + args);
    }

    private static void onSyncEvent(Object[] args) {
        Logger2.debug("websocket event sync");
        MainService.requestSync();
    }

    private static void onSyncLowPriorityEvent(Object[] args) {
        Logger2.debug("websocket event sync-low-priority");
        MainService.requestLowPrioritySync();
    }

    /**
     * Handle Socket.IO connect event
     */
    private void onConnect(Object[] args) {
        // Listeners are told the connection is up before login is sent. connected means the
        // transport is up, not that login succeeded.
        Log.i("WebSocketManager", "Socket connected: " + socket.F());
        connected = true;

        notifyListeners(true);

        JSONObject loginData = new JSONObject();
        try {
            // A JSONException is rethrown unchecked, so login and subscribe are never sent if
            // building the data fails.
            loginData.put("token", SyncConfig.getInstance().token);
            loginData.put("passKey", Tpvand2Application.getMachineId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Logger2.debug("websocket send login");
        // Login is sent before the sync subscription. The results arrive through the loginResult
        // and subscribeToSyncNotificationsResult handlers.
        socket.Q("login", loginData);
        Logger2.debug("websocket send subscribeToSyncNotifications");
        socket.Q("subscribeToSyncNotifications");
    }

    /**
     * Handle Socket.IO disconnect event
     */
    private void onDisconnect(Object[] args) {
        Log.i("WebSocketManager", "Socket disconnected");
        // Unlike disconnect(), this notifies on every event, even if the state was already false.
        connected = false;

        notifyListeners(false);
    }

    /**
     * Handle Socket.IO connection error event
     */
    private void onConnectError(Object[] args) {
        // Logs args[0] when present, otherwise "unknown".
        Log.e("WebSocketManager", "Connection error: " + (args.length > 0 ? args[0] : "unknown"));
        connected = false;

        notifyListeners(false);
    }

    /**
     * Notify all listeners of status change
     */
    private void notifyListeners(boolean isConnected) {
        // Iterates over a copy, so a listener can register another listener during the callback
        // without breaking the loop.
        List<ConnectionListener> listenerCopy = new ArrayList<>(listeners);
        for (ConnectionListener listener : listenerCopy) {
            try {
                // Each listener is isolated, so one that throws does not stop the others.
                listener.onConnectionChanged(isConnected);
            } catch (Exception e) {
                Log.e("WebSocketManager", "Error in connection listener", e);
            }
        }
    }
}

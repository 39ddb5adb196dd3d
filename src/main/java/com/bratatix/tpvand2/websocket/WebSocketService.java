/*
 * Android service that owns the WebSocketManager connection for the app. On creation it registers
 * a ConnectivityReceiver for network changes, subscribes a connection-state listener, loads
 * WebSocketConfig and connects. onStartCommand makes it a foreground service with notification id
 * 1001, and each state change rebuilds that notification as "Conectado" or "Desconectado". Binding
 * returns a ServiceBinder that wraps this service, and clients reach the manager through
 * getConnectionManager or getClient. onDestroy undoes the setup in reverse: it removes the
 * listener, disconnects and unregisters the receiver.
 */
package com.bratatix.tpvand2.websocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.websocket.ConnectionListener;
import app.websocket.ServiceBinder;
import app.websocket.WebSocketConfig;
import app.websocket.WebSocketManager;

import com.bratatix.tpvand2.Menu;
import com.bratatix.winex_pda3.R;

public class WebSocketService extends Service {

    /**
     * Package-private so that ConnectivityReceiver can check and reconnect it.
     */
    WebSocketManager connectionManager;

    private final IBinder binder = new ServiceBinder(this);

    private ConnectivityReceiver networkReceiver;

    /**
     * Kept in a field so that the very object passed to addListener can later be passed to
     * removeListener, because a method reference written twice may produce two distinct objects.
     */
    private final ConnectionListener stateListener = this::onConnectionStateChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("WebSocketService", "Service created");
        connectionManager = WebSocketManager.getInstance();
        networkReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);

        // Register listener before connecting
        connectionManager.addListener(stateListener);

        // Load the connection configuration
        WebSocketConfig.load(this);
        // Connecting happens in onCreate, which Android calls once per service instance, so
        // repeated start commands do not open new connections.
        connectionManager.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("WebSocketService", "Service started");

        // The channel must exist before the notification is posted on API 26 and later, and
        // creating a channel again with the same id is accepted on each repeated start.
        createNotificationChannel();
        // The first notification always shows the disconnected text, whatever the real state is;
        // later updates reuse id 1001 and so replace it.
        startForeground(1001, buildNotification(false));
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read, so a null intent on restart has no effect here.
        return START_STICKY;
    }

    /**
     * Posting under the foreground id 1001 replaces the existing notification instead of adding a
     * second one.
     */
    private void updateNotification(boolean connected) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(1001, buildNotification(connected));
        }
    }

    private void onConnectionStateChanged(boolean isConnected) {
        updateNotification(isConnected);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public WebSocketManager getConnectionManager() {
        return connectionManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("WebSocketService", "Service destroyed");

        if (connectionManager != null) {
            // The listener is removed before disconnecting, so the state change caused by the
            // disconnect no longer updates a notification from a destroyed service.
            connectionManager.removeListener(stateListener);
            connectionManager.disconnect();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android O; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                "websocket_service_channel",
                "WebSocket Service",
                NotificationManager.IMPORTANCE_LOW
            );
            serviceChannel.setDescription("Maintains WebSocket connection");

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(serviceChannel);
            }
        }
    }

    private Notification buildNotification(boolean isConnected) {
        String contentText =
            (isConnected
            ?  "Conectado"
            : "Desconectado");

        // Tapping the notification opens the Menu activity. FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions, and request code 0 makes every build reuse
        // the same PendingIntent.
        Intent notificationIntent = new Intent(this, Menu.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        );

        // setOngoing keeps the user from swiping the notification away while the service runs.
        return new NotificationCompat.Builder(this, "websocket_service_channel")
            .setContentTitle("WebSocket")
            .setContentText(contentText)
            .setSmallIcon(R.drawable.icon)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .build();
    }

    // Other names under which callers know the members above.

    public WebSocketManager getClient() {
        return getConnectionManager();
    }
}

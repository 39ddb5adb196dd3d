/*
 * Provides a test screen for the shared WebSocketManager singleton and for WebSocketService. The
 * server URL, app key and POS id fields are prefilled from the stored WebSocketConfig and saved
 * back before connecting or starting the service. Connection changes arrive through a listener
 * that is registered in onCreate and removed in onDestroy. They are moved to the UI thread to
 * refresh the status label. Actions append timestamped lines to a scrolling log, and the bound
 * flag tracks the service binding so unbinding happens only while it is true.
 */
package com.bratatix.tpvand2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.websocket.ConnectionListener;
import app.websocket.WebSocketConfig;
import app.websocket.WebSocketManager;

import com.bratatix.tpvand2.websocket.WebSocketService;
import com.bratatix.winex_pda3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WebSocketTestActivity extends AppCompatActivity {
    
    private EditText serverUrlEdit;
    private EditText appKeyEdit;
    private EditText posIdEdit;
    private EditText messageTypeEdit;
    private EditText messageDataEdit;
    private TextView statusView;
    private TextView logView;
    private ScrollView scrollView;
    private Button connectButton;
    private Button disconnectButton;
    private Button sendButton;
    private Button startServiceButton;
    private Button stopServiceButton;

    /**
     * bound is reset to false after each unbindService here, and unbindService is only called
     * while it is true.
     */
    private ServiceConnection serviceConnection = new WebSocketTestServiceConnection(this);
    WebSocketManager webSocketClient;
    WebSocketService service;
    boolean bound = false;
    /**
     * This is held in one field so that registerListener adds, and onDestroy removes, the very
     * same object. A second method reference would be a different object.
     */
    private final ConnectionListener connectionListener = this::onConnectionChanged;

    /**
     * The fields are saved first so the stored config matches the screen. The config built below
     * only supplies the URL shown in the log line.
     */
    private void connect() {
        saveSettings();
        
        WebSocketConfig config = new WebSocketConfig(
                serverUrlEdit.getText().toString(),
                appKeyEdit.getText().toString(),
                "",
                posIdEdit.getText().toString()
        );
        
        // Conectar usando singleton
        webSocketClient.connect();
        
        appendLog("Connecting to " + config.getServerUrl());
    }
    
    private void disconnect() {
        webSocketClient.disconnect();
        appendLog("Disconnected");
    }
    
    private void sendTestMessage() {
        // Only reads the fields; nothing is sent
        String messageType = messageTypeEdit.getText().toString();
        String data = messageDataEdit.getText().toString();
    }

    private void initViews() {
        setContentView(R.layout.activity_websocket_test);

        serverUrlEdit = findViewById(R.id.et_server_url);
        appKeyEdit = findViewById(R.id.et_app_key);
        posIdEdit = findViewById(R.id.et_pos_id);
        messageTypeEdit = findViewById(R.id.et_message_type);
        messageDataEdit = findViewById(R.id.et_message_data);
        statusView = findViewById(R.id.tv_status);
        logView = findViewById(R.id.tv_log);
        scrollView = findViewById(R.id.scroll_view);
        connectButton = findViewById(R.id.btn_connect);
        disconnectButton = findViewById(R.id.btn_disconnect);
        sendButton = findViewById(R.id.btn_send);
        startServiceButton = findViewById(R.id.btn_start_service);
        stopServiceButton = findViewById(R.id.btn_stop_service);

    }
    
    /**
     * Connection fields come from the saved config, while the message type and JSON body get fixed
     * sample values.
     */
    private void fillDefaults() {
        WebSocketConfig config = WebSocketConfig.load(this);
        serverUrlEdit.setText(config.getServerUrl());
        appKeyEdit.setText(config.getAppKey());
        posIdEdit.setText(config.getPosId());
        messageTypeEdit.setText("ping");
        messageDataEdit.setText("{\"test\": \"data\"}");

    }

    /**
     * The time is formatted in the default locale on each call. Scrolling is posted so it runs
     * after the appended text has been laid out.
     */
    final void appendLog(String message) {
        String timestamp = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        String logEntry = timestamp + " - " + message +"\n";
        logView.setTextColor(Color.BLACK);
        logView.append(logEntry);
        scrollView.post(this::scrollToBottom);
    }
    
    /**
     * The third config value is always empty here, the same as in connect.
     */
    private void saveSettings() {
        WebSocketConfig config = new WebSocketConfig(
                serverUrlEdit.getText().toString(),
                appKeyEdit.getText().toString(),
                "",
                posIdEdit.getText().toString()
        );
        config.save(this);
    }
    
    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void bindListeners() {
        connectButton.setOnClickListener(this::onConnectClick);
        disconnectButton.setOnClickListener(this::onDisconnectClick);
        sendButton.setOnClickListener(this::onSendClick);
        startServiceButton.setOnClickListener(this::onStartServiceClick);
        stopServiceButton.setOnClickListener(this::onStopServiceClick);
    }

    /**
     * Views and defaults must exist before listeners are bound. The status label is only refreshed
     * by a connection change event, not at start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        fillDefaults();
        bindListeners();

        webSocketClient = WebSocketManager.getInstance();
        registerListener();
    }

    final void registerListener() {
        // If getInstance returned null, no listener is added and onDestroy skips the removal.
        if (webSocketClient == null) return;

        webSocketClient.addListener(connectionListener);
    }

    private void onConnectionChanged(boolean connected) {
        // The listener may be called from a non-UI thread, so the label update is posted to the UI
        // thread.
        runOnUiThread(this::refreshStatus);
    }

    private void refreshStatus() {
        updateStatus();
    }

    /**
     * Removing the listener stops the singleton from calling into a destroyed activity; after that
     * the service is unbound if still bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webSocketClient != null) webSocketClient.removeListener(connectionListener);
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    final void updateStatus() {
        // A null client counts as disconnected.
        boolean connected = (webSocketClient != null && webSocketClient.isConnected());
        statusView.setText(connected ? "CONECTADO" : "DESCONECTADO");
        statusView.setTextColor(connected ? Color.GREEN : Color.RED);
    }

    /**
     * The service is started and then bound. A started service keeps running after unbinding until
     * stopService is called.
     */
    private void startService2() {
        saveSettings();
        
        Intent intent = new Intent(this, WebSocketService.class);
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        
        appendLog("Starting WebSocket service");
    }
    
    /**
     * Unbinding comes before stopService so bound stays accurate. stopService then ends the
     * started service.
     */
    private void stopService2() {
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        
        Intent intent = new Intent(this, WebSocketService.class);
        stopService(intent);
        
        appendLog("Stopping WebSocket service");
    }

    private void onConnectClick(View button) {
        connect();
    }

    private void onDisconnectClick(View button) {
        disconnect();
    }

    private void onSendClick(View button) {
        sendTestMessage();
    }

    private void onStartServiceClick(View button) {
        startService2();
    }

    private void onStopServiceClick(View button) {
        stopService2();
    }
}

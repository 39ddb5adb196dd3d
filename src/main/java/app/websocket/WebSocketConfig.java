/*
 * Holds the WebSocket server URL, app key, app secret and POS id, and stores them as strings in
 * the private "websocket_config" SharedPreferences file. load builds a default instance and
 * overwrites each field that has a stored value. save writes all four back, so a save followed by
 * a load returns the same values.
 */
package app.websocket;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * WebSocket Configuration with SharedPreferences persistence
 * Centralizes all WebSocket connection settings
 */
public class WebSocketConfig {
    /**
     * These defaults apply whenever load finds no stored key; posId defaults to an empty string,
     * not null.
     */
    private String serverUrl = "ws://127.0.0.1:6001";  // Local server
    private String appKey = "YOUR_APP_KEY";
    private String appSecret = "YOUR_APP_SECRET";
    private String posId = "";  // Empty by default

    public WebSocketConfig() {}

    public WebSocketConfig(String serverUrl, String appKey, String appSecret, String posId) {
        this.serverUrl = serverUrl;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.posId = posId;
    }

    /**
     * Load configuration from SharedPreferences
     */
    public static WebSocketConfig load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("websocket_config", Context.MODE_PRIVATE);
        WebSocketConfig config = new WebSocketConfig();

        // Passing the current field as the fallback keeps the default for any key that was never
        // saved, so a first run returns all four defaults.
        config.serverUrl = prefs.getString("server_url", config.serverUrl);
        config.appKey = prefs.getString("app_key", config.appKey);
        config.appSecret = prefs.getString("app_secret", config.appSecret);
        config.posId = prefs.getString("pos_id", config.posId);

        return config;
    }

    /**
     * Save configuration to SharedPreferences
     */
    public void save(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("websocket_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("server_url", serverUrl);
        editor.putString("app_key", appKey);
        editor.putString("app_secret", appSecret);
        editor.putString("pos_id", posId);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a load right after sees the new values but no write error is reported.
        editor.apply();
    }

    // Getters
    public String getServerUrl() { return serverUrl; }
    public String getAppKey() { return appKey; }
    public String getPosId() { return posId; }

    @Override
    public String toString() {
        return "WebSocketConfig{" +
                "serverUrl='" + serverUrl + '\'' +
                ", appKey='" + appKey + '\'' +
                ", posId='" + posId + '\'' +
                '}';
    }
}

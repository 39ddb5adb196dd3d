package app.net;

import okhttp3.OkHttpClient;

/**
 * Starting point for the HTTP clients of the device backends; each caller adds its own
 * interceptors and timeouts.
 */
public final class HttpClient {
    private HttpClient() {
    }

    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder();
    }
}

package app.net;

import okhttp3.OkHttpClient;

/**
 * Starting point for the HTTP clients of the device backends; each caller adds its own
 * interceptors and timeouts.
 */
public final class HttpClient {
    private static final HttpClient instance = new HttpClient();

    private OkHttpClient client;

    private HttpClient() {
    }

    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder();
    }

    /** newBuilder under the name the sync tasks call it. */
    public static OkHttpClient.Builder builder() {
        return newBuilder();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /** The client that the resource downloads share, built on first use. */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = newBuilder().build();
        }
        return client;
    }
}

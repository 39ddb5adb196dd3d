package util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The starting point of the app's OkHttp clients to outside services: the same time limits for
 * all; each caller adds its interceptors.
 */
public class HttpClient {
    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
    }
}

package util;

import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * TLS set-up of an OkHttp client: the key managers present a client certificate, and the server
 * is checked against trustManager, or the system's trusted authorities when it is null.
 */
public class HttpClientUtils {
    public static void configure(OkHttpClient.Builder builder, KeyManager[] keyManagers, X509TrustManager trustManager) {
        try {
            X509TrustManager trust = trustManager;
            if (trust == null) {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) trust = (X509TrustManager) tm;
                }
            }
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(keyManagers, new TrustManager[] { trust }, null);
            builder.sslSocketFactory(sc.getSocketFactory(), trust);
        } catch (Exception e) {
            throw new IllegalStateException("No se puede preparar la conexión segura", e);
        }
    }
}

/*
 * Gives an X509TrustManager whose client and server checks return without throwing, so a handshake
 * that uses it goes on with whatever chain the peer presents. It lists no accepted issuers.
 */
package tls;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import app.cardreader.CardReaderBackend;

/**
 * Accepts any certificate: card terminals on the local network serve self-signed ones.
 */
public class TrustAllTrustManager implements X509TrustManager {
    final CardReaderBackend backend;

    public TrustAllTrustManager(CardReaderBackend backend) {
        this.backend = backend;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}

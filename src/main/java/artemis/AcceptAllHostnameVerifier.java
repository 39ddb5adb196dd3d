/*
 * Accepts every hostname for every TLS session, so OkHttp clients built by ArtemisBackend do not
 * match the server certificate against the host.
 */
package artemis;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier {
    final ArtemisBackend backend;

    AcceptAllHostnameVerifier(ArtemisBackend artemisBackend) {
        backend = artemisBackend;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}

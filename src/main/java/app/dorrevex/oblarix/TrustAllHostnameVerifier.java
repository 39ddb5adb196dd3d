/*
 * HostnameVerifier that accepts every hostname for any session. OblarixBackend installs it next to
 * its trust manager.
 */
package app.dorrevex.oblarix;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
    final OblarixBackend backend;

    TrustAllHostnameVerifier(OblarixBackend backend) {
        this.backend = backend;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}

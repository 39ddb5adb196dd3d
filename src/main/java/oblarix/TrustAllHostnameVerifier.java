/*
 * Accepts every host name for any TLS session by always returning true; the owner reference is
 * stored but never read.
 */
package oblarix;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
    final OblarixBackend owner;

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return true;
    }

    TrustAllHostnameVerifier(OblarixBackend owner) {
        this.owner = owner;
    }
}

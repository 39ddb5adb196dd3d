// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss.token;

import java.security.KeyStore;
import java.security.PrivateKey;

/** A private key entry read from a key store. */
public class KSPrivateKeyEntry {
    private final KeyStore.PrivateKeyEntry entry;

    public KSPrivateKeyEntry(KeyStore.PrivateKeyEntry entry) {
        this.entry = entry;
    }

    public PrivateKey getPrivateKey() {
        return entry.getPrivateKey();
    }
}

package app.invoice;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;

/**
 * An electronic certificate opened from its PKCS#12 file: the key store (its entry's password is
 * empty), the entry's alias, certificate, chain and private key, and the key managers that
 * present it as the client certificate of an HTTPS connection.
 */
public class BackupResult {
    public KeyStore keyStore;
    public String alias;
    public X509Certificate certificate;
    public Certificate[] certificateChain;
    public PrivateKey privateKey;
    public KeyManager[] credentials;
}

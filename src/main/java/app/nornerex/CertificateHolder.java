/*
 * Public fields that group one X509 certificate with its key store, alias, key file and
 * certificate file.
 */
package app.nornerex;

import java.io.File;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

public class CertificateHolder {
    public X509Certificate certificate;
    public File keyFile;
    public String alias;
    public File certFile;
    public KeyStore keyStore;
}

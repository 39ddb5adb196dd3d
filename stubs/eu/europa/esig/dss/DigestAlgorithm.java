// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss;

public enum DigestAlgorithm {
    SHA256("SHA-256", "http://www.w3.org/2001/04/xmlenc#sha256");

    private final String javaName;
    private final String uri;

    DigestAlgorithm(String javaName, String uri) {
        this.javaName = javaName;
        this.uri = uri;
    }

    public String getJavaName() {
        return javaName;
    }

    public String getUri() {
        return uri;
    }
}

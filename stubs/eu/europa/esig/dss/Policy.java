// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss;

public class Policy {
    private String id;
    private String spuri;
    private DigestAlgorithm digestAlgorithm;
    private byte[] digestValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpuri() {
        return spuri;
    }

    public void setSpuri(String spuri) {
        this.spuri = spuri;
    }

    public DigestAlgorithm getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public void setDigestAlgorithm(DigestAlgorithm digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    public byte[] getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(byte[] digestValue) {
        this.digestValue = digestValue;
    }
}

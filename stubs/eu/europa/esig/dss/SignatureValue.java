// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss;

/** The signature value and the document that holds the finished signature. */
public class SignatureValue {
    private final byte[] value;
    private final byte[] signedDocument;

    public SignatureValue(byte[] value, byte[] signedDocument) {
        this.value = value;
        this.signedDocument = signedDocument;
    }

    public byte[] getValue() {
        return value;
    }

    public byte[] getSignedDocument() {
        return signedDocument;
    }
}

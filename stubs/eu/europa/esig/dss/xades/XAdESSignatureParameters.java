// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss.xades;

import eu.europa.esig.dss.BLevelParameters;
import eu.europa.esig.dss.DigestAlgorithm;
import eu.europa.esig.dss.SignatureLevel;
import eu.europa.esig.dss.SignaturePackaging;
import eu.europa.esig.dss.x509.CertificateToken;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class XAdESSignatureParameters {
    private SignatureLevel signatureLevel;
    private SignaturePackaging signaturePackaging;
    private DigestAlgorithm digestAlgorithm = DigestAlgorithm.SHA256;
    private CertificateToken signingCertificate;
    private List<CertificateToken> certificateChain = Collections.emptyList();
    private final BLevelParameters bLevelParams = new BLevelParameters();
    private boolean en319132 = true;

    /**
     * The level is stored, but nothing in this stub reads it, so every signature comes out
     * baseline-B; in DSS the level picks the profile, and levels above B add timestamps or
     * validation data.
     */
    public void setSignatureLevel(SignatureLevel signatureLevel) {
        this.signatureLevel = signatureLevel;
    }

    public SignaturePackaging getSignaturePackaging() {
        return signaturePackaging;
    }

    public void setSignaturePackaging(SignaturePackaging signaturePackaging) {
        this.signaturePackaging = signaturePackaging;
    }

    public DigestAlgorithm getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public void setDigestAlgorithm(DigestAlgorithm digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    public CertificateToken getSigningCertificate() {
        return signingCertificate;
    }

    public void setSigningCertificate(CertificateToken signingCertificate) {
        this.signingCertificate = signingCertificate;
    }

    public List<CertificateToken> getCertificateChain() {
        return certificateChain;
    }

    public void setCertificateChain(CertificateToken... certificateChain) {
        this.certificateChain = Arrays.asList(certificateChain);
    }

    public BLevelParameters getBLevelParams() {
        return bLevelParams;
    }

    /** true: EN 319 132 (SigningCertificateV2); false: XAdES 1.3.2 (SigningCertificate). */
    public boolean isEn319132() {
        return en319132;
    }

    public void setEn319132(boolean en319132) {
        this.en319132 = en319132;
    }
}

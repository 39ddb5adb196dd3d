// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss;

import java.util.Date;

public class BLevelParameters {
    private Date signingDate = new Date();
    private Policy signaturePolicy;

    public Date getSigningDate() {
        return signingDate;
    }

    public void setSigningDate(Date signingDate) {
        this.signingDate = signingDate;
    }

    public Policy getSignaturePolicy() {
        return signaturePolicy;
    }

    public void setSignaturePolicy(Policy signaturePolicy) {
        this.signaturePolicy = signaturePolicy;
    }
}

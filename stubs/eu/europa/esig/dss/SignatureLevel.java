// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss;

public enum SignatureLevel {
    XAdES_BASELINE_B
}

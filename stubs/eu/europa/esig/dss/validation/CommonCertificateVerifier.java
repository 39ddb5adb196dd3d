// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss.validation;

/**
 * Holds what certificate validation would need. A baseline-B signature embeds the chain it is
 * given and checks no revocation data, so nothing is held here.
 */
public class CommonCertificateVerifier {
}

// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss;

import java.io.IOException;
import java.io.OutputStream;

public interface DSSDocument {
    byte[] getBytes();

    void writeTo(OutputStream stream) throws IOException;
}

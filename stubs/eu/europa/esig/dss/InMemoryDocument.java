// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss;

import java.io.IOException;
import java.io.OutputStream;

public class InMemoryDocument implements DSSDocument {
    private final byte[] bytes;

    public InMemoryDocument(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(bytes);
    }
}

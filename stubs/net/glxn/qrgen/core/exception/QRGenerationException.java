// Stand-in for QRGen's QRGenerationException (net.glxn.qrgen, not served on Maven Central).
package net.glxn.qrgen.core.exception;

public class QRGenerationException extends RuntimeException {
    public QRGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}

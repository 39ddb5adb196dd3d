/*
 * Unchecked exception that carries a message and a recoverable flag, which is false unless the
 * two-argument constructor sets it.
 */
package app.nornerex;

public class AppException extends RuntimeException {
    public boolean recoverable = false;
    public AppException(String message) {
        super(message);
    }
    public AppException(String message, boolean useRecovery) {
        super(message);
        this.recoverable = useRecovery;
    }
}

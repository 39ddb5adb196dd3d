package app.trazas;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

/**
 * Whether a failure comes from a thread interruption: an InterruptedException or an interrupted
 * I/O call anywhere in its cause chain. A socket timeout is not an interruption.
 */
public class InterruptionChecker {

    public static boolean isInterrupted(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof InterruptedException) {
                return true;
            }
            if (t instanceof InterruptedIOException && !(t instanceof SocketTimeoutException)) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }
}

package app.rectify;

/**
 * A rule that cannot be applied to an invoice; its message says why, for the user.
 */
public class RectifyException extends RuntimeException {
    public RectifyException(String message) {
        super(message);
    }
}

package app.errors;

/**
 * The database server could not be reached.
 */
public class ConnectionFailureException extends RuntimeException {
    public ConnectionFailureException(String message) {
        super(message);
    }
}

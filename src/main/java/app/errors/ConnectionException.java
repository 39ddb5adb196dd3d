package app.errors;

/**
 * An error talking to the database server over an open connection.
 */
public class ConnectionException extends RuntimeException {
    public ConnectionException(String message) {
        super(message);
    }
}

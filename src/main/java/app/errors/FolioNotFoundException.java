package app.errors;

/**
 * The hotel PMS has no folio with the id asked for.
 */
public class FolioNotFoundException extends RuntimeException {
    public FolioNotFoundException(String message) {
        super(message);
    }
}

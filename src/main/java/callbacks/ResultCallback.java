package callbacks;

/**
 * Outcome of a background job (backup, restore, parameter import): success or the error that
 * ended it.
 */
public interface ResultCallback {
    void onSuccess();

    void onError(Exception e);

    /**
     * The job ended without an error to report (for example the user was told why it did not
     * run): the caller goes on as after a success.
     */
    default void onComplete() {
        onSuccess();
    }
}

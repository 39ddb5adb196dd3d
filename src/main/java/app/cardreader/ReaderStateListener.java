/*
 * Single-method callback for ReaderState changes, so it can be given as a lambda.
 */
package app.cardreader;

public interface ReaderStateListener {
    public void onStateChanged(ReaderState state);
}

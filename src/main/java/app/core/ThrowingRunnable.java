/*
 * A runnable whose run method may throw a checked type that the caller chooses.
 */
package app.core;

public interface ThrowingRunnable<T extends Throwable> {
    void run() throws T;
}

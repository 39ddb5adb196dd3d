/*
 * Callback receiving three integer counts in a single call.
 */
package pos.sync;

public interface IntCallback {
    void onResult(int cantidad, int total, int errores);
}

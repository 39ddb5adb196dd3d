/*
 * Callback interface that accepts one string value.
 */
package printer.callback;

public interface ValueCallback {
    public void accept(String message);
}

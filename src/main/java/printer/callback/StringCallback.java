/*
 * Callback receiving a string result, or a cancellation notice instead.
 */
package printer.callback;

public interface StringCallback {
    public void accept(String data);
    public void onCancel();
}

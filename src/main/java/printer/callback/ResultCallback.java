/*
 * Callback receiving chosen printer settings, or a cancellation notice instead.
 */
package printer.callback;

import app.printing2.PrinterSettings;

public interface ResultCallback {
    public void accept(PrinterSettings settings);
    public void onCancel();
}

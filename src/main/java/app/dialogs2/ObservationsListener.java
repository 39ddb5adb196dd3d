/*
 * Receives the dialog's ok flag and text, which is null when cancelled.
 */
package app.dialogs2;

public interface ObservationsListener {
	public void onResult(boolean ok, String observaciones);
}

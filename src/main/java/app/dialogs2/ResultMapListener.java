/*
 * Callback taking a cancelled flag and a map of Integer keys to Long values.
 */
package app.dialogs2;

import java.util.Map;

public interface ResultMapListener {
	public void onResult(boolean cancelled, Map<Integer, Long> cantidades);
}

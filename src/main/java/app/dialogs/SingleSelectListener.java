/*
 * Callback for picking a single PosTerminal: it receives the chosen terminal, or a dismissal.
 */
package app.dialogs;

import app.model.PosTerminal;

public interface SingleSelectListener {
    void onItemSelected(PosTerminal terminal);
    void onDismiss();
}

/*
 * Callback for a multiple choice of PosTerminal items: it receives the chosen list, or a
 * dismissal.
 */
package app.dialogs;

import app.model.PosTerminal;

import java.util.List;

public interface MultiSelectListener {
    void onItemsSelected(List<PosTerminal> selected);
    void onDismiss();
}

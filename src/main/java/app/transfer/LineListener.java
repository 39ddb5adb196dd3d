/*
 * Callback for line selection changes and for line picks.
 */
package app.transfer;

import app.model.DocumentLine;

public interface LineListener {
    void onLineChanged(DocumentLine line, boolean selected);
    void onLineSelected(DocumentLine line);
}

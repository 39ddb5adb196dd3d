package app.transfer;

/**
 * The screen that shows a StockTransferEditor's state. Each change to the note ends with refresh;
 * clearSelection true also clears the ticked lines.
 */
public interface EditorView {
    void refresh(boolean clearSelection);
}

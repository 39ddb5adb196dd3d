package app.order;

/**
 * The screen that shows an OrderController's state. Each change to the order ends with
 * refreshView; fullInvalidate true also clears the ticked lines.
 */
public interface OrderView {
    void refreshView(boolean fullInvalidate);
}

package payment;

/**
 * Receives the Dispatcher each time it reports an update.
 */
public interface PanelCallback {
    void onPanelUpdated(Dispatcher panel);
}

package payment;

/**
 * Receives the CloseReportFragment each time it reports an update.
 */
public interface PanelCallback {
    void onPanelUpdated(CloseReportFragment panel);
}

/*
 * Receives sync state changes, status messages and notice that a sync finished.
 */
package app.sync.service;

public interface StateListener {
    public void onStateChanged(SyncState newState);

    public void onMessage(String message);

    public void onSyncDone();
}

/*
 * Receives sync progress callbacks for a LicenseService: messages, progress and errors are only
 * logged, showState aborts a sync that reports too much progress, and isActive follows the
 * service's state.
 */
package app.sync.service;

import app.dbsync.ProgressListener;

class SyncEventListener implements ProgressListener {
    final LicenseService service;

    SyncEventListener(LicenseService service) {
        this.service = service;
    }

    @Override
    public void showMessage(String msg) {
        LicenseService.log.debug("SynchronizationService::Status: " + msg);
    }

    @Override
    public void showProgress(String action, String target, String message, String progress) {
        String progressMsg = message;
        // Action and target are appended in parentheses; e.g. message "Sending", action "up",
        // target "p1" gives "Sending(up, p1)".
        if (!action.isEmpty() || target.isEmpty()) {
            progressMsg += "(";
            progressMsg += action;
            if (!action.isEmpty() && !target.isEmpty()) {
                progressMsg += ", ";
            }
            progressMsg += target;
            progressMsg += ")";
        }
        LicenseService.log.debug("SynchronizationService::Notify: " + progressMsg);
    }

    @Override
    public void showState(boolean syncing, boolean success, boolean hasError, String message, int progress) {
        // Only a running sync with progress above 3000 throws; e.g. 3001 throws
        // TooManyRowsException out of showState, while 3000 or an idle call returns.
        if (!syncing || progress <= 3000) return;
        throw new LicenseService.TooManyRowsException();
    }

    @Override
    public void showError(String msg) {
        LicenseService.log.error("SynchronizationService::Error: " + msg);
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean isActive() {
        // False once the service's state is any FATAL_* value, per SyncState.isValid.
        return service.state.isValid();
    }
}

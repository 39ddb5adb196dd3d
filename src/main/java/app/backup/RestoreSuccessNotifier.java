/*
 * Runs on the UI thread after a restore succeeds. It shows the message, which may carry appended
 * warnings, and calls callback.onSuccess from the dialog's action, or calls it at once when
 * showSuccessDialog is false. A null callback is skipped in both branches.
 */
package app.backup;

import app.ui2.Dialogs;
import callbacks.ResultCallback;

/**
 * Reports a finished restore on the UI thread.
 */
class RestoreSuccessNotifier implements Runnable {
    final RestoreTask task;
    final String message;

    @Override
    public void run() {
        if (task.showSuccessDialog) {
            // Notify the callback after confirmation
            Dialogs.showInfo(message,
                () -> notifySuccess(task.callback));
        } else {
            if (task.callback != null) {
                task.callback.onSuccess();
            }
        }
    }

    /**
     * Used as the dialog action, so success is reported only after the dialog's action fires.
     */
    private static void notifySuccess(ResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    RestoreSuccessNotifier(RestoreTask task, String message) {
        this.task = task;
        this.message = message;
    }
}

/*
 * Runs on the UI thread after a restore fails. It shows the formatted error dialog and passes the
 * exception to the callback once the dialog's action fires, or calls the callback directly when
 * dialogs are off. Unlike the backup notifier, it translates no message and runs no completion
 * runnable.
 */
package app.backup;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

import app.ui2.Dialogs;
import callbacks.ResultCallback;

/**
 * Reports a failed restore on the UI thread.
 */
class RestoreErrorNotifier implements Runnable {
    final RestoreTask task;
    final Exception error;

    @Override
    public void run() {
        if (task.showErrorDialog) {
            // Notify the error
            Dialogs.showError(
                String.format(Locale.US, task.activity.getString(R.string.SOFYDBUTILS_BACKUPRESTORE_RESTORE_ERROR), error.toString()),
                () -> notifyError(task.callback, error));

        } else if (task.callback != null) {
            task.callback.onError(error);
        }
    }

    /**
     * The null check lets the dialog action be built when no callback was given.
     */
    private static void notifyError(ResultCallback callback, Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    RestoreErrorNotifier(RestoreTask task, Exception error) {
        this.task = task;
        this.error = error;
    }
}

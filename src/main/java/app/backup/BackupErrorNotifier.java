/*
 * Runs on the UI thread after a backup fails. It either shows an error dialog, whose action passes
 * the exception to the task's callback, or passes the exception straight to that callback. After
 * either branch it runs the task's onComplete. Messages containing ENOSPC are first replaced with
 * a readable out-of-space text.
 */
package app.backup;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

import app.ui2.Dialogs;
import callbacks.ResultCallback;

/**
 * Reports a failed backup on the UI thread.
 */
class BackupErrorNotifier implements Runnable {
    final BackupTask task;
    final Exception error;

    @Override
    public void run() {
        if (task.showErrorDialog) {
            // Throwable.toString() gives the class name plus the message, so the ENOSPC test
            // matches that text anywhere in the string.
            String message = error.toString();
            // Translate known errors
            if (message.contains("ENOSPC")) {
                message = "No hay espacio de almacenamiento en el disco.";
            }

            // Notify the error
            Dialogs.showError(
                String.format(Locale.US, task.activity.getString(R.string.SOFYDBUTILS_BACKUPRESTORE_BACKUP_ERROR), message),
                () -> notifyError(task.callback, error));
        } else if (task.callback != null) {
            task.callback.onError(error);
        }
        // Runs in every case, even when neither dialog nor callback applies. The dialog defers
        // callback.onError to its action, so onComplete can run before the callback hears of the
        // error.
        task.onComplete.run();
    }

    /**
     * The null check lets the dialog action be built even when the caller supplied no callback.
     */
    private static void notifyError(ResultCallback callback, Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    BackupErrorNotifier(BackupTask task, Exception error) {
        this.task = task;
        this.error = error;
    }
}

/*
 * Runs on the UI thread after a backup succeeds. With showSuccessDialog set, it shows the message,
 * and the dialog's action calls callback.onSuccess and then onDone. Otherwise it does both at
 * once. Unlike the error path, onDone waits for the dialog when one is shown.
 */
package app.backup;

import app.ui2.Dialogs;
import callbacks.ResultCallback;

/**
 * Reports a finished backup on the UI thread.
 */
class BackupSuccessNotifier implements Runnable {
    final BackupTask task;
    final String message;

    @Override
    public void run() {
        if (task.showSuccessDialog) {
            // Run the specified callback (if any) after confirmation
            Dialogs.showInfo(message,
                () -> runAndNotify(task.callback, task.onDone));
        } else {
            if (task.callback != null) {
                task.callback.onSuccess();
            }
            task.onDone.run();
        }
    }

    /**
     * The callback hears of success before r runs. A null callback is skipped, but r is run
     * unconditionally.
     */
    private static void runAndNotify(ResultCallback callback, Runnable r) {
        if (callback != null) {
            callback.onSuccess();
        }
        r.run();
    }

    BackupSuccessNotifier(BackupTask task, String message) {
        this.task = task;
        this.message = message;
    }
}

/*
 * Reports a finished backup. When the BackupTask2 owner's showResult is set, message appears in an
 * info dialog and the owner's callback gets onComplete after it is dismissed. Otherwise onComplete
 * is called at once. A null callback is skipped.
 */
package app.backup;

import callbacks.ResultCallback;
import app.ui2.Dialogs;

class BackupSuccessNotifier2 implements Runnable {
    @Override public void run() {
        final ResultCallback callback = owner.callback;
        if (owner.showResult) {
            Dialogs.showInfo(message, () -> {
                runCallback(callback);
            });
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    final BackupTask2 owner;
    final String message;

    BackupSuccessNotifier2(BackupTask2 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    private static void runCallback(ResultCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}

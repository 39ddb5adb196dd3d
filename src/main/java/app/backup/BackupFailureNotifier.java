/*
 * Tells the user and the owner's callback that a backup failed, reading showErrors, activity and
 * callback from the BackupTask2 owner. When errors are shown, it puts the error text into a
 * formatted dialog and calls onError only after the dialog closes. Otherwise it calls onError at
 * once. A null callback is skipped on both paths.
 */
package app.backup;

import callbacks.ResultCallback;
import app.ui2.Dialogs;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

class BackupFailureNotifier implements Runnable {

    @Override
    public void run() {
        if (owner.showErrors) {
            final String err = error.toString();
            // Any error text containing "ENOSPC" is swapped for a fixed Spanish message saying the
            // disk has no free space; every other error is shown as its toString.
            final String mensaje = err.contains("ENOSPC") ? "No hay espacio de almacenamiento en el disco." : err;
            String msg = String.format(Locale.US, owner.activity.getString(R.string.SOFYDBUTILS_BACKUPRESTORE_BACKUP_ERROR), mensaje);
            // The callback is read before the dialog opens, so the dismiss handler uses the value
            // the owner held at that moment.
            final ResultCallback callback = owner.callback;
            Dialogs.showError(msg, () -> {
                runErrorCallback(callback, error);
            });

        } else {
            final ResultCallback callback = owner.callback;
            if (callback != null) {
                callback.onError(error);
            }
        }
    }

    final BackupTask2 owner;
    final Exception error;

    BackupFailureNotifier(BackupTask2 owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    private static void runErrorCallback(ResultCallback callback, Exception error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}

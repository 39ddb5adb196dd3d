/*
 * Wraps a drawer callback. On a result it dismisses the progress dialog, then forwards the success
 * flag and the amount with its sign flipped to the delegate, passing null as the error.
 */
package app.migration;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

import com.bratatix.cajonaut.error.DrawerError;

class DialogCloseListener implements DrawerCallback {
    final ProgressDialog dialog;
    final DrawerCallback delegate;

    @Override
    public void onResult(boolean success, double amount, DrawerError error) {
        ProgressDialogs.dismissDialog(this.dialog);
        delegate.onResult(success, -amount, null);
    }

    DialogCloseListener(ProgressDialog dialog, DrawerCallback delegate) {
        super();
        this.dialog = dialog;
        this.delegate = delegate;
    }
}

/*
 * Shows a yes/no or single-OK confirmation built from the stored title, message and callbacks, and
 * is meant to be passed as a Runnable to whatever thread runs it. run first offers the whole
 * request to Dialogs.tryHandle and stops there if that returns true. Otherwise it builds an
 * AlertDialog whose button listeners read onYes and onNo back from this object through their owner
 * reference.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;

import app.ui2.Logger2;

class ConfirmDialogRunnable implements Runnable {
  final boolean allowNo;
  final Context context;
  final Runnable onYes;
  final String title;
  final String message;
  final Runnable onNo;
  final boolean cancelable;
  final Runnable onDismiss;
  ConfirmDialogRunnable(String title, String message, boolean allowNo,
                        Context context, Runnable onYes, Runnable onNo,
                        boolean cancelable, Runnable onDismiss) {
    this.title = title;
    this.message = message;
    this.allowNo = allowNo;
    this.context = context;
    this.onYes = onYes;
    this.onNo = onNo;
    this.cancelable = cancelable;
    this.onDismiss = onDismiss;
  }
  @Override
  public void run() {
    Logger2.info("AlertDialogUtils.confirm(context = [...], title = %s, message = %s, allowNo = %b, ...)", title, message, allowNo);
    // A true result means the request was taken care of elsewhere, and no AlertDialog is built or
    // shown.
    if (Dialogs.tryHandle(
      context, title, message, allowNo,
      onYes, onNo, cancelable, onDismiss)) {
      return;
    }
    AlertDialog.Builder b = new AlertDialog.Builder(context);
    b.setCancelable(false);
    b.setTitle(title);
    b.setMessage(message);
    // With allowNo the dialog has yes (runs onYes) and no (runs onNo); without it a single OK
    // button runs onYes, so onNo is never reached.
    if (allowNo) {
      b.setPositiveButton(AppStrings.get(android.R.string.yes), new PositiveClickListener(this));
      b.setNegativeButton(AppStrings.get(android.R.string.no), new NegativeClickListener(this));
    } else {
      b.setPositiveButton(AppStrings.get(android.R.string.ok), new OkClickListener(this));
    }
    b.show();
  }
}

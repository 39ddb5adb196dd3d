/*
 * Handles the lone OK button shown when allowNo is false: it runs the owner's onYes if one is set,
 * then passes the dialog to ConnectionCloser.close.
 */
package app.ui2;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
  final ConfirmDialogRunnable owner;
  OkClickListener(ConfirmDialogRunnable owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (owner.onYes != null) owner.onYes.run();
    ConnectionCloser.close(dialog);
  }
}

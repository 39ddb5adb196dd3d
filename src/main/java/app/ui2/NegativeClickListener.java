/*
 * Handles the no button of the two-button dialog built by ConfirmDialogRunnable: it runs the
 * owner's onNo if one was given, then passes the dialog to ConnectionCloser.close.
 */
package app.ui2;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
  final ConfirmDialogRunnable owner;
  NegativeClickListener(ConfirmDialogRunnable owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (owner.onNo != null) owner.onNo.run();
    ConnectionCloser.close(dialog);
  }
}

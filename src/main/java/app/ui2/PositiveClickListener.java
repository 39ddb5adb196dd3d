/*
 * Handles the yes button of the two-button dialog: it runs the owner's onYes if one is set, then
 * passes the dialog to ConnectionCloser.close, just as OkClickListener does.
 */
package app.ui2;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
  final ConfirmDialogRunnable owner;
  PositiveClickListener(ConfirmDialogRunnable owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (owner.onYes != null) owner.onYes.run();
    ConnectionCloser.close(dialog);
  }
}

package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Dismisses a dialog without failing: null, already closed, or belonging to an activity that has
 * gone are all ignored.
 */
public class ConnectionCloser {

  public static void close(DialogInterface dialog) {
    if (dialog == null) return;
    try {
      if (dialog instanceof Dialog) {
        Dialog d = (Dialog) dialog;
        if (!d.isShowing() || ContextUtils.isDestroyed(d.getContext())) return;
      }
      dialog.dismiss();
    } catch (RuntimeException e) {
      Log.w("Dialogs", "dismiss: " + e);
    }
  }
}

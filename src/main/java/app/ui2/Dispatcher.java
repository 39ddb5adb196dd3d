package app.ui2;

import android.app.ProgressDialog;

/**
 * Work run by ProgressDialogs.runWithProgress off the UI thread, with the dialog it shows.
 */
public interface Dispatcher {
  void dispatch(ProgressDialog dialog);
}

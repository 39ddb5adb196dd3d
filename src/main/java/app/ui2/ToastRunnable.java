/*
 * Builds a toast on the UiThread context, has ToastCompatContext patch its view, shows it and logs
 * the message under the tag TOAST. The patch comes before show because showing adds the view to
 * its window.
 */
package app.ui2;

import android.util.Log;
import android.widget.Toast;

import ui.UiThread;

class ToastRunnable implements Runnable {

  final String message;
  final int duration;

  ToastRunnable(String message, int duration) {
    this.message = message;
    this.duration = duration;
  }

  @Override
  public void run() {
    Toast toast = Toast.makeText(UiThread.getContext(), message, duration);
    ToastCompatContext.injectContextIntoToast(toast, message, duration);
    toast.show();
    Log.d("TOAST", message);
  }
}

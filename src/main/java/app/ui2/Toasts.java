package app.ui2;

import android.widget.Toast;

import ui.UiThread;

/**
 * Short messages to the user, shown as toasts on the UI thread from any thread.
 */
public class Toasts {

  public static void show(String message) {
    show(message, Toast.LENGTH_LONG);
  }

  public static void show(String message, int duration) {
    UiThread.runOnUiThread(new ToastRunnable(message, duration));
  }

  public static void showError(String message, Throwable e) {
    Logger2.error(message, e);
    show(message + ": " + e.getMessage());
  }
}

package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import ui.UiThread;

/**
 * Message and confirmation dialogs (AlertDialog), built on the UI thread from any thread. Without
 * a context the current activity is used. A message dialog has one OK button that runs the given
 * continuation; a confirmation runs onYes on Yes and onNo on No.
 */
public class Dialogs {

  /** Actions that a dialog started elsewhere (alert_dialog) finds by the id in its extras. */
  static final Map<String, Runnable> actions = new ConcurrentHashMap<>();

  private static final String ERROR_TITLE = "Error";
  private static final String WARNING_TITLE = "Atención";
  private static final String INFO_TITLE = "Información";

  public static Runnable findAction(String id) {
    return id == null ? null : actions.get(id);
  }

  /** The one place that shows a dialog; every other method comes here. */
  public static void confirm(Context context, String title, String message, boolean allowNo,
                             Runnable onYes, Runnable onNo, boolean cancelable, Runnable onDismiss) {
    Context ctx = context != null ? context : UiThread.currentActivity();
    UiThread.runOnUiThread(new ConfirmDialogRunnable(title, message, allowNo, ctx, onYes, onNo, cancelable, onDismiss));
  }

  /**
   * Takes over a dialog whose context cannot show a window (no live activity behind it): it is shown on the current
   * activity instead or, when no activity is alive, the text goes to a toast and the dialog counts
   * as dismissed (onYes for a plain message, onNo for a question, then onDismiss).
   */
  static boolean tryHandle(Context context, String title, String message, boolean allowNo,
                           Runnable onYes, Runnable onNo, boolean cancelable, Runnable onDismiss) {
    Context base = context;
    while (base instanceof ContextWrapper && !(base instanceof Activity)) {
      base = ((ContextWrapper) base).getBaseContext();
    }
    if (base instanceof Activity && !ContextUtils.isDestroyed(base)) {
      return false;
    }
    Activity activity = UiThread.currentActivity();
    if (activity != null) {
      confirm(activity, title, message, allowNo, onYes, onNo, cancelable, onDismiss);
      return true;
    }
    Toasts.show(title == null ? message : title + ": " + message);
    Runnable then = allowNo ? onNo : onYes;
    if (then != null) then.run();
    if (onDismiss != null) onDismiss.run();
    return true;
  }

  public static void confirm(Context context, String title, String message, boolean allowNo, Runnable onYes, Runnable onNo) {
    confirm(context, title, message, allowNo, onYes, onNo, false, null);
  }

  public static void confirm(Context context, String message, boolean allowNo, Runnable onYes, Runnable onNo) {
    confirm(context, null, message, allowNo, onYes, onNo);
  }

  public static void confirm(Context context, String message, boolean allowNo, Runnable onYes) {
    confirm(context, null, message, allowNo, onYes, null);
  }

  public static void confirm(Context context, String message, Runnable onYes) {
    confirm(context, null, message, true, onYes, null);
  }

  public static void confirm(String message, boolean allowNo, Runnable onYes, Runnable onNo) {
    confirm(null, null, message, allowNo, onYes, onNo);
  }

  public static void confirm(String message, Runnable onYes, Runnable onNo) {
    confirm(null, null, message, true, onYes, onNo);
  }

  public static void confirm(String message, Runnable onYes) {
    confirm(null, null, message, true, onYes, null);
  }

  /** Asks Yes/No and waits for the answer, so it must not run on the UI thread. */
  public static boolean confirmContinue(String message) {
    UiThread.checkNotUiThread();
    final boolean[] yes = { false };
    final Semaphore answered = new Semaphore(0);
    confirm(null, null, message, true, () -> { yes[0] = true; answered.release(); }, answered::release);
    answered.acquireUninterruptibly();
    return yes[0];
  }

  public static void showTitled(String title, String message) {
    confirm(null, title, message, false, null, null);
  }

  public static void showMessage(Context context, String message, Runnable then) {
    confirm(context, null, message, false, then, null);
  }

  public static void showMessage(Context context, String message) {
    showMessage(context, message, null);
  }

  public static void showMessage(String message, Runnable then) {
    showMessage(null, message, then);
  }

  public static void showMessage(String message) {
    showMessage(null, message, null);
  }

  public static void showInfo(Context context, String message, Runnable then) {
    confirm(context, INFO_TITLE, message, false, then, null);
  }

  public static void showInfo(Context context, String message) {
    showInfo(context, message, null);
  }

  public static void showInfo(String message, Runnable then) {
    showInfo(null, message, then);
  }

  public static void showInfo(String message) {
    showInfo(null, message, null);
  }

  public static void showWarning(Context context, String message, Runnable then) {
    confirm(context, WARNING_TITLE, message, false, then, null);
  }

  public static void showWarning(Context context, String message) {
    showWarning(context, message, null);
  }

  public static void showWarning(String message, Runnable then) {
    showWarning(null, message, then);
  }

  public static void showWarning(String message) {
    showWarning(null, message, null);
  }

  /** Error dialogs are also written to the log. */
  public static void showError(Context context, String message, Runnable then) {
    Logger2.error(message);
    confirm(context, ERROR_TITLE, message, false, then, null);
  }

  public static void showError(Context context, String message) {
    showError(context, message, null);
  }

  public static void showError(String message, Runnable then) {
    showError(null, message, then);
  }

  public static void showError(String message) {
    showError(null, message, null);
  }

  /** The exception's text follows the message; its stack goes to the log. */
  public static void showError(String message, Throwable e, Runnable then) {
    Logger2.error(message, e);
    confirm(null, ERROR_TITLE, message + "\n\n" + e, false, then, null);
  }

  public static void showError(String message, Throwable e) {
    showError(message, e, null);
  }
}

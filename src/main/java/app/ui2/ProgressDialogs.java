/*
 * Creates, updates and ends ProgressDialog windows from any thread by routing the dialog work
 * through UiThread. The show methods block on UiThread.runAndWait so the caller gets the created
 * dialog back; the lambda fills a one-element array that the method then returns. The run methods
 * show an indeterminate dialog, move the task onto BackgroundExecutor, and dismiss the dialog in a
 * finally block, so it closes even when the task throws. inProgress is a shared static flag that
 * only runWithProgressFlag sets and its posted task clears.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.content.Context;

import concurrent.BackgroundExecutor;
import ui.UiThread;

public class ProgressDialogs {

  /**
   * Set to true when runWithProgressFlag starts and reset to false just before its Runnable runs,
   * not after it finishes.
   */
  public static boolean inProgress;

  public static void dismissDialog(ProgressDialog dlg) {
    ConnectionCloser.close(dlg);
  }

  private static void postRunAndHide(Runnable run, ProgressDialog dlg) {
    // The task is posted through UiThread.postDelayed with a 60 ms delay instead of being run on
    // the background thread that calls this method.
    UiThread.postDelayed(60, () -> runRunnableAndHide(run, dlg));
  }

  public static void updateMessage(ProgressDialog dlg, String message) {
    if (dlg == null) return;
    UiThread.post(() -> setDialogMessage(dlg, message));
  }

  public static void updateProgress(ProgressDialog dlg, double done, double total) {
    if (dlg == null) return;
    // Clamps the inputs: a negative done becomes 0, total is raised to at least done, and a total
    // of 0 becomes 1 to avoid dividing by zero. For example, done 0 and total 0 end up as 0 of 1,
    // which is 0 percent.
    if (done < 0.0) done = 0.0;
    if (total < done) total = done;
    final double fdone = done;
    final double ftotal = total == 0 ? 1.0 : total;
    UiThread.post(() -> setDialogProgress(dlg, fdone, ftotal));
  }

  public static void updateProgressPercent(ProgressDialog dlg, int percent) {
    updateProgress(dlg, percent, 100.0);
  }

  private static void setDialogProgress(ProgressDialog dlg, double done, double total) {
    Context context = dlg.getContext();
    // The update is posted, so it can run after the dialog's context is gone; in that case it is
    // skipped.
    if (ContextUtils.isDestroyed(context)) return;
    // Scales the values to a 0 to 100 bar with rounding: 7 of 9 gives round(77.78) = 78.
    int percent = (int)Math.round(100.0 * done / total);
    dlg.setMax(100);
    dlg.setProgress(percent);
  }

  private static void setDialogMessage(ProgressDialog dlg, String message) {
    Context context = dlg.getContext();
    if (ContextUtils.isDestroyed(context)) return;
    dlg.setMessage(message);
  }

  public static ProgressDialog showIndeterminate(Context context, String message) {
    ProgressDialog[] dlg = new ProgressDialog[] { null };
    UiThread.runAndWait(() -> createIndeterminateDialog(dlg, context, message));
    return dlg[0];
  }

  public static ProgressDialog showDeterminate(Context context, String message) {
    ProgressDialog[] dlg = new ProgressDialog[] { null };
    UiThread.runAndWait(() -> createDeterminateDialog(dlg, context, message));
    return dlg[0];
  }

  private static void createDeterminateDialog(ProgressDialog[] dlg, Context context, String message) {
    dlg[0] = new ProgressDialog(context);
    dlg[0].setCancelable(false);
    dlg[0].setIndeterminate(false);
    dlg[0].setMessage(message);
    dlg[0].setMax(100);
    dlg[0].setProgress(0);
    dlg[0].setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    dlg[0].show();
  }

  private static void createIndeterminateDialog(ProgressDialog[] dlg, Context context, String message) {
    dlg[0] = new ProgressDialog(context);
    dlg[0].setCancelable(false);
    dlg[0].setIndeterminate(true);
    dlg[0].setMessage(message);
    dlg[0].show();
  }

  public static void runWithProgressFlag(final Context context,
                                         final String message,
                                         final Runnable run) {
    inProgress = true;
    final ProgressDialog dlg = showIndeterminate(context, message);
    BackgroundExecutor.execute(() -> postRunAndHide(run, dlg));
  }

  private static void runRunnableAndHide(Runnable run, ProgressDialog dlg) {
    try {
      inProgress = false;
      run.run();
    } finally {
      dismissDialog(dlg);
    }
  }

  public static void runWithProgress(final Context context,
                                     final String message,
                                     final Dispatcher runnable) {
    final ProgressDialog dlg = showIndeterminate(context, message);
    BackgroundExecutor.execute(() -> runTaskAndHide(runnable, dlg));
  }

  private static void runTaskAndHide(Dispatcher runnable, ProgressDialog dlg) {
    try {
      runnable.dispatch(dlg);
    } finally {
      dismissDialog(dlg);
    }
  }

}

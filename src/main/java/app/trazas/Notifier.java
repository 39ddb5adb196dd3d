package app.trazas;

import android.app.Activity;
import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;
import ui.UiThread;

/**
 * The "please wait" message of long steps (loading the table map, taking a payment): one at a
 * time, shown over the activity in front, until hide().
 */
public class Notifier {

    private static ProgressDialog dialog;

    /** Shows the message in place of the one shown; nothing when no activity is in front. */
    public static synchronized void showMessage(String message) {
        hide();
        Activity activity = UiThread.currentActivity();
        if (activity == null) return;
        dialog = ProgressDialogs.showIndeterminate(activity, message);
    }

    public static void showWaitMessage() {
        showMessage("Por favor espere...");
    }

    public static synchronized void hide() {
        if (dialog == null) return;
        ProgressDialogs.dismissDialog(dialog);
        dialog = null;
    }
}

/*
 * Shows or hides the on-screen keyboard through InputMethodManager. Showing gives the view focus
 * and then asks for the keyboard. Hiding works down a chain: the current activity from UiThread,
 * then its focused view, then that view's window token. Each step quietly does nothing when the
 * activity, focused view, context or manager is null.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ui.UiThread;

public class KeyboardUtils {

  public static void showSoftInput(View view) {
    view.requestFocus();
    InputMethodManager imm = (InputMethodManager) view
      .getContext()
      .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(view, 0);
  }

  public static void hideSoftInputInCurrentActivity() {
    Activity activity = UiThread.currentActivity();
    if (activity != null) {
      hideSoftInputInActivity(activity);
    }
  }

  public static void hideSoftInputInActivity(Activity activity) {
    View focusedView = activity.getCurrentFocus();
    if (focusedView != null) {
      hideSoftInputFromView(focusedView);
    }
  }

  public static void hideSoftInputFromView(View focusedView) {
    Context context = focusedView.getContext();
    if (context != null) {
      InputMethodManager imm = (InputMethodManager)
        context.getSystemService(Activity.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
      }
    }
  }
}

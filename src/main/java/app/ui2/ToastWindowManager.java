/*
 * Wraps a WindowManager and passes each overridden call straight to the delegate, except that
 * addView catches exceptions instead of letting them reach the caller. A BadTokenException
 * schedules a new Toasts.show with the stored message and duration after 3000 ms. Any other
 * exception is only logged under TOAST-ERR.
 */
package app.ui2;

import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ui.UiThread;

class ToastWindowManager implements WindowManager {

  private WindowManager delegate;

  private String message;
  private int duration;

  public ToastWindowManager(WindowManager delegate, String msg, int duration) {
    this.message = msg;
    this.duration = duration;
    this.delegate = delegate;
  }

  @Override
  public void addView(View view, ViewGroup.LayoutParams params) {
    try {
      delegate.addView(view, params);
    } catch (WindowManager.BadTokenException ex) {
      // The stack trace is logged in both branches, but only this one schedules a retry, and the
      // retry goes through Toasts.show instead of calling addView again with this view.
      UiThread.postDelayed(3000, this::retryShowToast);
      Log.e("TOAST-ERR", Log.getStackTraceString(ex));
    } catch (Exception ex) {
      Log.e("TOAST-ERR", Log.getStackTraceString(ex));
    }
  }

  private void retryShowToast() {
    Toasts.show(message, duration);
  }

  @Override
  public Display getDefaultDisplay() {
    return delegate.getDefaultDisplay();
  }

  @Override
  public void removeView(View view) {
    delegate.removeView(view);
  }

  @Override
  public void removeViewImmediate(View view) {
    delegate.removeViewImmediate(view);
  }

  @Override
  public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
    delegate.updateViewLayout(view, params);
  }

  @Override
  public void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
    delegate.requestAppKeyboardShortcuts(receiver, deviceId);
  }

  public android.graphics.Region getCurrentImeTouchRegion() {
    return delegate.getCurrentImeTouchRegion();
  }

}

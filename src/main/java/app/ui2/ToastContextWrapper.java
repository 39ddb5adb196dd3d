/*
 * Intercepts getSystemService so that a request for the window service returns the real
 * WindowManager wrapped in a ToastWindowManager with this toast's message and duration. Every
 * other service is passed through unchanged.
 */
package app.ui2;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

class ToastContextWrapper extends ContextWrapper {

  private int duration;
  private String message;

  public ToastContextWrapper(Context ctx, String msg, int duration) {
    super(ctx);
    this.message = msg;
    this.duration = duration;
  }

  @Override
  public Object getSystemService(String name) {
    Object service = super.getSystemService(name);
    if ("window".equals(name)) {
      return new ToastWindowManager((WindowManager)service, message, duration);
    }
    return service;
  }
}

/*
 * On API level 25 only, uses reflection to replace a toast view's private mContext field with a
 * wrapper whose getApplicationContext returns a ToastContextWrapper carrying the toast's message
 * and duration. That wrapper hands out a ToastWindowManager, so a failure when the toast's window
 * is added is caught there and can lead to a retry. Any error during the reflection is printed,
 * and the toast keeps its original context.
 */
package app.ui2;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

class ToastCompatContext extends ContextWrapper {

  private int duration;
  private String message;

  public ToastCompatContext(String msg, int duration, Context base) {
    super(base);
    this.message = msg;
    this.duration = duration;
  }

  // Replaces the toast view's context so that window failures on this API level are caught and retried.
  public static void injectContextIntoToast(Toast toast, String message, int duration) {
    int sdk = android.os.Build.VERSION.SDK_INT;
    if (sdk == Build.VERSION_CODES.N_MR1) {
      try {
        Field field = View.class.getDeclaredField("mContext");
        field.setAccessible(true);
        Context ctx = (Context)field.get(toast.getView());
        ctx = new ToastCompatContext(message, duration, ctx);
        field.set(toast.getView(), ctx);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

  @Override
  public Context getApplicationContext() {
    return new ToastContextWrapper(super.getApplicationContext(), message, duration);
  }
}

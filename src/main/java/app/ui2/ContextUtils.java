package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether the activity behind a context (unwrapping ContextWrappers) is finishing or destroyed.
 */
public class ContextUtils {

  public static boolean isDestroyed(Context context) {
    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (context instanceof Activity) {
      Activity a = (Activity) context;
      return a.isFinishing() || a.isDestroyed();
    }
    return false;
  }
}

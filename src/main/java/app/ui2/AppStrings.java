package app.ui2;

import ui.UiThread;

/**
 * Text of a string resource, read through the application context.
 */
public class AppStrings {

  public static String get(int resId) {
    return UiThread.getContext().getString(resId);
  }
}

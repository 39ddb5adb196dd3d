/*
 * Captures an activity's whole window as a bitmap by drawing its decor view onto a Canvas backed
 * by a new ARGB_8888 bitmap the size of the view. A null activity, window or decor view, a zero or
 * negative size, or an exception thrown while drawing each surfaces as an exception whose message
 * starts with "Cannot take screenshot", never as a null result.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

public class ScreenshotUtils {

  private static Bitmap drawViewToBitmap(View view) {
    int width = view.getWidth();
    int height = view.getHeight();
    
    if (width <= 0 || height <= 0) {
      throw new IllegalStateException(
        "Cannot take screenshot: Invalid dimensions (" + width + "x" + height + ")"
      );
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(bitmap);
    
    try {
      view.draw(c);
    } catch (Exception e) {
      throw new RuntimeException("Cannot take screenshot: Exception during view.draw(): " + e.getMessage(), e);
    }

    return bitmap;
  }

  public static Bitmap takeScreenshot(Activity activity) {
    if (activity == null) {
      throw new IllegalArgumentException("Cannot take screenshot: activity == null");
    }

    Window window = activity.getWindow();
    if (window == null) {
      throw new IllegalStateException("Cannot take screenshot: window == null");
    }

    View decorView = window.getDecorView();
    if (decorView == null) {
      throw new IllegalStateException("Cannot take screenshot: window.getDecorView() == null");
    }

    return drawViewToBitmap(decorView);
  }
}

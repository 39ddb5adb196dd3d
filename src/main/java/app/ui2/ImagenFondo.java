package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Images for printing: a transparent image gets a plain background, as thermal printers print any
 * pixel that is not light.
 */
public class ImagenFondo {

  public static Bitmap fillBackground(Bitmap bitmap, int color) {
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawColor(color);
    canvas.drawBitmap(bitmap, 0, 0, null);
    return result;
  }
}

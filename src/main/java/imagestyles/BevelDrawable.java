package imagestyles;

import android.graphics.Canvas;
import android.graphics.RectF;

import imagebase.BaseImageDrawable;

/**
 * Bevel style: a raised box, light along its top and left edges and dark along the others.
 */
public class BevelDrawable extends BaseImageDrawable {

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        float edge = dp(3);
        paint.setColor(shade(color, -0.4f));
        canvas.drawRect(box, paint);
        paint.setColor(shade(color, 0.4f));
        canvas.drawRect(box.left, box.top, box.right - edge, box.bottom - edge, paint);
        paint.setColor(color);
        canvas.drawRect(box.left + edge, box.top + edge, box.right - edge, box.bottom - edge, paint);
    }
}

package imagestyles;

import android.graphics.Canvas;
import android.graphics.RectF;

import imagebase.BaseImageDrawable;

/**
 * Flat style (design 10, compact layout): a filled box with square corners.
 */
public class FlatDrawable extends BaseImageDrawable {

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        canvas.drawRect(box, paint);
    }
}

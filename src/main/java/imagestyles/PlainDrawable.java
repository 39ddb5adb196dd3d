package imagestyles;

import android.graphics.Canvas;
import android.graphics.RectF;

import imagebase.BaseImageDrawable;

/**
 * Plain style (design 1 and 11): a filled box with slightly rounded corners.
 */
public class PlainDrawable extends BaseImageDrawable {

    @Override
    protected float cornerRadius() {
        return dp(3);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        canvas.drawRoundRect(box, cornerRadius(), cornerRadius(), paint);
    }
}

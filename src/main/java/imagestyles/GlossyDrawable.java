package imagestyles;

import android.graphics.Canvas;
import android.graphics.RectF;

import imagebase.BaseImageDrawable;

/**
 * Glossy style: a rounded box whose upper half shines in a lighter shade of its colour.
 */
public class GlossyDrawable extends BaseImageDrawable {

    @Override
    protected float cornerRadius() {
        return dp(6);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        canvas.drawRoundRect(box, cornerRadius(), cornerRadius(), paint);
        paint.setColor(shade(color, 0.3f));
        RectF shine = new RectF(box.left, box.top, box.right, box.centerY());
        canvas.drawRoundRect(shine, cornerRadius(), cornerRadius(), paint);
    }
}

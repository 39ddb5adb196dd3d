package imagestyles;

import android.graphics.Canvas;
import android.graphics.RectF;

import imagebase.BaseImageDrawable;

/**
 * Tablet-layout style: PRIMARY is the button in its colour, SECONDARY (the other buttons of a
 * state list) a darker shade of it; both with rounded corners.
 */
public class OverlayDrawable extends BaseImageDrawable {
    public static final int PRIMARY = 0;
    public static final int SECONDARY = 1;

    private int style = PRIMARY;

    public void setStyle(int style) {
        this.style = style;
        invalidateSelf();
    }

    @Override
    protected float cornerRadius() {
        return dp(8);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        if (style == SECONDARY) paint.setColor(shade(color, -0.2f));
        canvas.drawRoundRect(box, cornerRadius(), cornerRadius(), paint);
    }
}

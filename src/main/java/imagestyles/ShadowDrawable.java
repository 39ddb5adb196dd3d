/*
 * Draws the button face shrunk by dp(3) at its right and bottom, over a translucent black copy of
 * that face shifted dp(3) down and right, so the shadow fills the freed strip.
 */
package imagestyles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import imagebase.BaseImageDrawable;

/**
 * Shadow style (the default design): a rounded box over a soft shadow at its lower right.
 */
public class ShadowDrawable extends BaseImageDrawable {

    @Override
    protected float cornerRadius() {
        return dp(4);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        float offset = dp(3);
        RectF face = new RectF(box.left, box.top, box.right - offset, box.bottom - offset);
        RectF shadow = new RectF(face);
        shadow.offset(offset, offset);
        // The shadow changes the paint's colour, so the fill is saved here and put back before the
        // face is drawn.
        int fill = paint.getColor();
        paint.setColor(Color.argb(80, 0, 0, 0));
        canvas.drawRoundRect(shadow, cornerRadius(), cornerRadius(), paint);
        paint.setColor(fill);
        canvas.drawRoundRect(face, cornerRadius(), cornerRadius(), paint);
    }
}

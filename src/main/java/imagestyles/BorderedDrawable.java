/*
 * Bordered button style: fills a rounded box with the paint that draw prepared, then strokes a
 * frame in the button colour moved 35% of the way towards black.
 */
package imagestyles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import imagebase.BaseImageDrawable;

/**
 * Bordered style (design 2): a filled rounded box framed in a darker shade of its colour.
 */
public class BorderedDrawable extends BaseImageDrawable {

    @Override
    protected float cornerRadius() {
        return dp(4);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        canvas.drawRoundRect(box, cornerRadius(), cornerRadius(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1.5f));
        paint.setColor(shade(color, -0.35f));
        RectF frame = new RectF(box);
        // Inset by half the 1.5 dp stroke so that the frame's outer edge lies on the box edge
        // rather than being cut off.
        frame.inset(dp(0.75f), dp(0.75f));
        canvas.drawRoundRect(frame, cornerRadius(), cornerRadius(), paint);
    }
}

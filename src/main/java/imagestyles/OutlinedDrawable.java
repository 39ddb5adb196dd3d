package imagestyles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import imagebase.BaseImageDrawable;

/**
 * Outlined style: only a rounded frame in the button colour, the inside left clear.
 */
public class OutlinedDrawable extends BaseImageDrawable {

    @Override
    protected float cornerRadius() {
        return dp(4);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        RectF frame = new RectF(box);
        frame.inset(dp(1), dp(1));
        canvas.drawRoundRect(frame, cornerRadius(), cornerRadius(), paint);
    }
}

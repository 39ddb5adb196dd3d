package imagestyles;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import imagebase.BaseImageDrawable;

/**
 * Gradient style (design 4): a rounded box shading from a lighter tone at the top to its colour.
 */
public class GradientStyleDrawable extends BaseImageDrawable {

    @Override
    protected float cornerRadius() {
        return dp(4);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        paint.setShader(new LinearGradient(0, box.top, 0, box.bottom, shade(color, 0.4f), color, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(box, cornerRadius(), cornerRadius(), paint);
        paint.setShader(null);
    }
}

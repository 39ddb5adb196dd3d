package imagestyles;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import imagebase.BaseImageDrawable;

/**
 * Themed style (pressed buttons): a rounded box of the given corner radius (dp) with a light
 * gradient whose strength is a percentage of the colour.
 */
public class ThemedDrawable extends BaseImageDrawable {
    private final int radius;
    private final int gradientPercent;

    public ThemedDrawable(int radius, int gradientPercent) {
        this.radius = radius;
        this.gradientPercent = gradientPercent;
    }

    @Override
    protected float cornerRadius() {
        return dp(radius);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        paint.setShader(new LinearGradient(0, box.top, 0, box.bottom, shade(color, gradientPercent / 100f), color, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(box, cornerRadius(), cornerRadius(), paint);
        paint.setShader(null);
    }
}

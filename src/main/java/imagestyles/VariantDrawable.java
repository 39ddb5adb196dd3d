package imagestyles;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import imagebase.BaseImageDrawable;

/**
 * Compact-layout style: a box with the given corner radius (dp, 0 for square corners); with the
 * theme on it shades lighter at the top.
 */
public class VariantDrawable extends BaseImageDrawable {
    private final int radius;
    private final boolean useTheme;

    public VariantDrawable(int radius, boolean useTheme) {
        this.radius = radius;
        this.useTheme = useTheme;
    }

    @Override
    protected float cornerRadius() {
        return dp(radius);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        if (useTheme) {
            paint.setShader(new LinearGradient(0, box.top, 0, box.bottom, shade(color, 0.25f), color, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(box, cornerRadius(), cornerRadius(), paint);
        paint.setShader(null);
    }
}

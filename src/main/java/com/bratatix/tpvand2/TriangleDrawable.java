/*
 * Draws a filled triangle pointing up or down, inset from the canvas edges by a fraction of its
 * size. Colors, direction and inset are fixed at construction. Each draw recomputes the contrast
 * between the two colors to choose the fill and rebuilds the path from the current canvas size.
 */
package com.bratatix.tpvand2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import util.TextFormat;

public class TriangleDrawable extends Drawable {
    int foregroundColor, backgroundColor;
    boolean pointsUp;
    /**
     * Fraction of the canvas width and height left as margin on each side, e.g. 0.1 on a 100 px
     * wide canvas leaves 10 px.
     */
    float sizeRatio;

    public TriangleDrawable(int foregroundColor, int backgroundColor,
                            boolean pointsUp, float sizeRatio)
    {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.pointsUp = pointsUp;
        this.sizeRatio = sizeRatio;
    }

    @Override public void draw(Canvas canvas)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        double luminanceForeground = TextFormat.luminance(foregroundColor);
        double luminanceBackground = TextFormat.luminance(backgroundColor);
        // Contrast is the brighter luminance plus 0.05 divided by the darker plus 0.05, so it is
        // always at least 1; e.g. luminances 0.25 and 0.2 give 0.30 / 0.25 = 1.2.
        double ratio = luminanceForeground > luminanceBackground ?
                (luminanceForeground + .05) / (luminanceBackground + .05) :
                (luminanceBackground + .05) / (luminanceForeground + .05);

        // Low contrast: fall back to black or white depending on the background
        if (ratio <= 1.5)
        {
            // When the ratio is at most 1.5, the foreground is replaced by black if the background
            // luminance is 128 or more, otherwise by white.
            if (luminanceBackground >= 128)
            {
                paint.setColor(Color.BLACK);
            } else
            {
                paint.setColor(Color.WHITE);
            }
        } else
        {
            paint.setColor(foregroundColor);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Margins are taken from the canvas size, not from the drawable's bounds.
        float sizeMarginX = sizeRatio * canvas.getWidth();
        float sizeMarginY = sizeRatio * canvas.getHeight();

        if (pointsUp)
        {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            // Pointing up, the base runs along the bottom margin and the apex sits at the top
            // margin. For a 100 x 60 canvas with ratio 0.1 the points are (10,54), (50,6) and
            // (90,54).
            path.moveTo(0 + sizeMarginX,
                    canvas.getHeight() - sizeMarginY);
            // Width is halved with integer division, so an odd width such as 101 puts the apex at
            // 50.
            path.lineTo(canvas.getWidth() / 2, sizeMarginY);
            path.lineTo(canvas.getWidth() - sizeMarginX,
                    canvas.getHeight() - sizeMarginY);
            path.lineTo(0 + sizeMarginX,
                    canvas.getHeight() - sizeMarginY);
            path.close();

            canvas.drawPath(path, paint);
        } else
        {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            // Pointing down mirrors this: the base runs along the top margin and the apex sits at
            // the bottom margin, e.g. (10,6), (50,54), (90,6).
            path.moveTo(0 + sizeMarginX, 0 + sizeMarginY);
            path.lineTo(canvas.getWidth() / 2, canvas.getHeight()
                    - sizeMarginY);
            path.lineTo(canvas.getWidth() - sizeMarginX, sizeMarginY);
            path.lineTo(0 + sizeMarginX, 0 + sizeMarginY);
            path.close();

            canvas.drawPath(path, paint);
        }
    }

    /**
     * Alpha and color filters are ignored, so draw always uses the paint color chosen above at
     * full strength.
     */
    @Override public void setAlpha(int alpha) {}

    @Override public void setColorFilter(ColorFilter cf) {}

    @Override public int getOpacity()
    {
        // Reports the drawable as opaque whatever colors or inset it was given.
        return PixelFormat.OPAQUE;
    }
}

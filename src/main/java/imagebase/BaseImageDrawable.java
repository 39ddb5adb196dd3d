package imagebase;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import imageoptions.OverlayPosition;
import imageoptions.ScaleMode;

/**
 * Background of a program button: a shape in the button colour (drawn by each style's
 * drawBackground), a frame in the text colour when highlighted, and the button's image fitted by
 * its scale mode and position.
 */
public abstract class BaseImageDrawable extends Drawable {

    protected int color = Color.LTGRAY;
    protected int textColor = Color.BLACK;
    protected Bitmap bitmap;
    protected ScaleMode scaleMode;
    protected OverlayPosition overlayPosition;
    protected boolean highlighted;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** The button colour. */
    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    /** The colour of the text and of the highlight frame. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidateSelf();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidateSelf();
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        invalidateSelf();
    }

    public void setOverlayPosition(OverlayPosition overlayPosition) {
        this.overlayPosition = overlayPosition;
        invalidateSelf();
    }

    /** Highlighted buttons (selected, marched) get a frame in the text colour. */
    public void setEnabled(boolean highlighted) {
        this.highlighted = highlighted;
        invalidateSelf();
    }

    /** Draws the shape of the style in the button colour. */
    protected abstract void drawBackground(Canvas canvas, RectF box);

    /** Corner radius of the style in pixels; 0 for square corners. */
    protected float cornerRadius() {
        return 0f;
    }

    protected float dp(float value) {
        return value * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) return;
        RectF box = new RectF(bounds);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        drawBackground(canvas, box);
        if (highlighted) {
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(3));
            paint.setColor(textColor);
            RectF frame = new RectF(box);
            frame.inset(dp(1.5f), dp(1.5f));
            canvas.drawRoundRect(frame, cornerRadius(), cornerRadius(), paint);
        }
        drawImage(canvas, box);
    }

    /** The image in its area (the upper part for IMAGE_AT_TOP), fitted by the scale mode. */
    protected void drawImage(Canvas canvas, RectF box) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return;
        RectF area = new RectF(box);
        float pad = dp(4);
        area.inset(pad, pad);
        if (overlayPosition == OverlayPosition.IMAGE_AT_TOP) {
            area.bottom = area.top + area.height() * 0.6f;
        } else if (overlayPosition == OverlayPosition.IMAGE_AT_CENTER) {
            area.bottom = area.top + area.height() * 0.75f;
        }
        if (area.width() <= 0 || area.height() <= 0) return;
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float w;
        float h;
        ScaleMode mode = scaleMode == null ? ScaleMode.FIT_BOTH : scaleMode;
        switch (mode) {
            case STRETCH:
                w = area.width();
                h = area.height();
                break;
            case FIT_WIDTH:
                w = area.width();
                h = bh * w / bw;
                break;
            case FIT_HEIGHT:
                h = area.height();
                w = bw * h / bh;
                break;
            case DO_NOT_SCALE:
                w = bw;
                h = bh;
                break;
            default:
                float scale = Math.min(area.width() / bw, area.height() / bh);
                w = bw * scale;
                h = bh * scale;
                break;
        }
        float left = area.centerX() - w / 2;
        float top = area.centerY() - h / 2;
        canvas.save();
        canvas.clipRect(box);
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), imagePaint);
        canvas.restore();
    }

    /** The button colour lightened (amount > 0) or darkened (amount < 0) by a share of 0..1. */
    protected static int shade(int color, float amount) {
        int target = amount > 0 ? 255 : 0;
        float share = Math.abs(amount);
        int r = Math.round(Color.red(color) + (target - Color.red(color)) * share);
        int g = Math.round(Color.green(color) + (target - Color.green(color)) * share);
        int b = Math.round(Color.blue(color) + (target - Color.blue(color)) * share);
        return Color.argb(Color.alpha(color), r, g, b);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        imagePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        imagePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

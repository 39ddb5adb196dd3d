/*
 * Draws a rounded coloured box holding the base class's image, with an optional label of one or
 * more lines laid out upward from the bottom edge. The constructor passes the colour, text colour,
 * bitmap, scale mode and overlay position to the base class. draw lets the base class paint the
 * box and image first, then adds the label on top.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import imagebase.BaseImageDrawable;
import imageoptions.OverlayPosition;
import imageoptions.ScaleMode;

/**
 * A button whose label is drawn by its background (the operator buttons of the Loomis screens):
 * a rounded box, the image above and the label at the bottom in the text colour.
 */
public class ImageDrawable extends BaseImageDrawable {
    private String label = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageDrawable(int color, int textColor, Bitmap bitmap, ScaleMode scaleMode, OverlayPosition position) {
        setColor(color);
        setTextColor(textColor);
        setBitmap(bitmap);
        setScaleMode(scaleMode);
        setOverlayPosition(position);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabel(String label) {
        // Null becomes "" so that draw can skip the text. invalidateSelf asks the host view to
        // redraw with the new label.
        this.label = label == null ? "" : label;
        invalidateSelf();
    }

    @Override
    protected float cornerRadius() {
        return dp(6);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF box) {
        canvas.drawRoundRect(box, cornerRadius(), cornerRadius(), paint);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (label.isEmpty()) return;
        RectF box = new RectF(getBounds());
        textPaint.setColor(textColor);
        // The text size is 14% of the box height, with dp(10) as the floor. For example, a box 300
        // px high gets 42 px text whenever that is above dp(10).
        textPaint.setTextSize(Math.max(dp(10), box.height() * 0.14f));
        String[] lines = label.split("\n");
        float lineHeight = textPaint.getFontSpacing();
        // Baseline of the first line. The last line's descent sits dp(4) above the bottom edge,
        // and each extra line raises the start by one font spacing, so a two-line label begins one
        // spacing higher.
        float y = box.bottom - dp(4) - lineHeight * (lines.length - 1) - textPaint.descent();
        for (String line : lines) {
            canvas.drawText(line, box.centerX(), y, textPaint);
            y += lineHeight;
        }
    }
}

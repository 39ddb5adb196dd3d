/*
 * Keeps the finished drawing in an off-screen bitmap and the stroke in progress in a Path. Touch
 * events extend the path, onDraw paints the bitmap and then the live path over it, and lifting the
 * finger draws the path into the bitmap. ensureBitmap runs before every use of the backing canvas,
 * so the bitmap's size follows the view's.
 */
package com.bratatix.tpvand2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Area where a note is drawn with the finger: black strokes on a white bitmap of the view's size.
 * setBitmap(null) clears it; setBitmap(b) draws b at the top left, so an earlier note can be
 * continued. getBitmap returns the drawing (DrawNoteFragment crops it to its black pixels).
 */
public class DrawingView extends View {
    /**
     * Used both for live drawing in onDraw and for the commit on ACTION_UP, so a stroke looks the
     * same before and after it is stored.
     */
    private final Paint paint = new Paint();
    /**
     * Holds only the stroke under the finger; it is reset on ACTION_DOWN and again after the
     * commit on ACTION_UP.
     */
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6f);
    }

    /**
     * Makes bitmap match the view size, clamped to at least 1 x 1 because createBitmap rejects
     * zero sizes and getWidth is 0 before layout. On a resize from 800x600 to 600x800, the new
     * bitmap is filled white and the old one is copied at the top left, so content past the new
     * bounds is cropped and the uncovered area stays white.
     */
    private void ensureBitmap() {
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            if (old != null) {
                canvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ensureBitmap();
    }

    public Bitmap getBitmap() {
        ensureBitmap();
        return bitmap;
    }

    public void setBitmap(Bitmap drawing) {
        ensureBitmap();
        // Clearing before the copy means a smaller drawing leaves white around it instead of
        // earlier strokes.
        canvas.drawColor(Color.WHITE);
        if (drawing != null) {
            canvas.drawBitmap(drawing, 0, 0, null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
        // The unfinished stroke is drawn after the bitmap, so it shows on top while the finger
        // moves.
        c.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // canvas is null until onSizeChanged or a getter has run, and the view may have
                // been resized since the last stroke.
                ensureBitmap();
                canvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                // Other actions are not consumed and leave path unchanged until the next
                // ACTION_DOWN.
                return false;
        }
        invalidate();
        return true;
    }
}

/*
 * Draws a blue rounded outline that DragController moves over the cell under the dragged item. It
 * starts hidden. setBounds takes an origin and a size and redraws, and attachTo moves the single
 * shared instance into another layout.
 */
package app.tables.select;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import app.ui2.DisplayUtils;

// Clase para los rectángulos de selección de libro de mesas.
class HighlightView extends View
{
    private final Paint paint;
    private final RectF bounds;

    public HighlightView(Context context, float left, float top, float right, float bottom)
    {
        super(context);
        setVisibility(View.GONE);
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(6));
        bounds = new RectF(left, top, right, bottom);
    }

    public void setBounds(float left, float top, float width, float height)
    {
        // The size becomes right and bottom edges: (10, 20, 100, 50) gives the rectangle from
        // 10,20 to 110,70.
        bounds.set(left, top, left + width, top + height);
        invalidate(); 
    }

    public void attachTo(ViewGroup layout)
    {
        // A view can have only one parent, so it leaves the old parent first; attaching again to
        // the same layout does nothing.
        if(getParent() != null)
        {
            ViewGroup parent = (ViewGroup) getParent();
            if(parent == layout)
                return;
            parent.removeView(this);
        }
        layout.addView(this);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, 15, 15, paint);
    }
}

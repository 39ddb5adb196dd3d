package app.tables.select;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

// Representa la imagen que sigue al ítem mientras el usuario arrastra.
// Dibuja el fondo indicado y encima la vista del ítem.
class ItemDragShadow extends View.DragShadowBuilder
{
    final Drawable drawable;
    final View view;
    final DragController owner;

    @Override
    public void onDrawShadow(Canvas canvas)
    {
        // The background is optional. When it is null, only the item view is drawn, and the view
        // is always drawn over the background.
        if(drawable!=null)
            drawable.draw(canvas);
        view.draw(canvas);
    }

    ItemDragShadow(DragController owner, View shadowView, Drawable background, View itemView)
    {
        super(shadowView);
        this.owner=owner;
        drawable = background;
        view = itemView;
    }
}

package app.tables.select;

import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bratatix.tpvand2.Tpvand2Application;

// Controlador para administración de arrastrado de los ítems por la pantalla.
public class DragController implements View.OnDragListener
{
    /**
     * One highlight is shared by every controller. Each new controller moves it into its own
     * container's root view.
     */
    static private HighlightView highlight = new HighlightView(Tpvand2Application.getAppContext(), 10, 10, 20, 20);
    
    // Vista en la que entró primero el arrastre; las demás ignoran los
    // eventos hasta que el arrastre termina.
    static private View draggedView = null;

    private DragCallback callback;
    private ViewGroup container;

    public DragController(DragCallback callback, ViewGroup container)
    {
        this.callback = callback;
        this.container = container;
        // The highlight lives in the root view so it can be drawn over any child of the container.
        highlight.attachTo((ViewGroup) container.getRootView());
        this.container.setOnDragListener(this);
    }

    private void resetDrag()
    {
        // Runs on ACTION_DRAG_ENDED. Clearing draggedView lets the next drag choose its view
        // again. For a GridView the adapter is notified so its rows are redrawn.
        draggedView = null;
        highlight.setVisibility(View.GONE);
        if(container instanceof GridView)
           ((BaseAdapter) ((GridView) container).getAdapter()).notifyDataSetChanged();
    }

    private int firstVisibleIndex()
    {
        // For a GridView this is the adapter position of the first child. Otherwise it is the
        // index of the first visible child, or -1 when none is visible.
        if(container instanceof GridView)
            return ((GridView) container).getFirstVisiblePosition();
        else
        {
            // Si hay vistas ocultas en el contenedor estas se cuentan
            // para calcular el índice.
            for(int i = 0; i < container.getChildCount(); i++)
                if(container.getChildAt(i).getVisibility() == View.VISIBLE)
                    return i;
            return -1;
        }
    }

    private int positionAt(DragEvent event)
    {
        // Returns the position under the drag point, or -1 when it is over no item. Event
        // coordinates are relative to the container.
        if(container instanceof GridView)
            return ((GridView) container).pointToPosition((int) event.getX(), (int) event.getY());
        else
        {
            // Si hay vistas ocultas en el contenedor estas se cuentan
            // para calcular el índice.
            for(int i = 0; i < container.getChildCount(); i++)
            {
                View v = container.getChildAt(i);
                // Edges are inclusive, so a point on an edge shared by two children goes to the
                // first of them.
                if(event.getX() >= v.getLeft() && event.getX() <= v.getRight() &&
                   event.getY() >= v.getTop() && event.getY() <= v.getBottom())
                   return i;
            }
            return -1;
        }
    }

    // Para iniciar el arrastrado de un objeto.
    @SuppressWarnings("deprecation")
    public boolean startDragWithShadow(View v, int position, String label, Drawable image)
    {
        // Without an explicit image, the item's own background is drawn behind the shadow.
        if(image==null)
            image = v.getBackground();
        ClipData data = ClipData.newPlainText("label", label);
        ItemDragShadow shadow = new ItemDragShadow(this, v, image, v);
        // startDragAndDrop exists only from API 24, so older versions use startDrag. The position
        // is passed as local state and read back in onDrag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            v.startDragAndDrop(data, shadow, position, 0);
        else
            v.startDrag(data, shadow, position, 0);
        return true;
    }

    @Override
    public boolean onDrag(View v, DragEvent event)
    {
        // Solo atiende la vista en la que entró primero el arrastre.
        if(draggedView != null && draggedView != v)
            return false;                 

        // Posición bajo el puntero y posición de origen del arrastre.
        int position = positionAt(event);
        // Local state is the position given when the drag started.
        int sourcePosition = (int) event.getLocalState();
        switch(event.getAction())
        {
            case DragEvent.ACTION_DRAG_ENTERED:
                // Marca la vista como la del arrastre.
                highlight.setVisibility(View.VISIBLE);
                if(draggedView == null)
                    draggedView = v;
                break;
        
            case DragEvent.ACTION_DRAG_EXITED:
                highlight.setVisibility(View.GONE);
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                // Para mover highlight donde se va arrastrando.
                highlight.setVisibility(View.GONE);
                // -1 means the pointer is over no item. The highlight stays hidden unless the
                // callback accepts the move.
                if(position != -1 && callback.canMove(sourcePosition, position))
                {
                    highlight.setVisibility(View.VISIBLE);
                    // In a GridView child views exist only for visible rows, so the adapter
                    // position is turned into a child index.
                    View targetView = container.getChildAt(container instanceof GridView ? position - firstVisibleIndex() : position);
                    int[] targetPos = new int[2];
                    int[] rootPos = new int[2];
                    // The highlight is in the root view, so the target's screen position is made
                    // relative to the root's.
                    targetView.getLocationOnScreen(targetPos);
                    targetView.getRootView().getLocationOnScreen(rootPos);
                    highlight.setBounds(
                        targetPos[0] - rootPos[0], 
                        targetPos[1] - rootPos[1],
                        targetView.getWidth(),
                        targetView.getHeight());
                }
                break;

            // Dropping back on the source position, or outside any item, does nothing.
            case DragEvent.ACTION_DROP:
                // Se arrastra desde una posición X a una posición Y.
                if(position != -1 && sourcePosition != position && callback.canMove(sourcePosition, position))
                    callback.onMove(sourcePosition, position);
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // Limpia el estado del arrastre.
                resetDrag();
                break;
        }
        // Returning true keeps this view receiving the rest of the drag events.
        return true;
    }

    public boolean startDrag(View v, int position, String label)
    {
        return startDragWithShadow(v, position, label, null);
    }
}

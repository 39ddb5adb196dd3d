package templateui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds views under a screen point for drag and drop between the template rows.
 */
public class DragUtils
{
	/**
	 * The deepest visible view under the raw screen point (x, y), or null when the point is
	 * outside root.
	 */
	public static View findViewAt(View root, int x, int y)
	{
		if(root.getVisibility() != View.VISIBLE)
			return null;
		
		int[] location = new int[2];
		root.getLocationOnScreen(location);
		Rect bounds = new Rect(location[0], location[1], location[0] + root.getWidth(), location[1] + root.getHeight());
		if(!bounds.contains(x, y))
			return null;
		
		if(root instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)root;
			// Last child first: it is drawn on top
			for(int i = group.getChildCount() - 1; i >= 0; i--)
			{
				View found = findViewAt(group.getChildAt(i), x, y);
				if(found != null)
					return found;
			}
		}
		return root;
	}
	
	/**
	 * Lays root out again once the current layout pass is over, so the list and margins take the
	 * weights just set and the knobs' screen positions match them.
	 */
	public static void refreshLayout(View root)
	{
		root.post(root::requestLayout);
	}
}

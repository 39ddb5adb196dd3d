package adapters;

import android.content.Context;
import android.view.View;

/**
 * The views of one list row and how an item fills them. The list keeps one copy per row, made
 * from the instance it was given, so the fields hold that row's views.
 */
public abstract class BaseListAdapter<T> implements Cloneable {
	/** Finds the row's views, once, when the row is made. */
	public abstract void initView(Context context, View view, int position);

	/** Shows the item in the row's views. */
	public abstract void bind(int position, T item);

	@SuppressWarnings("unchecked")
	BaseListAdapter<T> copy() {
		try {
			return (BaseListAdapter<T>) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}

package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of items, each shown in a row inflated from one layout and filled by a copy of the given
 * row holder. The list is read live, so a change shows after notifyDataSetChanged.
 */
public class ListRowAdapter<T> extends BaseAdapter {
	private final Context context;
	private final int layoutId;
	private final List<T> items;
	private final BaseListAdapter<T> holder;

	public ListRowAdapter(Context context, int layoutId, List<T> items, BaseListAdapter<T> holder) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		this.holder = holder;
	}

	/**
	 * owner: the screen or controller the rows belong to; the holder already reaches it.
	 */
	public ListRowAdapter(Context context, int layoutId, List<T> items, BaseListAdapter<T> holder, Object owner) {
		this(context, layoutId, items, holder);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		BaseListAdapter<T> rowHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, parent, false);
			rowHolder = holder.copy();
			rowHolder.initView(context, view, position);
			view.setTag(rowHolder);
		} else {
			rowHolder = (BaseListAdapter<T>) view.getTag();
		}
		rowHolder.bind(position, getItem(position));
		return view;
	}
}

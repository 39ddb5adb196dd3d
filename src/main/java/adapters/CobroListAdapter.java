package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The rows of a scrollable query result (the charges of a sale), each shown in a row inflated
 * from one layout and filled by a copy of the given row holder. setCursor swaps the result; call
 * notifyDataSetChanged afterwards.
 */
public class CobroListAdapter extends BaseAdapter {
	private final Context context;
	private final int layoutId;
	private final BaseListAdapter<ResultSet> holder;
	private ResultSet cursor;

	/**
	 * owner: the dialog the rows belong to; the holder already reaches it.
	 */
	public CobroListAdapter(Context context, int layoutId, BaseListAdapter<ResultSet> holder, Object owner) {
		this.context = context;
		this.layoutId = layoutId;
		this.holder = holder;
	}

	public void setCursor(ResultSet cursor) {
		this.cursor = cursor;
	}

	@Override
	public int getCount() {
		if (cursor == null) return 0;
		try {
			return cursor.last() ? cursor.getRow() : 0;
		} catch (SQLException e) {
			return 0;
		}
	}

	/** The result, positioned on the row. */
	@Override
	public ResultSet getItem(int position) {
		try {
			return cursor != null && cursor.absolute(position + 1) ? cursor : null;
		} catch (SQLException e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		BaseListAdapter<ResultSet> rowHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, parent, false);
			rowHolder = holder.copy();
			rowHolder.initView(context, view, position);
			view.setTag(rowHolder);
		} else {
			rowHolder = (BaseListAdapter<ResultSet>) view.getTag();
		}
		ResultSet row = getItem(position);
		if (row != null) rowHolder.bind(position, row);
		return view;
	}
}

/*
 * Fills rows from invitadores.rows and reuses recycled views through an ItemViewHolder6 kept in
 * the view tag. Each row shows column 2 as title and column 4 as subtitle, and checks its box when
 * column 1 is "1".
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * Adapter over the static invitadores.rows. The row count comes from owner.nrows. getItem
 * returns null, so callers must use the position to index rows.
 */
public class InvitadoresAdapter extends BaseAdapter {
	final invitadores owner;
	private Context context;

	public InvitadoresAdapter(invitadores activity, Context context) {
		this.owner = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return owner.nrows;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parentView) {
		// step records how far getView got, so the outer catch logs the stage that failed.
		String step = "uno";
		View rowView = convertView;

		try {
			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				rowView = inflater.inflate(R.layout.filas_detallescomanda, null);

				if (rowView instanceof ViewGroup) {
					// Styling runs only on newly inflated views, since recycled ones were styled
					// when first created.
					AppUtils.styleTree((ViewGroup) rowView, true, Database.colorTextGray, Database.colorWhite);
				}

				ItemViewHolder6 newHolder = new ItemViewHolder6(this);

				newHolder.title = ((TextView) rowView
						.findViewById(R.id.ID));
				newHolder.subtitle = ((TextView) rowView
						.findViewById(R.id.DETALLE));
				newHolder.checkBox = ((CheckBox) rowView
						.findViewById(R.id.CheckBox01));

				rowView.setTag(newHolder);

				// The checkbox tag is refreshed with the position in both branches, because a
				// recycled view may have shown another row.
				newHolder.checkBox.setTag(Integer.valueOf(position));
			} else {
				ItemViewHolder6 recycledHolder = (ItemViewHolder6) rowView
						.getTag();

				recycledHolder.checkBox.setTag(Integer.valueOf(position));
			}

			ItemViewHolder6 holder = (ItemViewHolder6) rowView.getTag();
			step = "uno5";

			// A fresh InvitadoCheckListener is attached before setChecked, so any callback that
			// setChecked triggers carries this row's position, not the previous one.
			holder.checkBox.setOnCheckedChangeListener(new InvitadoCheckListener(this, position));

			step = "uno6";

			// Errors while reading the row are logged, and the partly filled view is still
			// returned.
			try {
				holder.title.setText(invitadores.rows[position][2]);
				holder.subtitle.setText(invitadores.rows[position][4]);

				// A null column 4 leaves the box unchecked whatever column 1 holds.
				if (invitadores.rows[position][4] != null) {
					if (invitadores.rows[position][1].equals("1")) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);

					}
				} else {
					holder.checkBox.setChecked(false);
				}
			} catch (Exception e) {
				Logger2.log("ERROR FR2: uno6 " + position + " "
						+ e.toString());
			}
			return rowView;
		} catch (Exception ex) {
			Logger2.log("ERROR 2FR: " + step + " " + position + " " + ex.toString());
		}
		return rowView;
	}
}

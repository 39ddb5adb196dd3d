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

	public InvitadoresAdapter(invitadores paraminvitadores, Context paramContext) {
		this.owner = paraminvitadores;
		this.context = paramContext;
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
		// step records progress so the error log shows how far getView got.
		String step = "uno";
		View localView = convertView;

		try {
			if (localView == null) {
				LayoutInflater localLayoutInflater = LayoutInflater.from(context);
				// The theme is applied only when a row is inflated; recycled views keep it.
				localView = localLayoutInflater.inflate(R.layout.filas_detallescomanda, null);

				if (localView instanceof ViewGroup) {
					AppUtils.styleTree((ViewGroup) localView, true, Database.colorTextGray, Database.colorWhite);
				}

				ItemViewHolder6 localItemViewHolder6 = new ItemViewHolder6(this);

				localItemViewHolder6.title = ((TextView) localView
						.findViewById(R.id.ID));
				localItemViewHolder6.subtitle = ((TextView) localView
						.findViewById(R.id.DETALLE));
				localItemViewHolder6.checkBox = ((CheckBox) localView
						.findViewById(R.id.CheckBox01));

				localView.setTag(localItemViewHolder6);

				// The checkbox tag holds the row's current position and is refreshed when a view
				// is recycled.
				localItemViewHolder6.checkBox.setTag(Integer.valueOf(position));
			} else {
				ItemViewHolder6 localItemViewHolder61 = (ItemViewHolder6) localView
						.getTag();

				localItemViewHolder61.checkBox.setTag(Integer.valueOf(position));
			}

			ItemViewHolder6 localItemViewHolder62 = (ItemViewHolder6) localView.getTag();
			step = "uno5";

			// A new listener is attached on every bind, so the checkbox always reports the current
			// position rather than that of a recycled row.
			localItemViewHolder62.checkBox.setOnCheckedChangeListener(new InvitadoCheckListener(this, position));

			step = "uno6";

			try {
				localItemViewHolder62.title.setText(invitadores.rows[position][2]);
				localItemViewHolder62.subtitle.setText(invitadores.rows[position][4]);

				// The box is checked only when column 4 is not null and column 1 is "1". Otherwise
				// it is cleared, so recycled views do not keep stale state.
				if (invitadores.rows[position][4] != null) {
					if (invitadores.rows[position][1].equals("1")) {
						localItemViewHolder62.checkBox.setChecked(true);
					} else {
						localItemViewHolder62.checkBox.setChecked(false);

					}
				} else {
					localItemViewHolder62.checkBox.setChecked(false);
				}
			} catch (Exception localException1) {
				// Errors while filling the row are logged with its position, and the view is still
				// returned.
				Logger2.log("ERROR FR2: uno6 " + position + " "
						+ localException1.toString());
			}
			return localView;
		} catch (Exception localException2) {
			Logger2.log("ERROR 2FR: " + step + " " + position + " " + localException2.toString());
		}
		return localView;
	}
}

/*
 * List adapter that shows one row per payment concept. Row text and the checked flag are read from
 * the static conceptospagos.rows table, while the row count comes from the owner's rowCount. Rows
 * are inflated once and then recycled through a ConceptRowHolder kept in the view tag. Each bind
 * re-tags the checkbox with its position and attaches a fresh ConceptoPagoCheckListener. Errors
 * are logged rather than thrown, so a failing row still returns its view, possibly with stale
 * text.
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

public class PaymentConceptAdapter extends BaseAdapter {
	final conceptospagos pagos;

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		View view = convertView;
		// str records the step reached so the outer catch can log where binding stopped, such as
		// "uno5" or "uno6".
		String str = "uno";
		try {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.filas_detallescomanda, null);
				if (view instanceof ViewGroup) {
					AppUtils.styleTree((ViewGroup) view, true, Database.colorTextGray, Database.colorWhite);
				}
				ConceptRowHolder holder2 = new ConceptRowHolder(this);
				holder2.idText = (TextView) view.findViewById(R.id.ID);
				holder2.detailText = (TextView) view.findViewById(R.id.DETALLE);
				holder2.checkBox = (CheckBox) view.findViewById(R.id.CheckBox01);
				view.setTag(holder2);
				holder2.checkBox.setTag(Integer.valueOf(i));
			} else {
				((ConceptRowHolder) view.getTag()).checkBox.setTag(Integer.valueOf(i));
			}
			ConceptRowHolder holder = (ConceptRowHolder) view.getTag();
			str = "uno5";
			// The listener is replaced before setChecked below, so a programmatic state change is
			// reported to the listener for position i rather than the one left over from the
			// recycled row.
			holder.checkBox.setOnCheckedChangeListener(new ConceptoPagoCheckListener(this, i));
			str = "uno6";
			try {
				// Column 2 fills the ID text and column 4 the detail text.
				holder.idText.setText(conceptospagos.rows[i][2]);
				holder.detailText.setText(conceptospagos.rows[i][4]);
				// A null detail in column 4 leaves the box unchecked whatever column 1 holds;
				// otherwise only a column 1 value of "1" checks it.
				if (conceptospagos.rows[i][4] != null) {
					if (conceptospagos.rows[i][1].equals("1")) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);
					}
				} else {
					holder.checkBox.setChecked(false);
				}
			} catch (Exception ex) {
				Logger2.log("ERROR FR2: uno6 " + String.valueOf(i) + " " + ex.toString());
			}
		} catch (Exception ex) {
			Logger2.log("ERROR 2FR: " + str + " " + String.valueOf(i) + " " + ex.toString());
		}
		return view;
	}

	private Context context;

	public PaymentConceptAdapter(final conceptospagos pagos, Context context) {
		this.pagos = pagos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return pagos.rowCount;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; row data is read by position from conceptospagos.rows.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


}

/*
 * Fills a list with one row per payment entry of fcobro.puestosMatrix, using the
 * filas_puestos_formas_cobro layout. Each row shows columns 1 and 2 as subtitle and title and
 * column 4 in an editable field, and sets two checkboxes from columns 3 and 6, where "1" means
 * checked. New focus and checked-change listeners carrying the row position are built on every
 * bind.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class FormasCobroAdapter extends BaseAdapter {
	private Context contexto;


	final fcobro owner;

	public FormasCobroAdapter(fcobro fcobro2, Context context) {
		owner = fcobro2;
		this.contexto = context;
	}

	@Override
	public long getItemId(int position) {
		// getItem and getItemId both return the position itself rather than row data.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// numPuestos must not exceed the rows in puestosMatrix; an out-of-range row throws inside
		// getView's try, is logged, and the row view is returned unfilled.
		return owner.numPuestos;
	}

	@Override public View getView(int position, View view, ViewGroup parent) {
		try {
			RowViewHolder8 holder = null;

			if (view == null) {

				holder = new RowViewHolder8(FormasCobroAdapter.this);

				view = LayoutInflater.from(contexto).inflate(R.layout.filas_puestos_formas_cobro, null);
				if (view instanceof ViewGroup) {
					AppUtils.styleTree((ViewGroup) view, true, Database.colorTextGray, Database.colorWhite);
				}

				holder.titleView = (TextView) view.findViewById(R.id.tv_nombre_puesto);
				holder.subtitleView = (TextView) view.findViewById(R.id.tv_numero_puesto);
				holder.checkBox = (CheckBox) view.findViewById(R.id.CheckBox01);
				holder.checkBox.setTag(position);
				holder.inputField = (EditText) view.findViewById(R.id.ET_PVP1);
				holder.secondCheckBox = (CheckBox) view.findViewById(R.id.abrirCajonCheck);
				view.setTag(holder);
				// Keyed tags keep the checkbox and edit field on the row view so they can be
				// looked up by their ids.
				view.setTag(R.id.CheckBox01, holder.checkBox);
				view.setTag(R.id.ET_PVP1, holder.inputField);

			} else {

				holder = (RowViewHolder8) view.getTag();
			}
			holder.subtitleView.setText(owner.puestosMatrix[position][1]);
			holder.titleView.setText(owner.puestosMatrix[position][2]);


			// The edit field's tag and id are reset to the position on every bind, so a recycled
			// row carries its current position.
			holder.inputField.setTag(position);
			holder.inputField.setId(position);

			holder.inputField.setText(owner.puestosMatrix[position][4]);

			//FOCUSCHANGEDLISTENER
			holder.inputField.setOnFocusChangeListener(new QuantityFocusListener(this));
			//CHECKEDLISTENER
			holder.checkBox.setOnCheckedChangeListener(new CheckedRowListener3(this, position));
			holder.secondCheckBox.setOnCheckedChangeListener(new CategoryCheckedChangeListener(FormasCobroAdapter.this, position));

			// Listeners are attached before setChecked, so restoring a stored state that differs
			// from a recycled box's state also fires the new listener for this row.
			try {
				// Only "1" in column 6 checks the second box; null or any other value clears it. A
				// separate try lets column 3 still apply if this one fails.
				if (owner.puestosMatrix[position][6] != null) {
					if (owner.puestosMatrix[position][6].equals("1"))
						holder.secondCheckBox.setChecked(true);
					else
						holder.secondCheckBox.setChecked(false);


				} else {

					holder.secondCheckBox.setChecked(false);
				}
			} catch (Exception check2) {
				Logger2.log("ERROR FR: " + position + " " + check2.toString());
			}

			try {
				// Column 3 drives the first checkbox by the same rule: only "1" checks it.
				if (owner.puestosMatrix[position][3] != null) {
					if (owner.puestosMatrix[position][3].equals("1"))
						holder.checkBox.setChecked(true);
					else
						holder.checkBox.setChecked(false);

				} else {
					holder.checkBox.setChecked(false);
				}
			} catch (Exception check) {
				Logger2.log("ERROR FR: " + position + " " + check.toString());
			}

		} catch (Exception e) {
			// Any other failure is logged with the position, and the view is returned as far as it
			// was filled.
			Logger2.log("dcd " + position + " " + e.toString());
		}
		return view;
	}


}

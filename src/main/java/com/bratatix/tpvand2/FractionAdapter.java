/*
 * Lists filas_tallas rows from the owner's arr_tallas table, each showing the text in column 1 and
 * a checkbox checked only when column 2 is "1". A row is inflated once, and its views are cached
 * in a RowHolder2 kept as the row's tag, then reused when a convertView comes back. verror tracks
 * how far getView got, so a caught exception is logged with that step, the position and the
 * exception text.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class FractionAdapter extends BaseAdapter {


	private Context context;
	final articulos_tallas_colores owner;

	public FractionAdapter(articulos_tallas_colores owner, Context c) {
		super();
		this.owner = owner;
		context = c;
	}

	@Override
	public int getCount() {
		return owner.filas_tallas;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

		RowHolder2 holder;
		View row = null;
		// paso alcanzado, para el registro de errores
		String verror = "1";
		try {


			if (convertView == null) {
				verror="2";
				LayoutInflater inflater = LayoutInflater.from(this.context);
				row = inflater.inflate(R.layout.filas_fracciones_at, null);
				holder = new RowHolder2(this);
				verror="3";
				holder.label = (TextView) row.findViewById(R.id.nombre);
				holder.checkBox = (CheckBox) row.findViewById(R.id.CheckBox01);
				holder.checkBox.setTag(position);
				verror="4";

				View textView;
				textView=row.findViewById(R.id.nombre);
				if(textView instanceof TextView) {
					TextView labelName = (TextView) textView;
					// Font is the shared base size times 8/7. For example, a base of 28 px gives
					// 32 px.
					labelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenMetrics.baseFontSize * 1.1428571428571428));
				}
				row.setTag(holder);

				verror="5";
			} else {
				verror="1";
				row = convertView;
			}
				// Read back from the tag on both paths, so a reused row keeps the holder from its
				// first inflation.
				holder = (RowHolder2) row.getTag();

				verror="7";


				holder.label.setText(owner.arr_tallas[position][1]);
				holder.label.setTextColor(AppParamDefinitions.listTextColor.getInt());
				holder.checkBox.setTextColor(AppParamDefinitions.listTextColor.getInt());
				// A fresh listener for this position replaces the one from the row's previous use.
				// It is set before setChecked, so it is notified if that call changes the state.
				holder.checkBox.setOnCheckedChangeListener(new ItemCheckChangeListener(this,position));
				try {

					// A null column 2, or any value but "1", counts as unchecked. The explicit
					// false matters because a reused row may still be checked.
					if(owner.arr_tallas[position][2]!=null)
						if(owner.arr_tallas[position][2].equals("1")){

							holder.checkBox.setChecked(true);
						}
						else
							holder.checkBox.setChecked(false);
					else
						holder.checkBox.setChecked(false);
				}
				catch (Exception e) {
					Logger2.log("ERROR JFR: uno"+position+" "+e.toString());
				}

		}catch (Exception e){Logger2.log("Jdcd "+verror+" "+position+" "+e.toString());}
		return row;

    }


}

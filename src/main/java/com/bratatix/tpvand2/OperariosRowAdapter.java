/*
 * List adapter showing one row per entry of operarios_lista.filas, with column 2 in the ID view
 * and column 4 in the description view. Rows are inflated and styled once, and a RowHolder3 kept
 * as the view tag lets recycled rows skip the view lookup. Failures are logged with a marker
 * string that shows how far getView got, and the row is returned anyway.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class OperariosRowAdapter extends BaseAdapter {

	final operarios_lista list;
	private Context context;

	public int getCount() {
		return list.filas.length;
	}

	public OperariosRowAdapter(operarios_lista listadocomandas, Context context) {
		this.list = listadocomandas;
		this.context = context;
	}

	/**
	 * Always null, so callers must index list.filas by position to get an entry.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View row, ViewGroup parent) {
		// Progress marker that is updated step by step so the outer log line shows which step
		// failed.
		String s = "uno";
		try {
			if (row == null) {
				row = LayoutInflater.from(context).inflate(
						R.layout.filas_operarios_lista, null);
				if (row instanceof ViewGroup)
					AppUtils.styleTree(
							(ViewGroup) row, true, Database.colorTextGray,
							Database.colorWhite);

				RowHolder3 holder = new RowHolder3(this);
				s = "uno2";
				holder.label = (TextView) row.findViewById(R.id.ID);
				holder.value = (TextView) row.findViewById(R.id.DESCRIPCIO);
				row.setTag(holder);
                s = "uno4";
			}
			RowHolder3 holder = (RowHolder3) row.getTag();
            s = "uno5";
			// The inner try logs a bad or short filas entry but still returns the row with
			// whatever text it already had.
			try {
				holder.label.setText(list.filas[position][2]);
				holder.value.setText(list.filas[position][4]);
			} catch (Exception e) {
				Logger2.log("ERROR FR: uno5 " + position + " " + e.toString());
			}
		} catch (Exception e) {

			Logger2.log("ERROR 2FR: "+s + " " + position + " " +e.toString());
		}
		return row;
	}
}

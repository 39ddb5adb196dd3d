/*
 * List adapter over the first usedTemplateCount rows of a plantillas object, each shown as an ID,
 * a description and a checkbox. A view is inflated and styled with plantillas' list colours only
 * when none is recycled, and its widgets are cached in a PlantillaHolder tag. On every bind the
 * checkbox gets the current position as its tag and a new CheckBoxStateListener for that position,
 * and the text and checked state are then set from the row.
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

public class PlantillasAdapter extends BaseAdapter {

	final plantillas templates;
	private Context context;

	public PlantillasAdapter(plantillas templates, Context context) {
		this.templates = templates;
		this.context = context;
	}

	@Override
	public int getCount() {
		return templates.usedTemplateCount;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		String stt = "uno";
		PlantillaHolder holder;
		try {
			if (convertView == null) {
				convertView =  LayoutInflater.from(context).inflate(R.layout.filas_plantillas, null);
				if (convertView instanceof ViewGroup)
					AppUtils.styleTree((ViewGroup) convertView, true, plantillas.listTextColor, plantillas.listColor);
				holder = new PlantillaHolder(this);
				holder.nameView = (TextView) convertView.findViewById(R.id.ID);
				holder.descView = (TextView) convertView.findViewById(R.id.DESCRIPCIO);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
				convertView.setTag(holder);
				holder.checkBox.setTag(position);
			} else {
				holder = (PlantillaHolder) convertView.getTag();
				holder.checkBox.setTag(position);
			}
			holder = (PlantillaHolder) convertView.getTag();
			stt = "uno5";
			// Set before setChecked below, so any change event fired during binding reaches the
			// listener for this position, not one left from the view's previous row.
			holder.checkBox.setOnCheckedChangeListener(new CheckBoxStateListener(this, position));
			stt = "uno6";
			try {
				holder.nameView.setText(templates.usedTemplateRows[position][2]);
				holder.descView.setText(templates.usedTemplateRows[position][3]);
				// The box is checked only when column 4 is non-null and column 1 equals "1"; a
				// null column 1 with a non-null column 4 throws and is logged by the inner catch.
				if (templates.usedTemplateRows[position][4] == null)
					holder.checkBox.setChecked(false);
				else if (templates.usedTemplateRows[position][1].equals("1"))
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
			} catch (Exception ex) {
				Logger2.log("ERROR FR2: " + stt + " " + position + " " + ex.toString());
			}
		} catch (Exception ex) {
			Logger2.log("ERROR 2FR: " + stt + " " + position + " " + ex.toString());
		}
		return convertView;
	}
}

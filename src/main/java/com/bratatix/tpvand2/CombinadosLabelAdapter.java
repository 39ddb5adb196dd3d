/*
 * Shows each string of a list as a row built from the filas_combinados layout, styled with a size
 * taken from pendientes.baseTextSize and the colour articulos.highlightColor.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.List;

class CombinadosLabelAdapter extends ArrayAdapter {

	final articulos owner;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and a new row is inflated only when convertView is
		// null.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.filas_combinados, parent, false);
		}
		View nameView = convertView.findViewById(R.id.nombre);
		// A row whose nombre view is not a TextView is returned with no text and no styling.
		if (nameView instanceof TextView) {
			TextView articleNameTextView = (TextView)nameView;
			// The cast assumes that every item in the list is a String, and any other type throws
			// ClassCastException here.
			articleNameTextView.setText((String)getItem(position));
			// The size is in raw pixels, 8 above the base, so a base of 20 gives 28 px.
			articleNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(pendientes.baseTextSize.floatValue() + 8));
			articleNameTextView.setTextColor(articulos.highlightColor);
		}
		return convertView;
	}

	CombinadosLabelAdapter(articulos owner, Context context, int resource, List objects) {
		super(context, resource, objects);
		this.owner = owner;
	}

}

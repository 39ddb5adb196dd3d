/*
 * Shows ComboItem entries in a spinner using the platform's built-in simple spinner layouts. Both
 * the closed view and each drop-down row display the item's label. A row view is inflated only
 * when the spinner offers none to reuse.
 */
package com.bratatix.tpvand2.activities;

import app.model.ComboItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class CambioSpinnerAdapter extends ArrayAdapter<ComboItem> {
	final CambioBDactivity activity;
	
	public CambioSpinnerAdapter(CambioBDactivity activity, Context context, List<ComboItem> items) {
		super(context, android.R.layout.simple_spinner_item, items);
		this.activity = activity;
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A recycled view already holds the dropdown layout, so only its text needs replacing.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					android.R.layout.simple_spinner_dropdown_item, parent, false);
		}
		TextView tv = convertView.findViewById(android.R.id.text1);
		ComboItem item = getItem(position);
		// Setting label here replaces ArrayAdapter's default, which would show the item's
		// toString().
		tv.setText(item.label);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}
		TextView tv = convertView.findViewById(android.R.id.text1);
		ComboItem item = getItem(position);
		tv.setText(item.label);
		return convertView;
	}

}

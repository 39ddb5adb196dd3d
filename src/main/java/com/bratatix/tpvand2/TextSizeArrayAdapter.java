/*
 * ArrayAdapter for FilterDialog lists that restyles each row, in both the closed view and the
 * dropdown, with black text. The size is in pixels, taken from ScreenMetrics.fontSizeG plus 8.
 * Views that are not TextViews are returned unchanged.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class TextSizeArrayAdapter extends ArrayAdapter {

	final FilterDialog owner;

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);

		if (view instanceof TextView) {
			TextView textView = (TextView)view;

			// COMPLEX_UNIT_PX makes the size raw pixels with no density scaling. For example, a
			// fontSizeG of 21.6 rounds to 22 and gives 30 px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG) + 8L);
			textView.setTextColor(Color.BLACK);
		}

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		if (view instanceof TextView) {
			TextView textView = (TextView)view;

			// Same styling as getDropDownView, so the selected value shown matches the rows in the
			// open list.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG) + 8L);
			textView.setTextColor(Color.BLACK);
		}

		return view;
	}

	TextSizeArrayAdapter(FilterDialog owner, Context context, int resource, List elements) {
		super(context, resource, elements);
		this.owner = owner;
	}

}

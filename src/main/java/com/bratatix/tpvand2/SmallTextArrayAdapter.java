/*
 * String list adapter that takes each default row, which must be a TextView since getView casts
 * it, and sets black text at pendientes.baseTextSize plus 4 pixels.
 */
package com.bratatix.tpvand2;

import android.widget.ArrayAdapter;

class SmallTextArrayAdapter extends ArrayAdapter<String>
{
	final ButtonConfigDialog owner;

	SmallTextArrayAdapter(ButtonConfigDialog owner, android.content.Context context, int resource, java.util.List objects)
	{
		super(context, resource, objects);
		this.owner = owner;
	}

	@Override
	public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent)
	{
		android.view.View view = super.getView(position, convertView, parent);
		android.widget.TextView text1 = (android.widget.TextView) view;
		// The size is in raw pixels; for example, a base of 20 gives 24px whatever the screen
		// density.
		text1.setTextSize(
			android.util.TypedValue.COMPLEX_UNIT_PX,
			pendientes.baseTextSize.floatValue() + 4
		);
		text1.setTextColor(android.graphics.Color.BLACK);
		return view;
	}
}

package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Array adapter whose dropdown rows and collapsed item both use black text, sized in pixels from
 * ScreenMetrics.fontSizeG.
 */
class TextSizeArrayAdapter3 extends ArrayAdapter{
final FilterDialog owner;

public android.view.View getDropDownView(int position, android.view.View convertView,	android.view.ViewGroup parent) {
    View dropDownView = super.getDropDownView(position,convertView,parent);
    //Set the text size of the dropdown items (popup items) when they are text views
    if (dropDownView instanceof TextView){
    	TextView tv = (TextView) dropDownView;
    	// The size is in raw pixels, not sp. For example, a fontSizeG of 19.6 rounds to 20, so the
    	// rows get 28px text.
    	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Math.round(ScreenMetrics.fontSizeG)+8) );
    	tv.setTextColor(Color.BLACK);
    }
    return dropDownView;
}

public View getView(int position, View convertView, ViewGroup parent) {
    View collapsedView = super.getView(position, convertView, parent);
    //Set the text size of the spinner collapsed item (displayed item) when it is a text view
    if (collapsedView instanceof TextView){
    	TextView tv = (TextView) collapsedView;
    	// This uses the same size and colour as the dropdown rows, so the closed spinner matches
    	// the open list.
    	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Math.round(ScreenMetrics.fontSizeG)+8) );
    	tv.setTextColor(Color.BLACK);
    }
    return collapsedView;
}   

TextSizeArrayAdapter3(final FilterDialog t_owner, Context context, int textViewResourceId, List objects) {
    super(context, textViewResourceId, objects);
    owner = t_owner;
}
}

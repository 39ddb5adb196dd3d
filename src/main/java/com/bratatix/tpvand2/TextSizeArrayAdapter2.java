/*
 * Array adapter for FilterDialog that lets the base ArrayAdapter build both the closed view and
 * the drop-down rows. It then sets their text to black at a pixel size derived from
 * ScreenMetrics.fontSizeG. Views that are not TextViews are returned unchanged.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.graphics.Color;
import android.util.TypedValue;

import java.util.List;

class TextSizeArrayAdapter2 extends ArrayAdapter {
   final FilterDialog owner;

   TextSizeArrayAdapter2(FilterDialog owner, Context context, int resource, List items) {
      super(context, resource, items);
      this.owner = owner;
   }

   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      // Calling super first keeps the base adapter's view recycling and text binding.
      View view = super.getDropDownView(position, convertView, parent);
      if(view instanceof TextView) {
         TextView textView = (TextView)view;
         // The size is in pixels: fontSizeG rounded plus 8, e.g. 17.6 gives 18 + 8 = 26 px.
         textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG) + 8L);
         textView.setTextColor(Color.BLACK);
      }

      return view;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);
      if(view instanceof TextView) {
         TextView textView = (TextView)view;
         // Same styling as the drop-down rows, so the closed view matches the list.
         textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG) + 8L);
         textView.setTextColor(Color.BLACK);
      }

      return view;
   }
}

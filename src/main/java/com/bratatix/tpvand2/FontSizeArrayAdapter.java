/*
 * Restyles both the closed spinner view and the drop-down rows for the informe_actuaciones screen.
 * Each override lets ArrayAdapter build or recycle the row first. Then, only when that row is a
 * TextView, it sets a pixel text size and black text, so views of any other type pass through
 * unchanged.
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

class FontSizeArrayAdapter extends ArrayAdapter {
   final informe_actuaciones screen;

   @Override
   public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
      View view = super.getDropDownView(position, convertView, parent);
      if (view instanceof TextView) {
         TextView textView = (TextView) view;
         // Size in raw pixels, slightly larger than the base text size
         textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG) + 8L);
         textView.setTextColor(Color.BLACK);
      }
      return view;
   }

   @Override
   public View getView(final int position, View convertView, final ViewGroup parent) {
      View view = super.getView(position, convertView, parent);
      if (view instanceof TextView) {
         TextView textView = (TextView) view;
         // Same styling as the drop-down rows, so the shown selection matches the list. For
         // example, a fontSizeG of 20.4 rounds to 20, which gives 28 px.
         textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG) + 8L);
         textView.setTextColor(Color.BLACK);
      }
      return view;
   }

   FontSizeArrayAdapter(final informe_actuaciones screen, final Context context, final int resource, final List items) {
      super(context, resource, items);
      this.screen = screen;
   }
}

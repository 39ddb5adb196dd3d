/*
 * Array adapter for the articulos screen that shows each item as text in the nombre view of a
 * filas_combinados row, reusing recycled rows. The text is sized from ScreenMetrics.baseFontSize
 * and coloured with articulos.highlightColor.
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

class CombinadosAdapter2 extends ArrayAdapter {
   final articulos owner;

   CombinadosAdapter2(articulos owner, Context context, int resource, List items) {
      super(context, resource, items);
      this.owner = owner;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         // The row is inflated against the parent with attachToRoot false, so the list's layout
         // params apply and the list adds the row itself.
         convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.filas_combinados, parent, false);
      }

      View nameView = convertView.findViewById(R.id.nombre);
      // Items are cast to String, so the list must hold strings.
      if(nameView instanceof TextView) {
         TextView textView = (TextView)nameView;
         textView.setText((String)this.getItem(position));
         // The size is in raw pixels at 8/7 of the base; for example, a base of 21 px gives 24 px.
         textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.1428571428571428D));
         textView.setTextColor(articulos.highlightColor);
      }

      return convertView;
   }
}

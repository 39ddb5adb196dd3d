/*
 * Lists the owner's groupRows. Column 1 is the label and column 0 is parsed as the id, giving -1
 * when it does not parse. A tap on any row deletes that combination by id through two Database
 * calls, with no confirmation step. It then asks the owner to reload its combinations.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import util.IntParser;


import com.bratatix.winex_pda3.R;

import java.sql.SQLException;

class CombinadosAdapter3 extends ArrayAdapter<Object> {
   final articulos owner;

   /**
    * Borra de BBDD el combinado al que pertenece la fila tocada y refresca
    * la lista.
    */
   private void onDeleteClick(int savedPosition, View view) {
      // The same DELETE runs through both executeUpdate and execSqliteChecked. Both use getItemId,
      // so an id that does not parse becomes "id = -1".
      Database.executeUpdate("DELETE FROM art_combinados WHERE id = " + this.getItemId(savedPosition));
      Database.execSqliteChecked("DELETE FROM art_combinados WHERE id = " + this.getItemId(savedPosition));
      try {
         this.owner.loadCombinations();
      } catch (SQLException e) {
         // A reload failure is only logged, and the exception is not passed on to the caller.
         Logger2.error("Error cargando combinados2", e);
         Logger2.error("Error cargando combinados: " + e.toString());
      }

   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = LayoutInflater.from(this.getContext())
            .inflate(R.layout.filas_combinados, parent, false);
      }

      View label = convertView.findViewById(R.id.nombre);
      if (label instanceof TextView) {
         TextView text = (TextView)label;
         text.setText((String)this.getItem(position));
         // 1.142857... is 8/7, so the label is eight sevenths of the base font size, in pixels.
         text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.1428571428571428));
         text.setTextColor(articulos.highlightColor);
      }

      ScrollTouchListener listener = new ScrollTouchListener(this);
      convertView.setOnTouchListener(listener);
      final CombinadosAdapter3 adapter = this;
      // The listener captures the current position, so a recycled view deletes the row it shows
      // now, not one it showed before.
      View.OnClickListener listener2 = (v) -> {
         adapter.onDeleteClick(position, v);
      };
      convertView.setOnClickListener(listener2);
      return convertView;
   }

   CombinadosAdapter3(articulos owner, Context context, int resource) {
      super(context, resource);
      this.owner = owner;
   }

   @Override
   public int getCount() {
      return this.owner.groupRows.length;
   }

   @Override
   public Object getItem(int position) {
      return this.owner.groupRows[position][1];
   }

   @Override
   public long getItemId(int position) {
      return IntParser.parseLong(this.owner.groupRows[position][0], -1L);
   }
}

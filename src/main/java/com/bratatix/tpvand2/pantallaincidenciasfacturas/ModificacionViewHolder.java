/*
 * Binds one row of the modification list as a single-choice entry: the shared choice is the
 * activity's selectedIndex, and bind ticks only the row whose position equals it.
 */
package com.bratatix.tpvand2.pantallaincidenciasfacturas;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.migration.ViewHelper;

import com.bratatix.winex_pda3.R;

import app.model.Modificacion;

import adapters.BaseListAdapter;

public class ModificacionViewHolder extends BaseListAdapter<Modificacion> {
   CheckBox checkBox;
   TextView textView;

   final PantallaRectificacionMasivaActivity activity;

   private void onItemClicked(int pos, View v) {
      activity.selectedIndex = pos;
      // This ticks only the tapped row at once; notifying the adapter below rebinds every row so
      // the previously chosen one is unticked.
      checkBox.setChecked(true);
      ((BaseAdapter)activity.modificacionesList.getAdapter()).notifyDataSetChanged();
   }

   @Override
   public void initView(Context ctx, View rowView, int pos) {
      ViewHelper.setupRow(rowView);
      checkBox = rowView.findViewById(R.id.selected);
      textView = rowView.findViewById(R.id.text);
      textView.setTypeface(Typeface.DEFAULT);
   }

   @Override
   public void bind(int position, Modificacion itemData) {
      // Built on each bind because views are recycled; the lambda must capture this binding's
      // position, not the one the view first showed.
      View.OnClickListener handler = v -> onItemClicked(position, v);

      textView.setOnClickListener(handler);
      checkBox.setOnClickListener(handler);

      checkBox.setChecked(activity.selectedIndex == position);
      textView.setText(itemData.toString());
   }

   public ModificacionViewHolder(PantallaRectificacionMasivaActivity activity) {
      super();
      this.activity = activity;
   }
}

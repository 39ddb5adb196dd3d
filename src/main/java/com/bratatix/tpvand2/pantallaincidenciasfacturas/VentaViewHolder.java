/*
 * Binds one preview row showing an invoice's original number, total and client beside its
 * rectified values. A tap on any cell makes that invoice the model's sourceId and reruns
 * previsualizar, which rebuilds the model rows and refreshes the lists. bind then ticks only the
 * row whose invoiceId matches sourceId, so the checkbox acts as a single-choice marker.
 */
package com.bratatix.tpvand2.pantallaincidenciasfacturas;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.migration.ViewHelper;
import app.rectify.DisplayRow;

import com.bratatix.winex_pda3.R;

import adapters.BaseListAdapter;

public class VentaViewHolder extends BaseListAdapter<DisplayRow> {
   CheckBox checkBox;
   TextView numeroView;
   TextView rectificadoNumView;
   TextView totalView;
   TextView rectificadoTotalView;
   TextView clienteView;
   TextView rectificadoClienteView;

   final PantallaRectificacionMasivaActivity activity;

   private void onRowClicked(DisplayRow row, View v) {
      activity.model.sourceId = row.invoiceId;
      activity.previsualizar();
   }

   @Override
   public void initView(Context ctx, View view, int listPosition) {
      ViewHelper.setupRow(view);
      checkBox = view.findViewById(R.id.selected);
      checkBox.setVisibility(View.VISIBLE);

      numeroView = view.findViewById(R.id.numero);
      rectificadoNumView = view.findViewById(R.id.rectificado_num);
      totalView = view.findViewById(R.id.total);
      rectificadoTotalView = view.findViewById(R.id.rectificado_total);
      clienteView = view.findViewById(R.id.cliente);
      rectificadoClienteView = view.findViewById(R.id.rectificado_cliente);

      // Gathered in an array only so that all six cells get the same default typeface.
      TextView[] tviews = new TextView[]{
         numeroView,
         rectificadoNumView,
         totalView,
         rectificadoTotalView,
         clienteView,
         rectificadoClienteView
      };

      for (int i = 0; i < tviews.length; ++i) {
         tviews[i].setTypeface(Typeface.DEFAULT);
      }
   }

   @Override
   public void bind(int position, DisplayRow row) {
      // One handler per bind, capturing this row, goes on the box and on all six cells, so a tap
      // anywhere on the row selects it; recycled views always carry the current row's handler.
      View.OnClickListener handler = v -> onRowClicked(row, v);
      checkBox.setOnClickListener(handler);
      numeroView.setOnClickListener(handler);
      rectificadoNumView.setOnClickListener(handler);
      totalView.setOnClickListener(handler);
      rectificadoTotalView.setOnClickListener(handler);
      clienteView.setOnClickListener(handler);
      rectificadoClienteView.setOnClickListener(handler);

      // The ticked state comes from the model, not from the tap itself, so once previsualizar
      // refreshes the list only the chosen invoice stays ticked.
      checkBox.setChecked(activity.model.sourceId == row.invoiceId);

      numeroView.setText(row.originalNumber);
      rectificadoNumView.setText(row.newNumber);
      totalView.setText(row.originalTotal);
      rectificadoTotalView.setText(row.newTotal);
      clienteView.setText(row.originalClient);
      rectificadoClienteView.setText(row.newClient);
   }

   public VentaViewHolder(PantallaRectificacionMasivaActivity activity) {
      super();
      this.activity = activity;
   }
}

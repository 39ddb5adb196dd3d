/*
 * Binds one invoice row: initView looks up the checkbox and five text cells once, and bind paints
 * them with the item's FacturaColors and fills them from the FacturaItem. Ticking the checkbox
 * goes through applySelection, which passes the change to the owning activity's presenter and has
 * the activity redraw the list. Selection therefore lives in the item and presenter, not in the
 * checkbox.
 */
package com.bratatix.tpvand2.pantallaincidenciasfacturas;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.migration.ViewHelper;

import com.bratatix.winex_pda3.R;

import invoicing.submission.FacturaColors;
import invoicing.submission.FacturaItem;

import adapters.BaseListAdapter;

public class FacturaViewHolder extends BaseListAdapter<FacturaItem> {
   View rowView;
   CheckBox selectedCheck;
   TextView numeroView;
   TextView fechaView;
   TextView totalView;
   TextView exportadoView;
   TextView subidoView;

   @Override
   public void initView(Context ctx, View view, int listPosition) {
      rowView = view;
      selectedCheck = view.findViewById(R.id.selected);
      numeroView = view.findViewById(R.id.numero);
      fechaView = view.findViewById(R.id.fecha);
      totalView = view.findViewById(R.id.total);
      exportadoView = view.findViewById(R.id.exportado);
      subidoView = view.findViewById(R.id.subido);

      final FacturaViewHolder holder = this;
      // This listener also fires when bind calls setChecked on a recycled row, so applySelection
      // must tell real user changes apart from rebinding.
      selectedCheck.setOnCheckedChangeListener((b, c) -> holder.onCheckedChanged(b, c));

      ViewHelper.setupRow(view);
      selectedCheck.setVisibility(View.VISIBLE);
      numeroView.setTypeface(Typeface.DEFAULT);
      fechaView.setTypeface(Typeface.DEFAULT);
      totalView.setTypeface(Typeface.DEFAULT);
      exportadoView.setTypeface(Typeface.DEFAULT);
      subidoView.setTypeface(Typeface.DEFAULT);
   }

   FacturaItem item;

   @Override
   @SuppressWarnings("deprecation")
   public void bind(int position, FacturaItem factura) {
      // Assigned before setChecked below, so a listener call fired by that setChecked sees
      // item.selected equal to the new state and does nothing.
      this.item = factura;

      FacturaColors colors = factura.colors;
      int cellBackground = colors.backgroundColor;
      int textColor = colors.textColor;

      rowView.setBackgroundDrawable(new ColorDrawable(cellBackground));

      selectedCheck.setTextColor(textColor);

      // setButtonTintList needs API 21; older devices keep the default checkbox tint.
      if (Build.VERSION.SDK_INT >= 21) {
         // A single empty state set matches every state, so the box is tinted textColor whether
         // checked, pressed or disabled.
         ColorStateList csl = new ColorStateList(
            new int[][]{
               new int[]{}
            },
            new int[]{
               textColor
            }
         );
         selectedCheck.setButtonTintList(csl);
      }
      numeroView.setTextColor(textColor);
      fechaView.setTextColor(textColor);
      totalView.setTextColor(textColor);
      exportadoView.setTextColor(textColor);
      subidoView.setTextColor(textColor);

      selectedCheck.setChecked(factura.selected);
      numeroView.setText(factura.numero);
      fechaView.setText(factura.fecha);
      totalView.setText(factura.total);
      exportadoView.setText(factura.exportado);
      subidoView.setText(factura.subido);
   }

   void applySelection(boolean selected) {
      // Rebinding can flip the box to the item's own state and fire the listener; this check keeps
      // that from reaching the presenter and redrawing the list again.
      if (item.selected != selected) {
         activity.presenter.setSelected(item, selected);
         activity.refreshList();
      }
   }

   final PantallaIncidenciasFacturasActivity activity;

   public FacturaViewHolder(PantallaIncidenciasFacturasActivity activity) {
      super();
      this.activity = activity;
   }

   private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      applySelection(isChecked);
   }
}

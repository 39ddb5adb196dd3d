package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.model.Parametro;

import app.migration.ViewHelper;

import com.bratatix.winex_pda3.R;

import adapters.BaseListAdapter;

import fenmerex.android.views.CustomCheckBox;

/**
 * Binds one Parametro row. Selection is kept in the activity's selecPorMaquina, keyed by database id,
 * so it does not depend on which view shows the row.
 */
public class ParametrosRowHolder extends BaseListAdapter<Parametro> {
   ViewGroup rootView;
   CustomCheckBox checkBox;
   TextView nameLabel;
   TextView activeLabel;
   TextView valueLabel;
   TextView notesLabel;
   TextView postLabel;
   private Parametro item;
   final ParametrosActivity activity;

   /**
    * Checking adds the id. Unchecking removes it and also sets the activity's satSelectedCheck to
    * unchecked. In both cases the buttons are then refreshed.
    */
   private void onCheckChanged(Parametro parametro, CompoundButton button, boolean checked) {
      if (checked) {
         this.activity.selecPorMaquina.add(parametro.getDbId());
      } else {
         this.activity.selecPorMaquina.remove(parametro.getDbId());
         this.activity.satSelectedCheck.setCheckedState(false, true);
      }

      this.activity.updateButtons();
   }

   @Override
   public void initView(Context context, View view, int position) {
      this.rootView = (ViewGroup)view.findViewById(R.id.root);
      this.checkBox = (CustomCheckBox)view.findViewById(R.id.satSelectedCheck);
      this.nameLabel = (TextView)view.findViewById(R.id.nombreLabel);
      this.activeLabel = (TextView)view.findViewById(R.id.activoLabel);
      this.valueLabel = (TextView)view.findViewById(R.id.valorLabel);
      this.notesLabel = (TextView)view.findViewById(R.id.observacionesLabel);
      this.postLabel = (TextView)view.findViewById(R.id.puestoLabel);
      // Styling happens in initView, not in bind, so it is not repeated each time a row is filled.
      AppUtils.styleTree((ViewGroup)view, true, Database.colorTextGray, Database.colorWhite);
      ViewHelper.styleView(view);
   }

   @Override
   public void bind(int position, Parametro parametro) {
      this.item = parametro;
      // The check state comes from selecPorMaquina because row views are reused. The box is then made
      // INVISIBLE, which keeps its space.
      this.checkBox.setCheckedState(this.activity.selecPorMaquina.contains(parametro.getDbId()), true);
      this.checkBox.setVisibility(View.INVISIBLE);
      this.nameLabel.setText(parametro.getClave());
      boolean activo = parametro.isActivo();
      TextView label = this.activeLabel;
      String text;
      if (activo) {
         text = "SI";
      } else {
         text = "NO";
      }

      label.setText(text);
      this.valueLabel.setText(parametro.getValor());
      this.notesLabel.setText(parametro.getObservaciones());
      if (parametro.getPuesto() == 0) {
         this.postLabel.setText("TODOS");
      } else {
         TextView puestoLabel = this.postLabel;
         StringBuilder builder = new StringBuilder();
         text = builder.append("").append(parametro.getPuesto()).toString();
         puestoLabel.setText(text);
      }

      ViewGroup root = this.rootView;
      // findViewById returns null when the layout has no root id, so the click is wired only when
      // that view exists.
      if (root != null) {
         root.setOnClickListener(view -> onItemClick(parametro, view));
      }

      // The listener is attached after the check state is set. It is replaced on every bind so
      // that it captures the current parametro.
      this.checkBox.setOnCheckedChangeListener((button, checked) -> {
         onCheckChanged(parametro, button, checked);
      });
   }

   public ParametrosRowHolder(ParametrosActivity activity) {
      this.activity = activity;
   }

   private void onItemClick(Parametro parametro, View view) {
      this.activity.openParametro(parametro);
   }
}

/*
 * Switches corregir_ivas between two arrangements when its checkbox changes. Checked hides
 * ly_iva_actual and ly_iva_deseado and shows ivaPanel. Inside ivaView it shows CIVA_AT and hides
 * MOTIVO and IMPORTE. Unchecked reverses all six views. Both branches set every one of these
 * views, so the result depends only on the new checked state, not on the previous one.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

class IvaModeCheckListener implements CompoundButton.OnCheckedChangeListener {
  final corregir_ivas owner;

  @Override
  public void onCheckedChanged(CompoundButton btn, boolean checked) {
    if (checked) {
      ((LinearLayout) owner.findViewById(R.id.ly_iva_actual)).setVisibility(View.GONE);
      ((LinearLayout) owner.findViewById(R.id.ly_iva_deseado)).setVisibility(View.GONE);
      owner.ivaPanel.setVisibility(View.VISIBLE);
      ((TextView) owner.ivaView.findViewById(R.id.CIVA_AT)).setVisibility(View.VISIBLE);
      ((TextView) owner.ivaView.findViewById(R.id.MOTIVO)).setVisibility(View.GONE);
      ((TextView) owner.ivaView.findViewById(R.id.IMPORTE)).setVisibility(View.GONE);
      ((TextView) owner.ivaView.findViewById(R.id.CIVA_AT)).setVisibility(View.VISIBLE);
    } else {
      ((LinearLayout) owner.findViewById(R.id.ly_iva_actual)).setVisibility(View.VISIBLE);
      ((LinearLayout) owner.findViewById(R.id.ly_iva_deseado)).setVisibility(View.VISIBLE);
      ((TextView) owner.ivaView.findViewById(R.id.MOTIVO)).setVisibility(View.VISIBLE);
      ((TextView) owner.ivaView.findViewById(R.id.IMPORTE)).setVisibility(View.VISIBLE);
      ((TextView) owner.ivaView.findViewById(R.id.CIVA_AT)).setVisibility(View.GONE);
      owner.ivaPanel.setVisibility(View.GONE);
    }
  }

  IvaModeCheckListener(corregir_ivas owner) {
    this.owner = owner;
  }
}

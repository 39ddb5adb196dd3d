package com.bratatix.tpvand2.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the hide button: calls the dialog's onOcultarClick.
 */
class OcultarClickListener extends DebouncingOnClickListener {
  final MasOpcionesPedidosDialog_ViewBinding binding;
  final MasOpcionesPedidosDialog target;

  OcultarClickListener(MasOpcionesPedidosDialog_ViewBinding binding, MasOpcionesPedidosDialog target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.onOcultarClick();
  }
}

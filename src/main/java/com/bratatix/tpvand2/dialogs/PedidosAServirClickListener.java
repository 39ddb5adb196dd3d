/*
 * Forwards a debounced click on the bound view to the dialog's onPedidosAServirClick; the binding
 * and the dialog are set once in the constructor, and doClick ignores the clicked view.
 */
package com.bratatix.tpvand2.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the orders-to-serve button: calls the dialog's onPedidosAServirClick.
 */
class PedidosAServirClickListener extends DebouncingOnClickListener {
  final MasOpcionesPedidosDialog_ViewBinding binding;
  final MasOpcionesPedidosDialog target;

  PedidosAServirClickListener(MasOpcionesPedidosDialog_ViewBinding binding, MasOpcionesPedidosDialog target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.onPedidosAServirClick();
  }
}

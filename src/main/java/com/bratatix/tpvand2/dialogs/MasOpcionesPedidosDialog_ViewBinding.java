/*
 * Wires MasOpcionesPedidosDialog's four buttons to its click handlers. The constructor finds each
 * button in the source view, keeps it in a field and attaches a listener built from this binding
 * and the dialog. findRequiredView makes a layout missing any of these ids fail during
 * construction, and the description string names the handler that needed it. unbind is single-use
 * and detaches every listener so the buttons no longer reference the dialog.
 */
package com.bratatix.tpvand2.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class MasOpcionesPedidosDialog_ViewBinding implements Unbinder {
  private MasOpcionesPedidosDialog target;

  private View pedidosACentralButtonView;

  private View pedidosAOtroPuntoButtonView;

  private View pedidosAServirButtonView;

  private View ocultarButtonView;

  public MasOpcionesPedidosDialog_ViewBinding(MasOpcionesPedidosDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pedidosACentralButton, "method 'onPedidosACentralClick'");
    pedidosACentralButtonView = view;
    view.setOnClickListener(new PedidosACentralClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.pedidosAOtroPuntoButton, "method 'onPedidosAOtroPuntoClick'");
    pedidosAOtroPuntoButtonView = view;
    view.setOnClickListener(new PedidosAOtroPuntoClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.pedidosAServirButton, "method 'onPedidosAServirClick'");
    pedidosAServirButtonView = view;
    view.setOnClickListener(new PedidosAServirClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ocultarButton, "method 'onOcultarClick'");
    ocultarButtonView = view;
    view.setOnClickListener(new OcultarClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Guards against a second unbind; after the first call, target is null and the button fields
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    pedidosACentralButtonView.setOnClickListener(null);
    pedidosACentralButtonView = null;
    pedidosAOtroPuntoButtonView.setOnClickListener(null);
    pedidosAOtroPuntoButtonView = null;
    pedidosAServirButtonView.setOnClickListener(null);
    pedidosAServirButtonView = null;
    ocultarButtonView.setOnClickListener(null);
    ocultarButtonView = null;
  }
}

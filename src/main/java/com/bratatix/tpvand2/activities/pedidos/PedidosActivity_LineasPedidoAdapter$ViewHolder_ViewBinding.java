/*
 * Fills the seven order-line row fields of the holder by looking up each id in the row view with a
 * type check. `unbind()` nulls those fields again. No listeners are attached here.
 */
package com.bratatix.tpvand2.activities.pedidos;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class PedidosActivity_LineasPedidoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PedidosActivity_LineasPedidoAdapter$ViewHolder target;

  public PedidosActivity_LineasPedidoAdapter$ViewHolder_ViewBinding(PedidosActivity_LineasPedidoAdapter$ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the widget is not of the
    // requested class.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.articuloText = Utils.findRequiredViewAsType(source, R.id.articuloText, "field 'articuloText'", TextView.class);
    target.cantidadText = Utils.findRequiredViewAsType(source, R.id.cantidadText, "field 'cantidadText'", TextView.class);
    target.cantidadEnviadaText = Utils.findRequiredViewAsType(source, R.id.cantidadEnviadaText, "field 'cantidadEnviadaText'", TextView.class);
    target.costeText = Utils.findRequiredViewAsType(source, R.id.costeText, "field 'costeText'", TextView.class);
    target.importeText = Utils.findRequiredViewAsType(source, R.id.importeText, "field 'importeText'", TextView.class);
    target.detalleText = Utils.findRequiredViewAsType(source, R.id.detalleText, "field 'detalleText'", TextView.class);
  }

  @Override
  public void unbind() {
    PedidosActivity_LineasPedidoAdapter$ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.articuloText = null;
    target.cantidadText = null;
    target.cantidadEnviadaText = null;
    target.costeText = null;
    target.importeText = null;
    target.detalleText = null;
  }
}

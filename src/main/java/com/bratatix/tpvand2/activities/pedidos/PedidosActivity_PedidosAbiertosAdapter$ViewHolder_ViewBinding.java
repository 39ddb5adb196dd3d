/*
 * Fills the six open-order row fields of the holder by id and type from the row view. `unbind()`
 * nulls them again; no listeners are involved.
 */
package com.bratatix.tpvand2.activities.pedidos;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class PedidosActivity_PedidosAbiertosAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PedidosActivity_PedidosAbiertosAdapter$ViewHolder target;

  public PedidosActivity_PedidosAbiertosAdapter$ViewHolder_ViewBinding(PedidosActivity_PedidosAbiertosAdapter$ViewHolder target, View source) {
    this.target = target;

    target.serieNumeroText = Utils.findRequiredViewAsType(source, R.id.serieNumeroText, "field 'serieNumeroText'", TextView.class);
    target.observacionesText = Utils.findRequiredViewAsType(source, R.id.observacionesText, "field 'observacionesText'", TextView.class);
    target.almacenOrigenText = Utils.findRequiredViewAsType(source, R.id.almacenOrigenText, "field 'almacenOrigenText'", TextView.class);
    target.almacenDestinoText = Utils.findRequiredViewAsType(source, R.id.almacenDestinoText, "field 'almacenDestinoText'", TextView.class);
    target.fechaText = Utils.findRequiredViewAsType(source, R.id.fechaText, "field 'fechaText'", TextView.class);
    // totalText is read from R.id.importeText, so the row layout needs that id for the total.
    target.totalText = Utils.findRequiredViewAsType(source, R.id.importeText, "field 'totalText'", TextView.class);
  }

  @Override
  public void unbind() {
    PedidosActivity_PedidosAbiertosAdapter$ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serieNumeroText = null;
    target.observacionesText = null;
    target.almacenOrigenText = null;
    target.almacenDestinoText = null;
    target.fechaText = null;
    target.totalText = null;
  }
}

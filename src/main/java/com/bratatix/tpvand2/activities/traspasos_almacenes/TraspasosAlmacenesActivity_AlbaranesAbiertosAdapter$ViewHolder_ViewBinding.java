/*
 * Fills and clears the six TextView fields of the open albaranes row holder. The constructor finds
 * each view under the row root by id, and ButterKnife's Utils throws when an id is missing or the
 * view is not a TextView. unbind nulls the same fields and may run only once.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class TraspasosAlmacenesActivity_AlbaranesAbiertosAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call sees null and throws IllegalStateException.
   */
  private TraspasosAlmacenesActivity_AlbaranesAbiertosAdapter$ViewHolder target;

  public TraspasosAlmacenesActivity_AlbaranesAbiertosAdapter$ViewHolder_ViewBinding(TraspasosAlmacenesActivity_AlbaranesAbiertosAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.fechaText = Utils.findRequiredViewAsType(source, R.id.fechaText, "field 'fechaText'", TextView.class);
    target.nombreText = Utils.findRequiredViewAsType(source, R.id.nombreText, "field 'nombreText'", TextView.class);
    target.observacionesText = Utils.findRequiredViewAsType(source, R.id.observacionesText, "field 'observacionesText'", TextView.class);
    target.almacenOrigenText = Utils.findRequiredViewAsType(source, R.id.almacenOrigenText, "field 'almacenOrigenText'", TextView.class);
    target.almacenDestinoText = Utils.findRequiredViewAsType(source, R.id.almacenDestinoText, "field 'almacenDestinoText'", TextView.class);
    // totalText is looked up under R.id.importeText, the same id as the @BindView on the holder's
    // field.
    target.totalText = Utils.findRequiredViewAsType(source, R.id.importeText, "field 'totalText'", TextView.class);
  }

  @Override
  public void unbind() {
    TraspasosAlmacenesActivity_AlbaranesAbiertosAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners are registered by this binding, so clearing the fields is all unbind has to do.
    target.fechaText = null;
    target.nombreText = null;
    target.observacionesText = null;
    target.almacenOrigenText = null;
    target.almacenDestinoText = null;
    target.totalText = null;
  }
}

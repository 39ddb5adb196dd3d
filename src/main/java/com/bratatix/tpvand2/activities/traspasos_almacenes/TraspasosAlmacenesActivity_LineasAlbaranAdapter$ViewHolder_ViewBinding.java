/*
 * Binds and releases the six views of an albaran line row holder: one CheckBox and five TextViews.
 * The constructor looks up each id under the row root, and ButterKnife's Utils throws when a view
 * is missing or of another type. unbind sets the same fields back to null.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class TraspasosAlmacenesActivity_LineasAlbaranAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so calling unbind twice throws IllegalStateException.
   */
  private TraspasosAlmacenesActivity_LineasAlbaranAdapter$ViewHolder target;

  public TraspasosAlmacenesActivity_LineasAlbaranAdapter$ViewHolder_ViewBinding(TraspasosAlmacenesActivity_LineasAlbaranAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.articuloText = Utils.findRequiredViewAsType(source, R.id.articuloText, "field 'articuloText'", TextView.class);
    target.cantidadText = Utils.findRequiredViewAsType(source, R.id.cantidadText, "field 'cantidadText'", TextView.class);
    target.costeText = Utils.findRequiredViewAsType(source, R.id.costeText, "field 'costeText'", TextView.class);
    target.importeText = Utils.findRequiredViewAsType(source, R.id.importeText, "field 'importeText'", TextView.class);
    target.detalleText = Utils.findRequiredViewAsType(source, R.id.detalleText, "field 'detalleText'", TextView.class);
  }

  /**
   * Only the fields are cleared here; the checkbox and row listeners set by bindLinea stay on
   * their views.
   */
  @Override
  public void unbind() {
    TraspasosAlmacenesActivity_LineasAlbaranAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.articuloText = null;
    target.cantidadText = null;
    target.costeText = null;
    target.importeText = null;
    target.detalleText = null;
  }
}

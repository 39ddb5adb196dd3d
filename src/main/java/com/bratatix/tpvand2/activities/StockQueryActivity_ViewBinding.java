/*
 * Binds StockQueryActivity's query controls, result list and column-header labels into the
 * activity's fields by looking up each id in source. Only the launch button gets a listener, built
 * from this binding and the activity, so it is the one view this binding keeps a reference to.
 * unbind may run only once; it nulls all 23 fields and detaches that listener.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class StockQueryActivity_ViewBinding implements Unbinder {
  private StockQueryActivity target;

  /**
   * Kept so unbind can remove the launch listener after target.launchButton has been nulled.
   */
  private View launchButtonView;

  public StockQueryActivity_ViewBinding(StockQueryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text is
    // what that error names.
    target.showTiposButton = Utils.findRequiredViewAsType(source, R.id.showTiposButton, "field 'showTiposButton'", Button.class);
    target.familiaSpinner = Utils.findRequiredViewAsType(source, R.id.familiaSpinner, "field 'familiaSpinner'", Spinner.class);
    target.almacenSpinner = Utils.findRequiredViewAsType(source, R.id.almacenSpinner, "field 'almacenSpinner'", Spinner.class);
    target.tipoValoracionSpinner = Utils.findRequiredViewAsType(source, R.id.tipoValoracionSpinner, "field 'tipoValoracionSpinner'", Spinner.class);
    target.nombreEdit = Utils.findRequiredViewAsType(source, R.id.nombreEdit, "field 'nombreEdit'", EditText.class);
    target.soloBajoMinimosCheck = Utils.findRequiredViewAsType(source, R.id.soloBajoMinimosCheck, "field 'soloBajoMinimosCheck'", CheckBox.class);
    target.totalizarAlmacenesCheck = Utils.findRequiredViewAsType(source, R.id.totalizarAlmacenesCheck, "field 'totalizarAlmacenesCheck'", CheckBox.class);
    // The field name drops "EnValoracion" from the id, while the quoted name keeps it.
    target.computarComprasConPrecioCeroCheck = Utils.findRequiredViewAsType(source, R.id.computarComprasConPrecioCeroEnValoracionCheck, "field 'computarComprasConPrecioCeroEnValoracionCheck'", CheckBox.class);
    target.refProvEdit = Utils.findRequiredViewAsType(source, R.id.refProvEdit, "field 'refProvEdit'", EditText.class);
    target.soloConMovimientosCheck = Utils.findRequiredViewAsType(source, R.id.soloConMovimientosCheck, "field 'soloConMovimientosCheck'", CheckBox.class);
    target.soloConStockNoCeroCheck = Utils.findRequiredViewAsType(source, R.id.soloConStockNoCeroCheck, "field 'soloConStockNoCeroCheck'", CheckBox.class);
    target.fechaEdit = Utils.findRequiredViewAsType(source, R.id.fechaEdit, "field 'fechaEdit'", EditText.class);
    // The launch button is needed both as a field and for its listener, so it is fetched uncast,
    // cast for the field, and kept uncast.
    view = Utils.findRequiredView(source, R.id.launchButton, "field 'launchButton' and method 'onLaunchButtonClick'");
    target.launchButton = Utils.castView(view, R.id.launchButton, "field 'launchButton'", Button.class);
    launchButtonView = view;
    view.setOnClickListener(new StockQueryLaunchClickListener(this, target));
    target.stockListHeaderGroup = Utils.findRequiredViewAsType(source, R.id.stockListHeaderGroup, "field 'stockListHeaderGroup'", LinearLayout.class);
    target.stockList = Utils.findRequiredViewAsType(source, R.id.stockList, "field 'stockList'", ListView.class);
    // The header labels' quoted names, such as 'headerAlmacen' for almacenView, differ from the
    // field names, so a missing-view error cites the quoted names.
    target.almacenView = Utils.findRequiredViewAsType(source, R.id.almacen, "field 'headerAlmacen'", TextView.class);
    target.idView = Utils.findRequiredViewAsType(source, R.id.id, "field 'headerId'", TextView.class);
    target.nombreView = Utils.findRequiredViewAsType(source, R.id.nombre, "field 'headerNombre'", TextView.class);
    target.tallaView = Utils.findRequiredViewAsType(source, R.id.talla, "field 'headerTalla'", TextView.class);
    target.colorView = Utils.findRequiredViewAsType(source, R.id.color, "field 'headerColor'", TextView.class);
    target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'headerStock'", TextView.class);
    target.stockMinimoView = Utils.findRequiredViewAsType(source, R.id.stockMinimo, "field 'headerStockMinimo'", TextView.class);
    target.valoracionView = Utils.findRequiredViewAsType(source, R.id.valoracion, "field 'headerValoracion'", TextView.class);
  }

  @Override
  public void unbind() {
    StockQueryActivity target = this.target;
    // A null target means unbind already ran; clearing it first makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This nulling follows the lookups in the constructor, so a field added there needs a matching
    // line here.
    target.showTiposButton = null;
    target.familiaSpinner = null;
    target.almacenSpinner = null;
    target.tipoValoracionSpinner = null;
    target.nombreEdit = null;
    target.soloBajoMinimosCheck = null;
    target.totalizarAlmacenesCheck = null;
    target.computarComprasConPrecioCeroCheck = null;
    target.refProvEdit = null;
    target.soloConMovimientosCheck = null;
    target.soloConStockNoCeroCheck = null;
    target.fechaEdit = null;
    target.launchButton = null;
    target.stockListHeaderGroup = null;
    target.stockList = null;
    target.almacenView = null;
    target.idView = null;
    target.nombreView = null;
    target.tallaView = null;
    target.colorView = null;
    target.stockView = null;
    target.stockMinimoView = null;
    target.valoracionView = null;

    // This is the only listener this binding installed, so it is the only one to detach.
    launchButtonView.setOnClickListener(null);
    launchButtonView = null;
  }
}

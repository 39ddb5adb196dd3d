/*
 * Wires the warehouse-transfer screen's widgets from an inflated layout into fields of a
 * TraspasosAlmacenesActivity, attaches their text and click listeners, and undoes all of it on
 * unbind. The constructor looks up each id in source, casts the view and assigns it. It also keeps
 * every view that received a listener in a private field of this binding. The constructor must
 * finish before the activity reads any bound field. unbind nulls the 23 activity fields, detaches
 * the two text watchers and 13 click listeners through the kept views, and can succeed only once
 * per binding.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

@SuppressWarnings("ALL")
public class TraspasosAlmacenesActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity being populated. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private TraspasosAlmacenesActivity target;

  /**
   * This view is kept with its watcher so unbind can remove the exact same TextWatcher instance.
   * removeTextChangedListener matches by object, so a fresh watcher would not detach this one.
   */
  private View nombreEditView;

  private TextWatcher nombreEditTextWatcher;

  private View buscarArticulosEditView;

  @SuppressWarnings("deprecation")
  private TextWatcher buscarArticulosEditTextWatcher;

  /**
   * Views bound only to a click handler have no activity field, so these private fields are the
   * only way unbind can reach them to clear their listeners.
   */
  private View deleteLineView;

  private View deleteAlbaranView;

  private View finalizarButtonView;

  private View saveView;

  private View proveedorView;

  private View hideAlbaranesAbiertosView;

  private View cambiarObservacionesView;

  private View openBuscarArticulosView;

  private View almacenDestinoButtonView;

  private View almacenOrigenButtonView;

  private View verStockButtonView;

  private View exitView;

  private View showAlbaranesAbiertosView;

  @SuppressWarnings("deprecation")
  public TraspasosAlmacenesActivity_ViewBinding(TraspasosAlmacenesActivity target, View source) {
    this.target = target;

    // This scratch reference is reused for each view that needs both a field assignment and a
    // listener, or a listener alone.
    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the given
    // class. The quoted description names the field, so the error points at it.
    target.familiasGrid = Utils.findRequiredViewAsType(source, R.id.LinearLay_fam, "field 'familiasGrid'", GridView.class);
    target.articulosGrid = Utils.findRequiredViewAsType(source, R.id.LinearLay_art, "field 'articulosGrid'", GridView.class);
    target.albaranesAbiertosList = Utils.findRequiredViewAsType(source, R.id.list_cuentas, "field 'albaranesAbiertosList'", ListView.class);
    target.lineasAlbaranList = Utils.findRequiredViewAsType(source, R.id.list_cuenta, "field 'lineasAlbaranList'", ListView.class);
    target.proveedorText = Utils.findRequiredViewAsType(source, R.id.TV_NOM_CLIENTE, "field 'proveedorText'", TextView.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.TV_TOTAL, "field 'totalText'", TextView.class);
    target.observacionesText = Utils.findRequiredViewAsType(source, R.id.TV_NOMBRECUENTA, "field 'observacionesText'", TextView.class);
    // The view is fetched as a plain View first so that one reference can be cast for the field,
    // cached for unbind and given a listener. The description also names onSerieNumeroChanged as
    // the bound method.
    view = Utils.findRequiredView(source, R.id.ET_N_FACTURA, "field 'nombreEdit' and method 'onSerieNumeroChanged'");
    target.nombreEdit = Utils.castView(view, R.id.ET_N_FACTURA, "field 'nombreEdit'", EditText.class);
    nombreEditView = view;
    // The watcher is created with both this binding and the target. The cast on the next line is
    // needed because view is typed as View and addTextChangedListener is declared on TextView,
    // which EditText extends.
    nombreEditTextWatcher = new SerieNumeroTextWatcher(this,target);
    ((TextView) view).addTextChangedListener(nombreEditTextWatcher);
    target.fechaEdit = Utils.findRequiredViewAsType(source, R.id.ET_FECHA_FAC, "field 'fechaEdit'", EditText.class);
    target.albaranesAbiertosLayout = Utils.findRequiredViewAsType(source, R.id.LL_PENDIENTES, "field 'albaranesAbiertosLayout'", LinearLayout.class);
    target.botoneraLayout = Utils.findRequiredViewAsType(source, R.id.LinearLayout222, "field 'botoneraLayout'", LinearLayout.class);
    target.articulosFamiliasLayout = Utils.findRequiredViewAsType(source, R.id.Linearfamartbot, "field 'articulosFamiliasLayout'", LinearLayout.class);
    // This follows the same pattern as the name edit: the cast button is stored on the activity,
    // and the uncast view is cached so unbind can clear its click listener.
    view = Utils.findRequiredView(source, R.id.Button_ticket, "field 'finalizarButton' and method 'onFinalizarClick'");
    target.finalizarButton = Utils.castView(view, R.id.Button_ticket, "field 'finalizarButton'", Button.class);
    finalizarButtonView = view;
    view.setOnClickListener(new FinalizarClickListener(this,target));

    target.buscarArticulosLayout = Utils.findRequiredViewAsType(source, R.id.LY_BUSCAR_ARTICULOS, "field 'buscarArticulosLayout'", LinearLayout.class);

    // The search edit gets its own watcher instance, kept separately from the name edit's watcher,
    // so each can be removed from its own view.
    view = Utils.findRequiredView(source, R.id.et_buscar_articulos, "field 'buscarArticulosEdit' and method 'onBuscarArticulosEditTextChange'");
    target.buscarArticulosEdit = Utils.castView(view, R.id.et_buscar_articulos, "field 'buscarArticulosEdit'", EditText.class);
    buscarArticulosEditView = view;
    buscarArticulosEditTextWatcher = new BuscarArticulosTextWatcher(this,target);
    ((TextView) view).addTextChangedListener(buscarArticulosEditTextWatcher);

    target.almacenDestinoNombreText = Utils.findRequiredViewAsType(source, R.id.TextView02, "field 'almacenDestinoNombreText'", TextView.class);
    target.almacenOrigenNombreText = Utils.findRequiredViewAsType(source, R.id.TextView02o, "field 'almacenOrigenNombreText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.BT_ALMACEN, "field 'almacenDestinoButton' and method 'onAlmacenDestinoChangeButtonClick'");
    target.almacenDestinoButton = Utils.castView(view, R.id.BT_ALMACEN, "field 'almacenDestinoButton'", Button.class);
    almacenDestinoButtonView = view;
    view.setOnClickListener(new AlmacenDestinoClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.BT_ALMACEN_ORIGEN, "field 'almacenOrigenButton' and method 'onAlmacenOrigenChangeButtonClick'");
    target.almacenOrigenButton = Utils.castView(view, R.id.BT_ALMACEN_ORIGEN, "field 'almacenOrigenButton'", Button.class);
    almacenOrigenButtonView = view;
    view.setOnClickListener(new AlmacenOrigenClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.Button_comensales, "field 'verStockButton' and method 'onVerStockButtonClick'");
    target.verStockButton = Utils.castView(view, R.id.Button_comensales, "field 'verStockButton'", Button.class);
    verStockButtonView = view;
    view.setOnClickListener(new VerStockClickListener(this,target));

    target.stockCantidadText = Utils.findRequiredViewAsType(source, R.id.stockCantidadText, "field 'stockCantidadText'", TextView.class);
    target.stockArticuloText = Utils.findRequiredViewAsType(source, R.id.stockArticuloText, "field 'stockArticuloText'", TextView.class);
    target.stockLabelLayout = Utils.findRequiredViewAsType(source, R.id.stockLabelLayout, "field 'stockLabelLayout'", LinearLayout.class);
    // From here on, views get a click listener but no activity field, so the description string
    // names only the handler method.
    view = Utils.findRequiredView(source, R.id.Button_borrar, "method 'onDeleteLineClick'");
    deleteLineView = view;
    view.setOnClickListener(new DeleteLineClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.Button_borrar_cuenta, "method 'onDeleteAlbaranClick'");
    deleteAlbaranView = view;
    view.setOnClickListener(new DeleteAlbaranClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.BT_PENDIENTE, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new SaveClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.Button02, "method 'onExitClick'");
    exitView = view;
    view.setOnClickListener(new ExitClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.BT_recuperar, "method 'onShowAlbaranesAbiertosClick'");
    showAlbaranesAbiertosView = view;
    view.setOnClickListener(new ShowAlbaranesAbiertosClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.BT_CLIENTES, "method 'onProveedorClick'");
    proveedorView = view;
    view.setOnClickListener(new ProveedorClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.BT_OCULTARPENDIENTES, "method 'onHideAlbaranesAbiertosClick'");
    hideAlbaranesAbiertosView = view;
    view.setOnClickListener(new HideAlbaranesAbiertosClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.Button_concepto, "method 'onCambiarObservacionesClick'");
    cambiarObservacionesView = view;
    view.setOnClickListener(new CambiarObservacionesClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.BT_BUSCAR, "method 'onOpenBuscarArticulosClick'");
    openBuscarArticulosView = view;
    view.setOnClickListener(new OpenBuscarArticulosClickListener(this,target));
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared so the rest of unbind can still
    // reach the activity.
    TraspasosAlmacenesActivity target = this.target;
    // A second unbind call fails here instead of reaching the null cached views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these references leaves the activity holding no views from this layout. Any activity
    // code that reads these fields after unbind sees null.
    target.familiasGrid = null;
    target.articulosGrid = null;
    target.albaranesAbiertosList = null;
    target.lineasAlbaranList = null;
    target.proveedorText = null;
    target.totalText = null;
    target.observacionesText = null;
    target.nombreEdit = null;
    target.fechaEdit = null;
    target.albaranesAbiertosLayout = null;
    target.botoneraLayout = null;
    target.articulosFamiliasLayout = null;
    target.finalizarButton = null;
    target.buscarArticulosLayout = null;
    target.buscarArticulosEdit = null;
    target.almacenDestinoNombreText = null;
    target.almacenOrigenNombreText = null;
    target.almacenDestinoButton = null;
    target.almacenOrigenButton = null;
    target.verStockButton = null;
    target.stockCantidadText = null;
    target.stockArticuloText = null;
    target.stockLabelLayout = null;

    ((TextView) nombreEditView).removeTextChangedListener(nombreEditTextWatcher);
    // Listener removal uses the binding's own cached views, not the activity fields nulled above,
    // so this order of steps still works.
    nombreEditTextWatcher = null;
    nombreEditView = null;
    // Passing null to setOnClickListener drops the listener created in the constructor. The cached
    // reference is then cleared as well.
    finalizarButtonView.setOnClickListener(null);
    finalizarButtonView = null;
    ((TextView) buscarArticulosEditView).removeTextChangedListener(buscarArticulosEditTextWatcher);
    buscarArticulosEditTextWatcher = null;
    buscarArticulosEditView = null;
    almacenDestinoButtonView.setOnClickListener(null);
    almacenDestinoButtonView = null;
    almacenOrigenButtonView.setOnClickListener(null);
    almacenOrigenButtonView = null;
    verStockButtonView.setOnClickListener(null);
    verStockButtonView = null;
    deleteLineView.setOnClickListener(null);
    deleteLineView = null;
    deleteAlbaranView.setOnClickListener(null);
    deleteAlbaranView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    showAlbaranesAbiertosView.setOnClickListener(null);
    showAlbaranesAbiertosView = null;
    proveedorView.setOnClickListener(null);
    proveedorView = null;
    hideAlbaranesAbiertosView.setOnClickListener(null);
    hideAlbaranesAbiertosView = null;
    cambiarObservacionesView.setOnClickListener(null);
    cambiarObservacionesView = null;
    openBuscarArticulosView.setOnClickListener(null);
    openBuscarArticulosView = null;
  }
}

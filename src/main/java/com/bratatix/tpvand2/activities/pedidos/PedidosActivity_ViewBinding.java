/*
 * Connects the views of the order screen layout to fields of PedidosActivity and attaches text
 * watchers and click listeners to some of them; unbind releases them all. The constructor looks up
 * every id under the given root view and stores typed references on the target. For each view with
 * a handler, it registers a listener object built from this binding and the target. The binding
 * keeps its own reference to every view that carries a listener, because unbind nulls the target's
 * fields first and still needs those views to detach the listeners. unbind may run only once per
 * binding.
 */
package com.bratatix.tpvand2.activities.pedidos;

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

public class PedidosActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a second unbind call
   * is detected and rejected.
   */
  private PedidosActivity target;

  /**
   * Each of these View fields holds the view a listener was attached to. Each TextWatcher field
   * holds the exact watcher instance that was added, so unbind can pass that same instance to
   * removeTextChangedListener; a new watcher object would not match the one registered.
   */
  private View serieEditView;

  private TextWatcher serieEditTextWatcher;

  private View numeroEditView;

  private TextWatcher numeroEditTextWatcher;

  private View avanzarEstadoButtonView;

  private View buscarArticulosEditView;

  private TextWatcher buscarArticulosEditTextWatcher;

  private View almacenDestinoButtonView;

  private View almacenOrigenButtonView;

  private View verStockButtonView;

  /**
   * The views from here down to openBuscarArticulosView carry only a click handler and have no
   * field on the target. This binding therefore holds the only reference unbind can use to clear
   * their listeners.
   */
  private View deleteLineView;

  private View deletePedidoView;

  private View saveView;

  private View exitView;

  private View showPedidosAbiertosView;

  private View proveedorView;

  private View hidePedidosAbiertosView;

  private View cambiarObservacionesView;

  private View openBuscarArticulosView;

  /**
   * Utils.findRequiredView and findRequiredViewAsType throw when an id is missing under source or
   * the view has the wrong type, and the quoted description goes into the message. A layout
   * lacking any of these views therefore fails here rather than later with a null field.
   */
  public PedidosActivity_ViewBinding(PedidosActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each view with a handler is found once, cast into the target field,
    // remembered in the matching binding field and then given its listener.
    View view;
    target.familiasGrid = Utils.findRequiredViewAsType(source, R.id.LinearLay_fam, "field 'familiasGrid'", GridView.class);
    target.articulosGrid = Utils.findRequiredViewAsType(source, R.id.LinearLay_art, "field 'articulosGrid'", GridView.class);
    target.pedidosAbiertosList = Utils.findRequiredViewAsType(source, R.id.list_cuentas, "field 'pedidosAbiertosList'", ListView.class);
    target.lineasPedidoList = Utils.findRequiredViewAsType(source, R.id.list_cuenta, "field 'lineasPedidoList'", ListView.class);
    target.proveedorText = Utils.findRequiredViewAsType(source, R.id.TV_NOM_CLIENTE, "field 'proveedorText'", TextView.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.TV_TOTAL, "field 'totalText'", TextView.class);
    target.observacionesText = Utils.findRequiredViewAsType(source, R.id.TV_NOMBRECUENTA, "field 'observacionesText'", TextView.class);
    // The description names both the field and the handler method 'onSerieNumeroChanged', which
    // numeroEdit's description also names.
    view = Utils.findRequiredView(source, R.id.ET_N_FACTURA, "field 'serieEdit' and method 'onSerieNumeroChanged'");
    target.serieEdit = Utils.castView(view, R.id.ET_N_FACTURA, "field 'serieEdit'", EditText.class);
    serieEditView = view;
    serieEditTextWatcher = new SerieTextWatcher(this, target);
    ((TextView) view).addTextChangedListener(serieEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.ET_FECHA_FAC, "field 'numeroEdit' and method 'onSerieNumeroChanged'");
    target.numeroEdit = Utils.castView(view, R.id.ET_FECHA_FAC, "field 'numeroEdit'", EditText.class);
    numeroEditView = view;
    numeroEditTextWatcher = new NumeroTextWatcher(this, target);
    ((TextView) view).addTextChangedListener(numeroEditTextWatcher);
    target.pedidosAbiertosLayout = Utils.findRequiredViewAsType(source, R.id.LL_PENDIENTES, "field 'pedidosAbiertosLayout'", LinearLayout.class);
    target.botoneraLayout = Utils.findRequiredViewAsType(source, R.id.LinearLayout222, "field 'botoneraLayout'", LinearLayout.class);
    target.articulosFamiliasLayout = Utils.findRequiredViewAsType(source, R.id.Linearfamartbot, "field 'articulosFamiliasLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.Button_ticket, "field 'avanzarEstadoButton' and method 'onAvanzarEstadoPedidoClick'");
    target.avanzarEstadoButton = Utils.castView(view, R.id.Button_ticket, "field 'avanzarEstadoButton'", Button.class);
    avanzarEstadoButtonView = view;
    view.setOnClickListener(new AvanzarEstadoClickListener(this, target));
    target.buscarArticulosLayout = Utils.findRequiredViewAsType(source, R.id.LY_BUSCAR_ARTICULOS, "field 'buscarArticulosLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_buscar_articulos, "field 'buscarArticulosEdit' and method 'onBuscarArticulosEditTextChange'");
    target.buscarArticulosEdit = Utils.castView(view, R.id.et_buscar_articulos, "field 'buscarArticulosEdit'", EditText.class);
    buscarArticulosEditView = view;
    buscarArticulosEditTextWatcher = new BuscarArticulosTextWatcher(this, target);
    ((TextView) view).addTextChangedListener(buscarArticulosEditTextWatcher);
    target.almacenDestinoNombreText = Utils.findRequiredViewAsType(source, R.id.TextView02, "field 'almacenDestinoNombreText'", TextView.class);
    target.almacenOrigenNombreText = Utils.findRequiredViewAsType(source, R.id.TextView02o, "field 'almacenOrigenNombreText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.BT_ALMACEN, "field 'almacenDestinoButton' and method 'onAlmacenDestinoChangeButtonClick'");
    target.almacenDestinoButton = Utils.castView(view, R.id.BT_ALMACEN, "field 'almacenDestinoButton'", Button.class);
    almacenDestinoButtonView = view;
    view.setOnClickListener(new AlmacenDestinoClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.BT_ALMACEN_ORIGEN, "field 'almacenOrigenButton' and method 'onAlmacenOrigenChangeButtonClick'");
    target.almacenOrigenButton = Utils.castView(view, R.id.BT_ALMACEN_ORIGEN, "field 'almacenOrigenButton'", Button.class);
    almacenOrigenButtonView = view;
    view.setOnClickListener(new AlmacenOrigenClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.Button_comensales, "field 'verStockButton' and method 'onVerStockButtonClick'");
    target.verStockButton = Utils.castView(view, R.id.Button_comensales, "field 'verStockButton'", Button.class);
    verStockButtonView = view;
    view.setOnClickListener(new VerStockClickListener(this, target));
    target.stockCantidadText = Utils.findRequiredViewAsType(source, R.id.stockCantidadText, "field 'stockCantidadText'", TextView.class);
    target.stockArticuloText = Utils.findRequiredViewAsType(source, R.id.stockArticuloText, "field 'stockArticuloText'", TextView.class);
    target.stockLabelLayout = Utils.findRequiredViewAsType(source, R.id.stockLabelLayout, "field 'stockLabelLayout'", LinearLayout.class);
    // These six views are found with findRequiredView alone, because the target has no field for
    // them. Their descriptions therefore name only the handler method.
    view = Utils.findRequiredView(source, R.id.Button_borrar, "method 'onDeleteLineClick'");
    deleteLineView = view;
    view.setOnClickListener(new DeleteLineClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.Button_borrar_cuenta, "method 'onDeletePedidoClick'");
    deletePedidoView = view;
    view.setOnClickListener(new DeletePedidoClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.BT_PENDIENTE, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new SaveClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.Button02, "method 'onExitClick'");
    exitView = view;
    view.setOnClickListener(new ExitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.BT_recuperar, "method 'onShowPedidosAbiertosClick'");
    showPedidosAbiertosView = view;
    view.setOnClickListener(new ShowPedidosAbiertosClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.BT_CLIENTES, "method 'onProveedorClick'");
    proveedorView = view;
    view.setOnClickListener(new ProveedorClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.BT_OCULTARPENDIENTES, "method 'onHidePedidosAbiertosClick'");
    hidePedidosAbiertosView = view;
    view.setOnClickListener(new HidePedidosAbiertosClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.Button_concepto, "method 'onCambiarObservacionesClick'");
    cambiarObservacionesView = view;
    view.setOnClickListener(new CambiarObservacionesClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.BT_BUSCAR, "method 'onOpenBuscarArticulosClick'");
    openBuscarArticulosView = view;
    view.setOnClickListener(new OpenBuscarArticulosClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field. The rest of the method can still
    // reach the activity, while any later unbind call sees null and throws.
    PedidosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the layout once the bindings
    // are released.
    target.familiasGrid = null;
    target.articulosGrid = null;
    target.pedidosAbiertosList = null;
    target.lineasPedidoList = null;
    target.proveedorText = null;
    target.totalText = null;
    target.observacionesText = null;
    target.serieEdit = null;
    target.numeroEdit = null;
    target.pedidosAbiertosLayout = null;
    target.botoneraLayout = null;
    target.articulosFamiliasLayout = null;
    target.avanzarEstadoButton = null;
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

    ((TextView) serieEditView).removeTextChangedListener(serieEditTextWatcher);
    serieEditTextWatcher = null;
    serieEditView = null;
    ((TextView) numeroEditView).removeTextChangedListener(numeroEditTextWatcher);
    numeroEditTextWatcher = null;
    numeroEditView = null;
    // Passing null replaces the click listener object built in the constructor, detaching it from
    // the view.
    avanzarEstadoButtonView.setOnClickListener(null);
    avanzarEstadoButtonView = null;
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
    deletePedidoView.setOnClickListener(null);
    deletePedidoView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    showPedidosAbiertosView.setOnClickListener(null);
    showPedidosAbiertosView = null;
    proveedorView.setOnClickListener(null);
    proveedorView = null;
    hidePedidosAbiertosView.setOnClickListener(null);
    hidePedidosAbiertosView = null;
    cambiarObservacionesView.setOnClickListener(null);
    cambiarObservacionesView = null;
    openBuscarArticulosView.setOnClickListener(null);
    openBuscarArticulosView = null;
  }
}

/*
 * Connects BackofficeActivity to its layout with fourteen buttons. The constructor finds each
 * button, casts it to Button, stores it in the activity, and installs a debouncing click listener
 * that calls the activity handler of the same name. Each button view is also kept in a private
 * field here so that unbind can take its listener off. unbind clears the activity fields, then
 * detaches every listener, and throws if it is called a second time.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class BackofficeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings have already been
   * cleared.
   */
  private BackofficeActivity target;

  /**
   * One field per button, each holding the view whose click listener unbind must later remove.
   */
  private View clientesButtonView;

  private View pantallaVentasButtonView;

  private View operariosButtonView;

  private View pantallaCambioButtonView;

  private View opcionesButtonView;

  private View salirButtonView;

  private View cierreCajaButtonView;

  private View informesButtonView;

  private View pedidosButtonView;

  private View recuperarCuentasCobradasButtonView;

  private View recuperarCuentasAbiertasButtonView;

  private View articulosButtonView;

  private View familiasButtonView;

  private View comprasButtonView;

  /**
   * source is the root searched for every id. The first missing id or non-Button view throws
   * IllegalStateException, and any buttons bound before it stay assigned in the activity.
   */
  public BackofficeActivity_ViewBinding(final BackofficeActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and the handler so that a missing-view exception says
    // what the lookup was for.
    view = Utils.findRequiredView(source, R.id.clientesButton, "field 'clientesButton' and method 'onClientesButtonClick'");
    // castView throws if the view found is not a Button, so a layout change to another widget type
    // fails here rather than at first use.
    target.clientesButton = Utils.castView(view, R.id.clientesButton, "field 'clientesButton'", Button.class);
    clientesButtonView = view;
    // The debounce drops a second click that arrives while a click is still being processed, so
    // one tap cannot start a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view is not passed through; each button
        // has its own handler instead.
        target.onClientesButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pantallaVentasButton, "field 'pantallaVentasButton' and method 'onPantallaVentasButtonClick'");
    target.pantallaVentasButton = Utils.castView(view, R.id.pantallaVentasButton, "field 'pantallaVentasButton'", Button.class);
    pantallaVentasButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPantallaVentasButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.operariosButton, "field 'operariosButton' and method 'onOperariosButtonClick'");
    target.operariosButton = Utils.castView(view, R.id.operariosButton, "field 'operariosButton'", Button.class);
    operariosButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperariosButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pantallaCambioButton, "field 'pantallaCambioButton' and method 'onPantallaCambioButtonClick'");
    target.pantallaCambioButton = Utils.castView(view, R.id.pantallaCambioButton, "field 'pantallaCambioButton'", Button.class);
    pantallaCambioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPantallaCambioButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.opcionesButton, "field 'opcionesButton' and method 'onOpcionesButtonClick'");
    target.opcionesButton = Utils.castView(view, R.id.opcionesButton, "field 'opcionesButton'", Button.class);
    opcionesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpcionesButtonClick();
      }
    });
    // The exit button goes through the same path as the rest; any leave-or-confirm logic lives in
    // onSalirButtonClick.
    view = Utils.findRequiredView(source, R.id.salirButton, "field 'salirButton' and method 'onSalirButtonClick'");
    target.salirButton = Utils.castView(view, R.id.salirButton, "field 'salirButton'", Button.class);
    salirButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSalirButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cierreCajaButton, "field 'cierreCajaButton' and method 'onCierreCajaButtonClick'");
    target.cierreCajaButton = Utils.castView(view, R.id.cierreCajaButton, "field 'cierreCajaButton'", Button.class);
    cierreCajaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCierreCajaButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.informesButton, "field 'informesButton' and method 'onInformesButtonClick'");
    target.informesButton = Utils.castView(view, R.id.informesButton, "field 'informesButton'", Button.class);
    informesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInformesButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pedidosButton, "field 'pedidosButton' and method 'onPedidosButtonClick'");
    target.pedidosButton = Utils.castView(view, R.id.pedidosButton, "field 'pedidosButton'", Button.class);
    pedidosButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPedidosButtonClick();
      }
    });
    // The two recover buttons follow the same pattern, each with its own handler: one for
    // collected accounts and one for open accounts.
    view = Utils.findRequiredView(source, R.id.recuperarCuentasCobradasButton, "field 'recuperarCuentasCobradasButton' and method 'onRecuperarCuentasCobradasButtonClick'");
    target.recuperarCuentasCobradasButton = Utils.castView(view, R.id.recuperarCuentasCobradasButton, "field 'recuperarCuentasCobradasButton'", Button.class);
    recuperarCuentasCobradasButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecuperarCuentasCobradasButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.recuperarCuentasAbiertasButton, "field 'recuperarCuentasAbiertasButton' and method 'onRecuperarCuentasAbiertasButtonClick'");
    target.recuperarCuentasAbiertasButton = Utils.castView(view, R.id.recuperarCuentasAbiertasButton, "field 'recuperarCuentasAbiertasButton'", Button.class);
    recuperarCuentasAbiertasButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecuperarCuentasAbiertasButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.articulosButton, "field 'articulosButton' and method 'onArticulosButtonClick'");
    target.articulosButton = Utils.castView(view, R.id.articulosButton, "field 'articulosButton'", Button.class);
    articulosButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArticulosButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.familiasButton, "field 'familiasButton' and method 'onFamiliasButtonClick'");
    target.familiasButton = Utils.castView(view, R.id.familiasButton, "field 'familiasButton'", Button.class);
    familiasButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFamiliasButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comprasButton, "field 'comprasButton' and method 'onComprasButtonClick'");
    target.comprasButton = Utils.castView(view, R.id.comprasButton, "field 'comprasButton'", Button.class);
    comprasButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComprasButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BackofficeActivity target = this.target;
    // A repeat call finds target null and throws rather than reaching views whose fields are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so a second call is rejected even if the detaching below
    // fails partway.
    this.target = null;

    // The activity fields are nulled first; the private view fields still hold the buttons, which
    // is what lets the listeners be removed next.
    target.clientesButton = null;
    target.pantallaVentasButton = null;
    target.operariosButton = null;
    target.pantallaCambioButton = null;
    target.opcionesButton = null;
    target.salirButton = null;
    target.cierreCajaButton = null;
    target.informesButton = null;
    target.pedidosButton = null;
    target.recuperarCuentasCobradasButton = null;
    target.recuperarCuentasAbiertasButton = null;
    target.articulosButton = null;
    target.familiasButton = null;
    target.comprasButton = null;

    // Each listener captures the activity, so removing it and dropping the view reference leaves
    // the buttons holding nothing that points back to the activity.
    clientesButtonView.setOnClickListener(null);
    clientesButtonView = null;
    pantallaVentasButtonView.setOnClickListener(null);
    pantallaVentasButtonView = null;
    operariosButtonView.setOnClickListener(null);
    operariosButtonView = null;
    pantallaCambioButtonView.setOnClickListener(null);
    pantallaCambioButtonView = null;
    opcionesButtonView.setOnClickListener(null);
    opcionesButtonView = null;
    salirButtonView.setOnClickListener(null);
    salirButtonView = null;
    cierreCajaButtonView.setOnClickListener(null);
    cierreCajaButtonView = null;
    informesButtonView.setOnClickListener(null);
    informesButtonView = null;
    pedidosButtonView.setOnClickListener(null);
    pedidosButtonView = null;
    recuperarCuentasCobradasButtonView.setOnClickListener(null);
    recuperarCuentasCobradasButtonView = null;
    recuperarCuentasAbiertasButtonView.setOnClickListener(null);
    recuperarCuentasAbiertasButtonView = null;
    articulosButtonView.setOnClickListener(null);
    articulosButtonView = null;
    familiasButtonView.setOnClickListener(null);
    familiasButtonView = null;
    comprasButtonView.setOnClickListener(null);
    comprasButtonView = null;
  }
}

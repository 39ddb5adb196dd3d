/*
 * Binds the table-screen widgets of a PantallaMesasController from a root view. It attaches an
 * item-click listener to the zone list, a checked-change listener to the show-list checkbox and
 * click listeners to three buttons. Each view that receives a listener is also kept in a private
 * field, so unbind can detach it after the controller's thirteen fields are set to null. The
 * constructor must finish before the controller reads its fields. unbind may be called once; a
 * second call throws IllegalStateException.
 */
package com.bratatix.tpvand2.controllers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.tpvand2.views.MesasMapView;
import com.bratatix.winex_pda3.R;

@SuppressWarnings("ALL")
public class PantallaMesasController_ViewBinding implements Unbinder {
  private PantallaMesasController target;

  private View zonasListView;

  private View showListCheckView;

  private View closeButtonView;

  private View unirMesaView;

  private View separarMesaView;

  @SuppressWarnings("deprecation")
  public PantallaMesasController_ViewBinding(PantallaMesasController target, View source) {
    this.target = target;

    View view;
    // root is taken as a plain View with no type check, so any view with this id satisfies the
    // lookup. Only its presence is required.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    view = Utils.findRequiredView(source, R.id.zonasList, "field 'zonasList' and method 'onZonasListItemClick'");
    target.zonasList = Utils.castView(view, R.id.zonasList, "field 'zonasList'", ListView.class);
    // The next line casts to AdapterView because setOnItemClickListener is declared there rather
    // than on View. The ListView check done by castView guarantees that cast succeeds.
    zonasListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new ZonasListItemClickListener(this,target));

    target.mesasList = Utils.findRequiredViewAsType(source, R.id.mesasList, "field 'mesasList'", ListView.class);
    target.mesasMapView = Utils.findRequiredViewAsType(source, R.id.mesasMapView, "field 'mesasMapView'", MesasMapView.class);
    target.selectorZonasLayout = Utils.findRequiredViewAsType(source, R.id.selectorZonasLayout, "field 'selectorZonasLayout'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.showListCheck, "field 'showListCheck' and method 'onShowListCheckCheckedChange'");
    target.showListCheck = Utils.castView(view, R.id.showListCheck, "field 'showListCheck'", CheckBox.class);
    // setOnCheckedChangeListener is declared on CompoundButton, which CheckBox extends, so the
    // cast on the next line holds for the view already checked as a CheckBox.
    showListCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new ShowListCheckCheckedChangeListener(this,target));

    view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onCloseButtonClick'");
    target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", Button.class);
    closeButtonView = view;
    view.setOnClickListener(new CloseButtonClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.bt_unirmesa, "field 'bt_unirmesa' and method 'onbt_unirmesaClick'");
    target.bt_unirmesa = Utils.castView(view, R.id.bt_unirmesa, "field 'bt_unirmesa'", Button.class);
    // The cached field name differs from the controller field bt_unirmesa, but both point to the
    // same view object. This field is what unbind uses to clear the listener.
    unirMesaView = view;
    view.setOnClickListener(new UnirMesaClickListener(this,target));

    view = Utils.findRequiredView(source, R.id.bt_separarmesa, "field 'bt_separarmesa' and method 'onbt_separarmesaClick'");
    target.bt_separarmesa = Utils.castView(view, R.id.bt_separarmesa, "field 'bt_separarmesa'", Button.class);
    separarMesaView = view;
    view.setOnClickListener(new SepararMesaClickListener(this,target));

    target.zonaSeleccionadaLabel = Utils.findRequiredViewAsType(source, R.id.zonaSeleccionadaLabel, "field 'zonaSeleccionadaLabel'", TextView.class);
    target.tv_titulo_mesas = Utils.findRequiredViewAsType(source, R.id.tv_titulo_mesas, "field 'tv_titulo_mesas'", TextView.class);
    target.comensalesEnZona = Utils.findRequiredViewAsType(source, R.id.comensalesEnZona, "field 'comensalesEnZona'", TextView.class);
    target.cuentasAbiertasEnZona = Utils.findRequiredViewAsType(source, R.id.cuentasAbiertasEnZona, "field 'cuentasAbiertasEnZona'", TextView.class);
  }

  @Override
  public void unbind() {
    PantallaMesasController target = this.target;
    // A second unbind call fails here, before any cached view, which is then null, is
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The controller's references are cleared first. The listeners are detached afterwards through
    // the binding's cached views, which unbind still holds at that point.
    target.root = null;
    target.zonasList = null;
    target.mesasList = null;
    target.mesasMapView = null;
    target.selectorZonasLayout = null;
    target.showListCheck = null;
    target.closeButton = null;
    target.bt_unirmesa = null;
    target.bt_separarmesa = null;
    target.zonaSeleccionadaLabel = null;
    target.tv_titulo_mesas = null;
    target.comensalesEnZona = null;
    target.cuentasAbiertasEnZona = null;

    ((AdapterView<?>) zonasListView).setOnItemClickListener(null);
    zonasListView = null;
    ((CompoundButton) showListCheckView).setOnCheckedChangeListener(null);
    // Passing null removes the checked-change listener created in the constructor, the same way
    // the item and click listeners are removed around it.
    showListCheckView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    unirMesaView.setOnClickListener(null);
    unirMesaView = null;
    separarMesaView.setOnClickListener(null);
    separarMesaView = null;
  }
}

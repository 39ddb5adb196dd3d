/*
 * Wires the views of NorneRexFiltrosDialog. The constructor looks up each view by id in source and
 * stores it in the dialog's field. For controls with handlers, it also installs a listener object
 * built from this binding and the dialog. unbind undoes all of this: it nulls the dialog's fields,
 * detaches each listener and drops the binding's own view references. It may run only once.
 */
package com.bratatix.tpvand2.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class NorneRexFiltrosDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are gone, and a
   * second unbind then throws.
   */
  private NorneRexFiltrosDialog target;

  /**
   * These private references let unbind detach listeners even after the dialog's fields are
   * nulled. The X, OK and SALIR buttons are held only here because the dialog has no fields for
   * them.
   */
  private View soloSubidosCheckView;

  private View soloNoSubidosCheckView;

  private View fechaDesdeEditView;

  private View fechaHastaEditView;

  private View okButtonView;

  private View salirButtonView;

  private View fechaDesdeXButtonView;

  private View fechaHastaXButtonView;

  /**
   * The suppression covers setOnTouchListener on the two date fields, which lint flags when a
   * touch listener is set without performClick handling.
   */
  @SuppressLint("ClickableViewAccessibility")
  public NorneRexFiltrosDialog_ViewBinding(final NorneRexFiltrosDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a CheckBox; the quoted
    // text names the field in that error.
    target.soloSinSubirCheck = Utils.findRequiredViewAsType(source, R.id.soloSinSubirCheck, "field 'soloSinSubirCheck'", CheckBox.class);
    target.soloErroresCheck = Utils.findRequiredViewAsType(source, R.id.soloErroresCheck, "field 'soloErroresCheck'", CheckBox.class);
    target.soloTerritorioDistintoCheck = Utils.findRequiredViewAsType(source, R.id.soloTerritorioDistintoCheck, "field 'soloTerritorioDistintoCheck'", CheckBox.class);
    // Views with handlers are fetched as a plain View first and then cast, because the uncast view
    // is kept for attaching and later detaching its listener.
    view = Utils.findRequiredView(source, R.id.soloSubidosPorViaAlternativaCheck, "field 'soloSubidosPorViaAlternativaCheck' and method 'onViaAlternativaCheckedChange'");
    target.soloSubidosPorViaAlternativaCheck = Utils.castView(view, R.id.soloSubidosPorViaAlternativaCheck, "field 'soloSubidosPorViaAlternativaCheck'", CheckBox.class);
    soloSubidosCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new NorneRexSoloSubidosCheckListener(this, target));
    view = Utils.findRequiredView(source, R.id.soloNoSubidosPorViaAlternativaCheck, "field 'soloNoSubidosPorViaAlternativaCheck' and method 'onViaAlternativaCheckedChange'");
    target.soloNoSubidosPorViaAlternativaCheck = Utils.castView(view, R.id.soloNoSubidosPorViaAlternativaCheck, "field 'soloNoSubidosPorViaAlternativaCheck'", CheckBox.class);
    soloNoSubidosCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new NorneRexSoloNoSubidosCheckListener(this, target));
    target.soloSinExportarCheck = Utils.findRequiredViewAsType(source, R.id.soloSinExportarCheck, "field 'soloSinExportarCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.fechaDesdeEdit, "field 'fechaDesdeEdit' and method 'onFechaTouch'");
    target.fechaDesdeEdit = Utils.castView(view, R.id.fechaDesdeEdit, "field 'fechaDesdeEdit'", EditText.class);
    fechaDesdeEditView = view;
    // The date fields get touch listeners rather than click listeners, matching the dialog's
    // onFechaTouch.
    view.setOnTouchListener(new NorneRexFechaDesdeTouchListener(this, target));
    view = Utils.findRequiredView(source, R.id.fechaHastaEdit, "field 'fechaHastaEdit' and method 'onFechaTouch'");
    target.fechaHastaEdit = Utils.castView(view, R.id.fechaHastaEdit, "field 'fechaHastaEdit'", EditText.class);
    fechaHastaEditView = view;
    view.setOnTouchListener(new NorneRexFechaHastaTouchListener(this, target));
    // OK has no field in the dialog, so it is only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.ButtonOK, "method 'onOkClick'");
    okButtonView = view;
    view.setOnClickListener(new NorneRexOkClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ButtonSALIR, "method 'onSalirClick'");
    salirButtonView = view;
    view.setOnClickListener(new NorneRexSalirClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fechaDesdeXButton, "method 'onFechaXButtonClick'");
    fechaDesdeXButtonView = view;
    view.setOnClickListener(new NorneRexFechaDesdeClearListener(this, target));
    view = Utils.findRequiredView(source, R.id.fechaHastaXButton, "method 'onFechaXButtonClick'");
    fechaHastaXButtonView = view;
    view.setOnClickListener(new NorneRexFechaHastaClearListener(this, target));
  }

  @Override
  public void unbind() {
    NorneRexFiltrosDialog target = this.target;
    // Reading and clearing target first makes a repeated unbind fail at once instead of nulling
    // everything a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields releases its view references.
    target.soloSinSubirCheck = null;
    target.soloErroresCheck = null;
    target.soloTerritorioDistintoCheck = null;
    target.soloSubidosPorViaAlternativaCheck = null;
    target.soloNoSubidosPorViaAlternativaCheck = null;
    target.soloSinExportarCheck = null;
    target.fechaDesdeEdit = null;
    target.fechaHastaEdit = null;

    ((CompoundButton) soloSubidosCheckView).setOnCheckedChangeListener(null);
    soloSubidosCheckView = null;
    ((CompoundButton) soloNoSubidosCheckView).setOnCheckedChangeListener(null);
    soloNoSubidosCheckView = null;
    // Removing each listener drops the view's hold on the listener object, which was built with
    // this binding and the dialog.
    fechaDesdeEditView.setOnTouchListener(null);
    fechaDesdeEditView = null;
    fechaHastaEditView.setOnTouchListener(null);
    fechaHastaEditView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    salirButtonView.setOnClickListener(null);
    salirButtonView = null;
    fechaDesdeXButtonView.setOnClickListener(null);
    fechaDesdeXButtonView = null;
    fechaHastaXButtonView.setOnClickListener(null);
    fechaHastaXButtonView = null;
  }
}

/*
 * Binds ObservacionesCierreDialog to its layout. The OK button is looked up once and used both as
 * the dialog's okButton field, after a type check, and as a click target. The text box is stored
 * as observacionesEdit, and the cancel button only gets a listener. Each listener object takes
 * this binding and the dialog. unbind runs once, nulling both dialog fields and detaching both
 * listeners.
 */
package com.bratatix.tpvand2.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class ObservacionesCierreDialog_ViewBinding implements Unbinder {
  private ObservacionesCierreDialog target;

  private View okButtonView;

  private View cancelButtonView;

  public ObservacionesCierreDialog_ViewBinding(ObservacionesCierreDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onOkButtonClick'");
    // castView checks that the view found above is a Button, so a layout with another widget type
    // under this id fails here.
    target.okButton = Utils.castView(view, R.id.okButton, "field 'okButton'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new AlmacenOrigenClickListener(this, target));
    target.observacionesEdit = Utils.findRequiredViewAsType(source, R.id.observacionesEdit, "field 'observacionesEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancelButtonClick'");
    cancelButtonView = view;
    view.setOnClickListener(new VerStockClickListener(this, target));
  }

  @Override
  public void unbind() {
    ObservacionesCierreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.observacionesEdit = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

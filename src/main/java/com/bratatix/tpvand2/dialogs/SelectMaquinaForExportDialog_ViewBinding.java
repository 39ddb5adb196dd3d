/*
 * Binds SelectMaquinaForExportDialog to its layout. The constructor stores the machine spinner and
 * the share checkbox on the dialog, checking their types, and attaches listeners to the OK and
 * cancel buttons. It keeps those button views so unbind can detach them, and any missing id fails
 * during construction. unbind may run once; it nulls both dialog fields and removes both
 * listeners.
 */
package com.bratatix.tpvand2.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class SelectMaquinaForExportDialog_ViewBinding implements Unbinder {
  private SelectMaquinaForExportDialog target;

  private View okButtonView;

  private View cancelButtonView;

  public SelectMaquinaForExportDialog_ViewBinding(SelectMaquinaForExportDialog target,
      View source) {
    this.target = target;

    View view;
    target.maquinaSpinner = Utils.findRequiredViewAsType(source, R.id.maquinaSpinner, "field 'maquinaSpinner'", Spinner.class);
    target.doNotShareCheck = Utils.findRequiredViewAsType(source, R.id.doNotShareCheck, "field 'doNotShareCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.okButton, "method 'onOkButtonClick'");
    okButtonView = view;
    view.setOnClickListener(new SelectMaquinaOkClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancelButtonClick'");
    cancelButtonView = view;
    view.setOnClickListener(new SelectMaquinaCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    SelectMaquinaForExportDialog target = this.target;
    // A null target means unbind already ran, so the second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maquinaSpinner = null;
    target.doNotShareCheck = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

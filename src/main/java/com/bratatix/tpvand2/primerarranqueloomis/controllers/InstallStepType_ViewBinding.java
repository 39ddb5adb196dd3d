/*
 * Fills the two radio-button fields of an InstallStepType by looking them up by id in a given view
 * tree, and clears them on unbind.
 */
package com.bratatix.tpvand2.primerarranqueloomis.controllers;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class InstallStepType_ViewBinding implements Unbinder {
  private InstallStepType target;

  public InstallStepType_ViewBinding(InstallStepType target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RadioButton.
    target.mainTpvRadio = Utils.findRequiredViewAsType(source, R.id.mainTpvRadio, "field 'mainTpvRadio'", RadioButton.class);
    target.secondaryTpvRadio = Utils.findRequiredViewAsType(source, R.id.secondaryTpvRadio, "field 'secondaryTpvRadio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    InstallStepType target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTpvRadio = null;
    target.secondaryTpvRadio = null;
  }
}

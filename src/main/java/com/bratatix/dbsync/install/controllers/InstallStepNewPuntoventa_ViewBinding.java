/*
 * Binds the id and name edits of InstallStepNewPuntoventa to its layout and clears them on unbind.
 * Each lookup throws with the field's name if its id is missing, and a second unbind throws
 * IllegalStateException.
 */
package com.bratatix.dbsync.install.controllers;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class InstallStepNewPuntoventa_ViewBinding implements Unbinder {
  private InstallStepNewPuntoventa target;

  public InstallStepNewPuntoventa_ViewBinding(InstallStepNewPuntoventa target, View source) {
    this.target = target;

    target.idEdit = Utils.findRequiredViewAsType(source, R.id.idEdit, "field 'idEdit'", EditText.class);
    target.nombreEdit = Utils.findRequiredViewAsType(source, R.id.nombreEdit, "field 'nombreEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    InstallStepNewPuntoventa target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEdit = null;
    target.nombreEdit = null;
  }
}

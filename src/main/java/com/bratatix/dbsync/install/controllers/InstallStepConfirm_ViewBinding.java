/*
 * Connects the label fields of InstallStepConfirm to the views of its layout and clears them
 * again. The constructor looks up every id in the source view and stores the typed view in the
 * matching target field. unbind nulls those fields and may be called only once.
 */
package com.bratatix.dbsync.install.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class InstallStepConfirm_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which is how a second unbind is detected.
   */
  private InstallStepConfirm target;

  public InstallStepConfirm_ViewBinding(InstallStepConfirm target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is absent or the view has
    // another type, so the layout must contain all ten ids.
    target.typeLabel = Utils.findRequiredViewAsType(source, R.id.typeLabel, "field 'typeLabel'", TextView.class);
    target.doNotSyncSaleDataLabel = Utils.findRequiredViewAsType(source, R.id.doNotSyncSaleDataLabel, "field 'doNotSyncSaleDataLabel'", TextView.class);
    target.localDbLabel = Utils.findRequiredViewAsType(source, R.id.localDbLabel, "field 'localDbLabel'", TextView.class);
    target.localDbWipeWarningLabel = Utils.findRequiredViewAsType(source, R.id.localDbWipeWarningLabel, "field 'localDbWipeWarningLabel'", TextView.class);
    target.masterDbLabel = Utils.findRequiredViewAsType(source, R.id.masterDbLabel, "field 'masterDbLabel'", TextView.class);
    target.masterDbWipeWarningLabel = Utils.findRequiredViewAsType(source, R.id.masterDbWipeWarningLabel, "field 'masterDbWipeWarningLabel'", TextView.class);
    target.puntoventaLayout = Utils.findRequiredViewAsType(source, R.id.puntoventaLayout, "field 'puntoventaLayout'", ViewGroup.class);
    target.puntoventaLabel = Utils.findRequiredViewAsType(source, R.id.puntoventaLabel, "field 'puntoventaLabel'", TextView.class);
    target.puntoventaParametrosLayout = Utils.findRequiredViewAsType(source, R.id.puntoventaParametrosLayout, "field 'puntoventaParametrosLayout'", ViewGroup.class);
    target.puntoventaParametrosLabel = Utils.findRequiredViewAsType(source, R.id.puntoventaParametrosLabel, "field 'puntoventaParametrosLabel'", TextView.class);
  }

  /**
   * Nulls this.target before clearing, so a repeated call finds null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    InstallStepConfirm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's references so the step no longer holds this layout's views.
    target.typeLabel = null;
    target.doNotSyncSaleDataLabel = null;
    target.localDbLabel = null;
    target.localDbWipeWarningLabel = null;
    target.masterDbLabel = null;
    target.masterDbWipeWarningLabel = null;
    target.puntoventaLayout = null;
    target.puntoventaLabel = null;
    target.puntoventaParametrosLayout = null;
    target.puntoventaParametrosLabel = null;
  }
}

package com.bratatix.dbsync.install.controllers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

/**
 * Binds nine views into InstallStepType. Only three of the radios get a listener, and all three
 * call onRadioChanged.
 */
public class InstallStepType_ViewBinding implements Unbinder {
  private InstallStepType target;

  private View installSalePointRadioView;

  private View installCentralRadioView;

  private View installReplicaRadioView;

  public InstallStepType_ViewBinding(InstallStepType target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.installSalePointRadio, "field 'installSalePointRadio' and method 'onRadioChanged'");
    target.installSalePointRadio = Utils.castView(view, R.id.installSalePointRadio, "field 'installSalePointRadio'", RadioButton.class);
    // Kept so unbind() can detach the listener after the target's field is nulled.
    installSalePointRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // This fires for unchecks too. onRadioChanged reads the current radio state rather than
          // this event.
          target.onRadioChanged();
        }
      });
    // No listener here. A change to this radio reaches onRadioChanged only when a listened radio
    // changes too.
    target.restoreSalePointRadio = Utils.findRequiredViewAsType(source, R.id.restoreSalePointRadio, "field 'restoreSalePointRadio'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.installCentralRadio, "field 'installCentralRadio' and method 'onRadioChanged'");
    target.installCentralRadio = Utils.castView(view, R.id.installCentralRadio, "field 'installCentralRadio'", RadioButton.class);
    installCentralRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onRadioChanged();
        }
      });
    view = Utils.findRequiredView(source, R.id.installReplicaRadio, "field 'installReplicaRadio' and method 'onRadioChanged'");
    target.installReplicaRadio = Utils.castView(view, R.id.installReplicaRadio, "field 'installReplicaRadio'", RadioButton.class);
    installReplicaRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onRadioChanged();
        }
      });
    // No listener here either. This is the same rule as for restoreSalePointRadio.
    target.restoreFromReplicaRadio = Utils.findRequiredViewAsType(source, R.id.restoreFromReplicaRadio, "field 'restoreFromReplicaRadio'", RadioButton.class);
    target.databaseWipeWarningLocalLabel = Utils.findRequiredViewAsType(source, R.id.databaseWipeWarningLocalLabel, "field 'databaseWipeWarningLocalLabel'", TextView.class);
    target.databaseWipeWarningRemoteLabel = Utils.findRequiredViewAsType(source, R.id.databaseWipeWarningRemoteLabel, "field 'databaseWipeWarningRemoteLabel'", TextView.class);
    target.doNotSyncSaleDataCheck = Utils.findRequiredViewAsType(source, R.id.doNotSyncSaleDataCheck, "field 'doNotSyncSaleDataCheck'", CheckBox.class);
    target.useQuickInstallCheck = Utils.findRequiredViewAsType(source, R.id.useQuickInstallCheck, "field 'useQuickInstallCheck'", CheckBox.class);
  }

  @Override
  public void unbind() {
    InstallStepType target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.installSalePointRadio = null;
    target.restoreSalePointRadio = null;
    target.installCentralRadio = null;
    target.installReplicaRadio = null;
    target.restoreFromReplicaRadio = null;
    target.databaseWipeWarningLocalLabel = null;
    target.databaseWipeWarningRemoteLabel = null;
    target.doNotSyncSaleDataCheck = null;
    target.useQuickInstallCheck = null;

    ((CompoundButton) installSalePointRadioView).setOnCheckedChangeListener(null);
    installSalePointRadioView = null;
    ((CompoundButton) installCentralRadioView).setOnCheckedChangeListener(null);
    installCentralRadioView = null;
    ((CompoundButton) installReplicaRadioView).setOnCheckedChangeListener(null);
    installReplicaRadioView = null;
  }
}

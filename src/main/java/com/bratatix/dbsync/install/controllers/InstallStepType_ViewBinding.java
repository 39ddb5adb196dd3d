/*
 * Ties an InstallStepType to its inflated layout and undoes that tie on unbind. The constructor
 * fills the target's view fields. For each radio it also keeps the view in a field of its own, so
 * unbind can still remove that radio's listener after the target's fields are nulled. unbind may
 * run once: it clears target first, then the target's fields, then the five listeners.
 */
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
 * Binds nine views into InstallStepType. All five radios get a listener that calls
 * onRadioChanged.
 */
public class InstallStepType_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null state marks the binding as
   * cleared.
   */
  private InstallStepType target;

  /**
   * Held apart from the target's field because unbind nulls that field before it detaches the
   * listener.
   */
  private View installSalePointRadioView;

  private View restoreSalePointRadioView;

  private View installCentralRadioView;

  private View installReplicaRadioView;

  private View restoreFromReplicaRadioView;

  public InstallStepType_ViewBinding(InstallStepType target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the layout lacks this id, and the description naming both the field and
    // its handler is used in that error. The view is fetched untyped so it can serve as the
    // RadioButton field and as the listener source.
    view = Utils.findRequiredView(source, R.id.installSalePointRadio, "field 'installSalePointRadio' and method 'onRadioChanged'");
    target.installSalePointRadio = Utils.castView(view, R.id.installSalePointRadio, "field 'installSalePointRadio'", RadioButton.class);
    installSalePointRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // isChecked is dropped, so onRadioChanged runs for the radio losing its check as well as
          // for the one gaining it, and reads all radios itself.
          target.onRadioChanged();
        }
      });
    view = Utils.findRequiredView(source, R.id.restoreSalePointRadio, "field 'restoreSalePointRadio' and method 'onRadioChanged'");
    target.restoreSalePointRadio = Utils.castView(view, R.id.restoreSalePointRadio, "field 'restoreSalePointRadio'", RadioButton.class);
    restoreSalePointRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onRadioChanged();
        }
      });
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
    // If any lookup here fails, the radios wired earlier in this constructor keep their fields and
    // listeners on the target.
    view = Utils.findRequiredView(source, R.id.restoreFromReplicaRadio, "field 'restoreFromReplicaRadio' and method 'onRadioChanged'");
    target.restoreFromReplicaRadio = Utils.castView(view, R.id.restoreFromReplicaRadio, "field 'restoreFromReplicaRadio'", RadioButton.class);
    restoreFromReplicaRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onRadioChanged();
        }
      });
    // The labels and checkboxes get no listeners, so each is looked up as its type in one step and
    // no extra view reference is kept.
    target.databaseWipeWarningLocalLabel = Utils.findRequiredViewAsType(source, R.id.databaseWipeWarningLocalLabel, "field 'databaseWipeWarningLocalLabel'", TextView.class);
    target.databaseWipeWarningRemoteLabel = Utils.findRequiredViewAsType(source, R.id.databaseWipeWarningRemoteLabel, "field 'databaseWipeWarningRemoteLabel'", TextView.class);
    target.doNotSyncSaleDataCheck = Utils.findRequiredViewAsType(source, R.id.doNotSyncSaleDataCheck, "field 'doNotSyncSaleDataCheck'", CheckBox.class);
    target.useQuickInstallCheck = Utils.findRequiredViewAsType(source, R.id.useQuickInstallCheck, "field 'useQuickInstallCheck'", CheckBox.class);
  }

  @Override
  public void unbind() {
    InstallStepType target = this.target;
    // A second call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any onRadioChanged call would fail on the fields, which is why the
    // listeners below are also removed.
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
    ((CompoundButton) restoreSalePointRadioView).setOnCheckedChangeListener(null);
    restoreSalePointRadioView = null;
    ((CompoundButton) restoreFromReplicaRadioView).setOnCheckedChangeListener(null);
    restoreFromReplicaRadioView = null;
  }
}

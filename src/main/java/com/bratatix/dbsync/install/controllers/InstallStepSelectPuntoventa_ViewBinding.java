/*
 * Connects an InstallStepSelectPuntoventa to its inflated layout. The header, both radios and the
 * sale point list go into the target's fields, and the none radio's checked changes call
 * onSelectNoneRadioCheckedChanged. unbind nulls those fields, removes the listener and throws if
 * called a second time.
 */
package com.bratatix.dbsync.install.controllers;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class InstallStepSelectPuntoventa_ViewBinding implements Unbinder {
  private InstallStepSelectPuntoventa target;

  private View selectNoneRadioView;

  public InstallStepSelectPuntoventa_ViewBinding(InstallStepSelectPuntoventa target, View source) {
    this.target = target;

    target.headerLabel = Utils.findRequiredViewAsType(source, R.id.headerLabel, "field 'headerLabel'", TextView.class);
    View view;
    // A missing id makes this lookup fail, and the description naming the field and method is used
    // in that error. The view is kept so unbind can still reach it after the target field is
    // nulled.
    view = Utils.findRequiredView(source, R.id.selectNoneRadio, "field 'selectNoneRadio' and method 'onSelectNoneRadioCheckedChanged'");
    target.selectNoneRadio = Utils.castView(view, R.id.selectNoneRadio, "field 'selectNoneRadio'", RadioButton.class);
    selectNoneRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // This also fires when the radio is unchecked; the target's handler acts only when the
          // radio is checked.
          target.onSelectNoneRadioCheckedChanged();
        }
      });
    target.selectOneRadio = Utils.findRequiredViewAsType(source, R.id.selectOneRadio, "field 'selectOneRadio'", RadioButton.class);
    target.puntoventaList = Utils.findRequiredViewAsType(source, R.id.puntoventaList, "field 'puntoventaList'", ListView.class);
  }

  @Override
  public void unbind() {
    InstallStepSelectPuntoventa target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLabel = null;
    target.selectNoneRadio = null;
    target.selectOneRadio = null;
    // After this point the step's view methods, such as selectPuntoventa, would fail on null
    // fields.
    target.puntoventaList = null;

    ((CompoundButton) selectNoneRadioView).setOnCheckedChangeListener(null);
    selectNoneRadioView = null;
  }
}

/*
 * Binds PdaFirstStartActivity's views. The constructor looks up two step layouts, connection-type
 * radio buttons, text fields, labels, layouts and a CustomAppCompatSpinner by id in source, and
 * stores each in the activity's fields. The two radio buttons get checked-change listeners, and
 * the QR-read and accept buttons get click listeners, each built from this binding and the
 * activity. unbind may run once; it nulls the activity's fields and detaches those four listeners.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

import fenmerex.android.views.CustomAppCompatSpinner;

public class PdaFirstStartActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what makes a second unbind throw.
   */
  private PdaFirstStartActivity target;

  /**
   * Kept so unbind can detach the radio listeners after the activity's fields are nulled. The two
   * button references exist only here because the activity has no fields for them.
   */
  private View directConnectionRadioView;

  private View pdaSyncRadioView;

  private View readQrButtonView;

  private View acceptButtonView;

  public PdaFirstStartActivity_ViewBinding(final PdaFirstStartActivity target, View source) {
    this.target = target;

    View view;
    // Layouts bound with findRequiredView need no cast because their fields are plain View.
    target.step1Layout = Utils.findRequiredView(source, R.id.step1Layout, "field 'step1Layout'");
    // The radio button is fetched uncast, cast for the field, and kept uncast for the listener.
    // The quoted text names both the field and the handler for the missing-view error.
    view = Utils.findRequiredView(source, R.id.directConnectionRadio, "field 'directConnectionRadio' and method 'onDirectConnectionRadioCheckedChanged'");
    target.directConnectionRadio = Utils.castView(view, R.id.directConnectionRadio, "field 'directConnectionRadio'", RadioButton.class);
    directConnectionRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new PdaDirectConnectionCheckListener(this, target));
    view = Utils.findRequiredView(source, R.id.pdaSyncRadio, "field 'pdaSyncRadio' and method 'onPdaSyncRadioCheckedChanged'");
    target.pdaSyncRadio = Utils.castView(view, R.id.pdaSyncRadio, "field 'pdaSyncRadio'", RadioButton.class);
    pdaSyncRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new PdaSyncCheckListener(this, target));
    target.localDbDeletionWarningLabel = Utils.findRequiredViewAsType(source, R.id.localDbDeletionWarningLabel, "field 'localDbDeletionWarningLabel'", TextView.class);
    target.puestoEdit = Utils.findRequiredViewAsType(source, R.id.puestoEdit, "field 'puestoEdit'", EditText.class);
    target.hostEdit = Utils.findRequiredViewAsType(source, R.id.hostEdit, "field 'hostEdit'", EditText.class);
    // The field ipPDA is bound to the id text_pda_conf_ip, so the field and id names differ here.
    target.ipPDA = Utils.findRequiredViewAsType(source, R.id.text_pda_conf_ip, "field 'ipPDA'", TextView.class);
    target.text_pda_conf_SSID = Utils.findRequiredViewAsType(source, R.id.text_pda_conf_SSID, "field 'text_pda_conf_SSID'", TextView.class);
    target.dbNameLayout = Utils.findRequiredView(source, R.id.dbNameLayout, "field 'dbNameLayout'");
    target.dbNameEdit = Utils.findRequiredViewAsType(source, R.id.dbNameEdit, "field 'dbNameEdit'", EditText.class);
    target.userLayout = Utils.findRequiredView(source, R.id.userLayout, "field 'userLayout'");
    target.passwordLayout = Utils.findRequiredView(source, R.id.passwordLayout, "field 'passwordLayout'");
    target.userEdit = Utils.findRequiredViewAsType(source, R.id.userEdit, "field 'userEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.passwordEdit, "field 'passwordEdit'", EditText.class);
    target.step2Layout = Utils.findRequiredView(source, R.id.step2Layout, "field 'step2Layout'");
    // The type check requires the view to be a CustomAppCompatSpinner, not just any spinner.
    target.puestoSpinner = Utils.findRequiredViewAsType(source, R.id.puestoSpinner, "field 'puestoSpinner'", CustomAppCompatSpinner.class);
    view = Utils.findRequiredView(source, R.id.readQrButton, "method 'onReadQrButtonClick'");
    readQrButtonView = view;
    view.setOnClickListener(new PdaReadQrClickListener(this, target));
    // Accept has no activity field; only its click listener is installed.
    view = Utils.findRequiredView(source, R.id.acceptButton, "method 'onAcceptClick'");
    acceptButtonView = view;
    view.setOnClickListener(new PdaAcceptClickListener(this, target));
  }

  @Override
  public void unbind() {
    PdaFirstStartActivity target = this.target;
    // Clearing target before doing the work means a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.step1Layout = null;
    target.directConnectionRadio = null;
    target.pdaSyncRadio = null;
    target.localDbDeletionWarningLabel = null;
    target.puestoEdit = null;
    target.hostEdit = null;
    target.ipPDA = null;
    target.text_pda_conf_SSID = null;
    target.dbNameLayout = null;
    target.dbNameEdit = null;
    target.userLayout = null;
    target.passwordLayout = null;
    target.userEdit = null;
    target.passwordEdit = null;
    target.step2Layout = null;
    target.puestoSpinner = null;

    ((CompoundButton) directConnectionRadioView).setOnCheckedChangeListener(null);
    directConnectionRadioView = null;
    ((CompoundButton) pdaSyncRadioView).setOnCheckedChangeListener(null);
    pdaSyncRadioView = null;
    // Removing the listeners drops the views' hold on objects built with this binding and the
    // activity.
    readQrButtonView.setOnClickListener(null);
    readQrButtonView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
  }
}

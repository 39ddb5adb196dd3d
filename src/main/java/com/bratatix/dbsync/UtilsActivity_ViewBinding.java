/*
 * Binds UtilsActivity to its layout. The constructor stores five views in activity fields and
 * gives the satPinOk button a click listener built with the activity, keeping the button here so
 * unbind can detach it. Unbind nulls the activity fields and removes that listener, and it throws
 * if called a second time.
 */
package com.bratatix.dbsync;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class UtilsActivity_ViewBinding implements Unbinder {
  private UtilsActivity activity;

  private View satPinOkButtonView;

  public UtilsActivity_ViewBinding(UtilsActivity activity, View view) {
    this.activity = activity;

    activity.satPinLayout = Utils.findRequiredView(view, R.id.satPinLayout, "field 'satPinLayout'");
    activity.satPinEdit = Utils.findRequiredViewAsType(view, R.id.satPinEdit, "field 'satPinEdit'",
        EditText.class);
    activity.installInfoView = Utils.findRequiredViewAsType(view, R.id.textInstallInfo, "field 'textInstallInfo'",
        TextView.class);
    activity.localItemsHolder = Utils.findRequiredViewAsType(view, R.id.localDbItemsHolder,
        "field 'localDbItemsHolder'", ViewGroup.class);
    activity.masterItemsHolder = Utils.findRequiredViewAsType(view, R.id.masterDbItemsHolder,
        "field 'masterDbItemsHolder'", ViewGroup.class);
    // The root-view parameter is reused to hold the button, so any lookup added after this
    // statement would search under the button instead of the layout root.
    view = Utils.findRequiredView(view, R.id.satPinOkButton,
        "method 'onPasswordOk'");
    satPinOkButtonView = view;
    view.setOnClickListener(new UtilsSatPinOkListener(this, activity));
  }

  @Override
  public void unbind() {
    UtilsActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.satPinLayout = null;
    activity.satPinEdit = null;
    activity.installInfoView = null;
    activity.localItemsHolder = null;
    activity.masterItemsHolder = null;

    // This button has no activity field, so the binder field is the only way to reach it and
    // remove its listener.
    satPinOkButtonView.setOnClickListener(null);
    satPinOkButtonView = null;
  }
}

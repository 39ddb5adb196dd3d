/*
 * Binds InstallActivity to its layout. The constructor stores six views in activity fields and
 * attaches click listeners to four buttons, each listener built with the activity. The next and
 * prev buttons get both a field and a listener, while the satPinOk and cancel buttons get only a
 * listener and are held only by this binder. Unbind nulls the activity fields, then detaches the
 * four listeners, and it throws if called twice.
 */
package com.bratatix.dbsync.install.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class InstallActivity_ViewBinding implements Unbinder {
  private InstallActivity activity;

  private View nextButtonView;

  private View prevButtonView;

  private View satPinOkButtonView;

  private View cancelButtonView;

  public InstallActivity_ViewBinding(InstallActivity activity, View view) {
    this.activity = activity;

    activity.buttonLayout = Utils.findRequiredView(view, R.id.buttonLayout, "field 'buttonLayout'");
    // Found once as a View so the same object serves as the typed activity field, the binder's own
    // reference and the listener's target.
    View nextButton = Utils.findRequiredView(view, R.id.nextButton,
        "field 'nextButton' and method 'nextStep'");
    activity.nextButton = Utils.castView(nextButton, R.id.nextButton,
            "field 'nextButton'", Button.class);
    nextButtonView = nextButton;
    nextButton.setOnClickListener(new NextStepListener(this, activity));
    View prevButton = Utils.findRequiredView(view, R.id.prevButton,
        "field 'prevButton' and method 'prevStep'");
    activity.prevButton = Utils.castView(prevButton, R.id.prevButton,
            "field 'prevButton'", Button.class);
    prevButtonView = prevButton;
    prevButton.setOnClickListener(new PrevStepListener(this, activity));
    activity.satPinLayout = Utils.findRequiredView(view, R.id.satPinLayout, "field 'satPinLayout'");
    activity.satPinEdit = Utils.findRequiredViewAsType(view, R.id.satPinEdit, "field 'satPinEdit'",
        EditText.class);
    activity.containerLayout = Utils.findRequiredViewAsType(view, R.id.containerLayout, "field 'containerLayout'",
        ViewGroup.class);
    // No activity field is assigned here, so this binder field is what unbind uses to reach the
    // button.
    satPinOkButtonView = Utils.findRequiredView(view, R.id.satPinOkButton,
        "method 'onPasswordOk'");
    satPinOkButtonView.setOnClickListener(new InstallSatPinOkListener(this, activity));
    cancelButtonView = Utils.findRequiredView(view, R.id.cancelButton,
        "method 'onCancelButtonClick'");
    cancelButtonView.setOnClickListener(new InstallCancelListener(this, activity));
  }

  @Override
  public void unbind() {
    InstallActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.buttonLayout = null;
    activity.nextButton = null;
    activity.prevButton = null;
    activity.satPinLayout = null;
    activity.satPinEdit = null;
    activity.containerLayout = null;

    // Each of the four listeners set in the constructor is removed here; a button given a listener
    // there but left out here would keep a listener built with the activity.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    satPinOkButtonView.setOnClickListener(null);
    satPinOkButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

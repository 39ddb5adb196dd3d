/*
 * Connects the certificate-import activity's layout to its fields and buttons. The constructor
 * looks up each required view in `source` by resource id and assigns it to the activity. For the
 * next, back and file-path-find buttons it also attaches a click listener and keeps the view in a
 * private field. `unbind()` undoes this: it nulls the activity's view fields and removes the three
 * listeners. It works only once; a second call throws.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class NorneRexImportCertificateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private NorneRexImportCertificateActivity target;

  /**
   * The button views are kept here as well as on the activity because unbind nulls the activity's
   * fields first and still needs these views to remove their listeners.
   */
  private View nextButtonView;

  private View backButtonView;

  private View certFilePathFindButtonView;

  public NorneRexImportCertificateActivity_ViewBinding(NorneRexImportCertificateActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so the inflated layout must contain
    // every id looked up here; the quoted text names the field in that error.
    target.selectCertGroup = Utils.findRequiredView(source, R.id.selectCertPageGroup, "field 'selectCertGroup'");
    // findRequiredViewAsType also checks the widget class, so a layout element that is not an
    // EditText fails here instead of leaving a wrongly typed field.
    target.certFilePathEdit = Utils.findRequiredViewAsType(source, R.id.certFilePathEdit, "field 'certFilePathEdit'", EditText.class);
    target.certPasswordEdit = Utils.findRequiredViewAsType(source, R.id.certPasswordEdit, "field 'certPasswordEdit'", EditText.class);
    target.certInfoGroup = Utils.findRequiredView(source, R.id.certInfoPageGroup, "field 'certInfoGroup'");
    target.certInfoLabel = Utils.findRequiredViewAsType(source, R.id.certInfoLabel, "field 'certInfoLabel'", TextView.class);
    target.archivoLabel = Utils.findRequiredViewAsType(source, R.id.tvArchivo, "field 'archivoLabel'", TextView.class);
    target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'passwordLabel'", TextView.class);
    target.certTypeLabel = Utils.findRequiredViewAsType(source, R.id.certTypeDeviceDataLabel, "field 'certTypeLabel'", TextView.class);
    target.buttonBarGroup = Utils.findRequiredView(source, R.id.buttonBarGroup, "field 'buttonBarGroup'");
    // One lookup serves both the Button field and the click listener, so the view is found once
    // and then cast; the description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    // The listener receives both this binding and the activity, so it keeps the activity reachable
    // for as long as the button holds it.
    view.setOnClickListener(new NextButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onBackButtonClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new CertificateBackButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.certFilePathFindButton, "field 'certFilePathFindButton' and method 'onCertFilePathFindButtonClick'");
    target.certFilePathFindButton = Utils.castView(view, R.id.certFilePathFindButton, "field 'certFilePathFindButton'", Button.class);
    certFilePathFindButtonView = view;
    view.setOnClickListener(new CertFilePathFindButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    NorneRexImportCertificateActivity target = this.target;
    // The first unbind nulls target, so calling it again throws IllegalStateException instead of
    // clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding onto its views after unbind.
    target.selectCertGroup = null;
    target.certFilePathEdit = null;
    target.certPasswordEdit = null;
    target.certInfoGroup = null;
    target.certInfoLabel = null;
    target.archivoLabel = null;
    target.passwordLabel = null;
    target.certTypeLabel = null;
    target.buttonBarGroup = null;
    target.nextButton = null;
    target.backButton = null;
    target.certFilePathFindButton = null;

    // Listeners are removed from the stored views because each one holds the activity; without
    // this, the views would keep the activity alive.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    certFilePathFindButtonView.setOnClickListener(null);
    certFilePathFindButtonView = null;
  }
}

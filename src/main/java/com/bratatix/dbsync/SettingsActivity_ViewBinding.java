/*
 * Wires SettingsActivity to its layout. The constructor looks up each widget by resource id,
 * stores most of them in activity fields, and attaches click, focus and item-selection listeners,
 * each built with the activity. Views that carry a listener are also kept in this class's own
 * fields, because unbind must reach them again to detach the listeners after the activity fields
 * are cleared. Unbind may run once only, and a second call throws.
 */
package com.bratatix.dbsync;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity activity;

  /**
   * Each View field below holds a widget that was given a listener, kept so unbind can set that
   * listener back to null; they stay non-null until unbind.
   */
  private View unlinkWebAppAccountButtonView;

  private View profileSpinnerView;

  private View useIterationsBetweenLowPriorityUpdatesCheckView;

  private View useLowPriorityUpdateTimeCheckView;

  private View lowPriorityUpdateTimeEditView;

  private View satPinOkButtonView;

  private View cancelButtonView;

  private View acceptButtonView;

  private View showUtilsButtonView;

  private View showInstallButtonView;

  /**
   * Lookups run top to bottom and stop at the first missing or mistyped view with an exception,
   * leaving the activity with only the fields assigned before it.
   */
  public SettingsActivity_ViewBinding(SettingsActivity activity, View view) {
    this.activity = activity;

    activity.satPinLayout = Utils.findRequiredView(view, R.id.satPinLayout, "field 'layoutSatPin'");
    activity.satPinEdit = Utils.findRequiredViewAsType(view, R.id.satPinEdit, "field 'satPinEdit'",
        EditText.class);
    activity.unofficialWarning = Utils.findRequiredView(view,
        R.id.selectedProfileUnofficialWarning, "field 'selectedProfileUnofficialWarning'");
    activity.activeCheck = Utils.findRequiredViewAsType(view, R.id.activeCheck, "field 'active'",
        CheckBox.class);
    activity.unlinkGroup = Utils.findRequiredView(view, R.id.unlinkWebAppAccountGroup, "field 'unlinkWebAppAccountGroup'");
    activity.unlinkLabel = Utils.findRequiredViewAsType(view, R.id.unlinkWebAppAccountLabel,
            "field 'unlinkWebAppAccountLabel'", TextView.class);
    // For a view that needs both a field and a listener, the view is found once as a plain View.
    // castView then checks its type for the activity field, and the same object is stored in the
    // binder field and given its listener.
    View unlinkButton = Utils.findRequiredView(view, R.id.unlinkWebAppAccountButton,
            "field 'unlinkWebAppAccountButton' and method 'unlinkWebAppAccount'");
    activity.unlinkButton = Utils.castView(unlinkButton, R.id.unlinkWebAppAccountButton,
            "field 'unlinkWebAppAccountButton'", Button.class);
    unlinkWebAppAccountButtonView = unlinkButton;
    unlinkButton.setOnClickListener(new UnlinkWebAppAccountListener(this, activity));
    activity.remoteHostEdit = Utils.findRequiredViewAsType(view, R.id.remoteDbHostEdit, "field 'remoteDbHost'",
        EditText.class);
    activity.remoteDbNameEdit = Utils.findRequiredViewAsType(view, R.id.remoteDbNameEdit, "field 'remoteDbName'",
        EditText.class);
    activity.remoteUserEdit = Utils.findRequiredViewAsType(view, R.id.remoteDbUserEdit, "field 'remoteDbUser'",
        EditText.class);
    activity.remotePasswordEdit = Utils.findRequiredViewAsType(view, R.id.remoteDbPasswordEdit,
        "field 'remoteDbPassword'", EditText.class);
    View profileSpinner = Utils.findRequiredView(view, R.id.profileSpinner,
        "field 'profileSpinner' and method 'onProfileItemSelected'");
    activity.profileSpinner = Utils.castView(profileSpinner, R.id.profileSpinner,
            "field 'profileSpinner'", Spinner.class);
    // The item-selected listener below is set through an AdapterView cast, which holds for the
    // Spinner that castView has just checked.
    profileSpinnerView = profileSpinner;
    ((AdapterView<?>) profileSpinner).setOnItemSelectedListener(new SettingsSelectionListener(activity));
    activity.salePointIdEdit = Utils.findRequiredViewAsType(view, R.id.salePointIdEdit, "field 'salePointId'",
        EditText.class);
    activity.syncIntervalEdit = Utils.findRequiredViewAsType(view, R.id.syncIntervalEdit, "field 'syncInterval'",
        EditText.class);
    activity.maxRowsEdit = Utils.findRequiredViewAsType(view, R.id.maxRowsEdit, "field 'maxRows'",
        EditText.class);
    View useIterationsCheck = Utils.findRequiredView(view, R.id.useIterationsBetweenLowPriorityUpdatesCheck,
        "field 'useIterationsBetweenLowPriorityUpdates' and method 'onUseIterationsBetweenLowPriorityUpdatesClick'");
    activity.iterationsCheck = Utils.castView(useIterationsCheck,
        R.id.useIterationsBetweenLowPriorityUpdatesCheck,
        "field 'useIterationsBetweenLowPriorityUpdates'", CheckBox.class);
    useIterationsBetweenLowPriorityUpdatesCheckView = useIterationsCheck;
    useIterationsCheck.setOnClickListener(new UseIterationsClickListener(this, activity));
    activity.iterationsEdit = Utils.findRequiredViewAsType(view,
        R.id.iterationsBetweenLowPriorityUpdatesEdit, "field 'iterationsBetweenLowPriorityUpdates'",
        EditText.class);
    View useLowPriorityCheck = Utils.findRequiredView(view, R.id.useLowPriorityUpdateTimeCheck,
        "field 'useLowPriorityUpdateTime' and method 'onUseLowPriorityUpdateTimeClick'");
    activity.lowPriorityCheck = Utils.castView(useLowPriorityCheck, R.id.useLowPriorityUpdateTimeCheck,
        "field 'useLowPriorityUpdateTime'", CheckBox.class);
    useLowPriorityUpdateTimeCheckView = useLowPriorityCheck;
    useLowPriorityCheck.setOnClickListener(new UseLowPriorityClickListener(this, activity));
    // This edit field gets two listeners, one for clicks and one for focus changes, so unbind has
    // to clear both.
    View lowPriorityTimeEdit = Utils.findRequiredView(view, R.id.lowPriorityUpdateTimeEdit,
        "field 'lowPriorityUpdateTime', method 'onLowPriorityUpdateTimeClick', and method 'onLowPriorityUpdateTimeClick'");
    activity.lowPriorityTimeEdit = Utils.castView(lowPriorityTimeEdit, R.id.lowPriorityUpdateTimeEdit,
        "field 'lowPriorityUpdateTime'", EditText.class);
    lowPriorityUpdateTimeEditView = lowPriorityTimeEdit;
    lowPriorityTimeEdit.setOnClickListener(new LowPriorityTimeClickListener(this, activity));
    lowPriorityTimeEdit.setOnFocusChangeListener(new LowPriorityTimeFocusListener(this, activity));
    // These two check boxes only fill activity fields; with no listener they need no binder field
    // and are nulled with the rest in unbind.
    activity.neverUploadCheck = Utils.findRequiredViewAsType(view, R.id.neverUploadCheck, "field 'neverUpload'", CheckBox.class);
    activity.neverDownloadCheck = Utils.findRequiredViewAsType(view, R.id.neverDownloadCheck, "field 'neverDownload'", CheckBox.class);
    // The remaining five buttons are found only for their listeners and have no activity field, so
    // the binder field is their only holder.
    satPinOkButtonView = Utils.findRequiredView(view, R.id.satPinOkButton,
        "method 'onSatPinOkButtonClick'");
    satPinOkButtonView.setOnClickListener(new SettingsSatPinOkListener(this, activity));
    cancelButtonView = Utils.findRequiredView(view, R.id.cancel, "method 'close'");
    cancelButtonView.setOnClickListener(new SettingsCancelListener(this, activity));
    acceptButtonView = Utils.findRequiredView(view, R.id.accept, "method 'saveAndClose'");
    acceptButtonView.setOnClickListener(new SettingsAcceptListener(this, activity));
    showUtilsButtonView = Utils.findRequiredView(view, R.id.showUtils, "method 'showUtils'");
    showUtilsButtonView.setOnClickListener(new ShowUtilsListener(this, activity));
    showInstallButtonView = Utils.findRequiredView(view, R.id.showInstall, "method 'showInstall'");
    showInstallButtonView.setOnClickListener(new ShowInstallListener(this, activity));
  }

  /**
   * Clears the activity's widget references first, then detaches each listener set in the
   * constructor and drops the binder's own view references, so the views no longer hold listeners
   * built with the activity.
   */
  @Override
  public void unbind() {
    SettingsActivity activity = this.activity;
    // Null means unbind already ran; the throw reports the double call before any of the null view
    // fields below are touched.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.satPinLayout = null;
    activity.satPinEdit = null;
    activity.unofficialWarning = null;
    activity.activeCheck = null;
    activity.unlinkGroup = null;
    activity.unlinkLabel = null;
    activity.unlinkButton = null;
    activity.remoteHostEdit = null;
    activity.remoteDbNameEdit = null;
    activity.remoteUserEdit = null;
    activity.remotePasswordEdit = null;
    activity.profileSpinner = null;
    activity.salePointIdEdit = null;
    activity.syncIntervalEdit = null;
    activity.maxRowsEdit = null;
    activity.iterationsCheck = null;
    activity.iterationsEdit = null;
    activity.lowPriorityCheck = null;
    activity.lowPriorityTimeEdit = null;
    activity.neverUploadCheck = null;
    activity.neverDownloadCheck = null;

    // Each listener removal mirrors one listener call in the constructor; a listener added there
    // but not removed here leaves the view holding a listener built with the activity.
    unlinkWebAppAccountButtonView.setOnClickListener(null);
    unlinkWebAppAccountButtonView = null;
    ((AdapterView<?>) profileSpinnerView).setOnItemSelectedListener(null);
    // The spinner's item-selected listener was removed above through the same AdapterView cast
    // used to set it.
    profileSpinnerView = null;
    useIterationsBetweenLowPriorityUpdatesCheckView.setOnClickListener(null);
    useIterationsBetweenLowPriorityUpdatesCheckView = null;
    useLowPriorityUpdateTimeCheckView.setOnClickListener(null);
    useLowPriorityUpdateTimeCheckView = null;
    // Both the click and the focus listener were set on this field, so both are removed.
    lowPriorityUpdateTimeEditView.setOnClickListener(null);
    lowPriorityUpdateTimeEditView.setOnFocusChangeListener(null);
    lowPriorityUpdateTimeEditView = null;
    satPinOkButtonView.setOnClickListener(null);
    satPinOkButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    showUtilsButtonView.setOnClickListener(null);
    showUtilsButtonView = null;
    showInstallButtonView.setOnClickListener(null);
    showInstallButtonView = null;
  }
}

/*
 * Connects InstallStepConnectionData to its layout. It fills the target's view fields, attaches a
 * text watcher to each of the four edits and a click listener to the test button. It keeps every
 * view and listener it attached so unbind can detach them. A second unbind throws
 * IllegalStateException.
 */
package com.bratatix.dbsync.install.controllers;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class InstallStepConnectionData_ViewBinding implements Unbinder {
  private InstallStepConnectionData target;

  /**
   * Each edit and its watcher are stored as a pair, because unbind must remove the same watcher
   * instance from the same view it was added to.
   */
  private View dbHostView;
  private TextWatcher dbHostWatcher;
  private View dbNameView;
  private TextWatcher dbNameWatcher;
  private View dbUserView;
  private TextWatcher dbUserWatcher;
  private View dbPasswordView;
  private TextWatcher dbPasswordWatcher;
  /**
   * The target has no field for the test button; this reference exists only so unbind can clear
   * its click listener.
   */
  private View testConnectionButton;

  public InstallStepConnectionData_ViewBinding(InstallStepConnectionData target, View source) {
    this.target = target;

    target.headerLabel = Utils.findRequiredViewAsType(source, R.id.headerLabel, "field 'headerLabel'", TextView.class);
    View view;
    // Uses an untyped lookup, then a cast, because the untyped view is needed to register the
    // watcher. The description names both the field and onConnectionDataChanged, so a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.dbHostEdit, "field 'dbHostEdit' and method 'onConnectionDataChanged'");
    target.dbHostEdit = Utils.castView(view, R.id.dbHostEdit, "field 'dbHostEdit'", EditText.class);
    dbHostView = view;
    // Each watcher receives this binding and the target; the same pattern repeats for the name,
    // user and password edits.
    dbHostWatcher = new DbHostWatcher(this, target);
    ((TextView) view).addTextChangedListener(dbHostWatcher);
    view = Utils.findRequiredView(source, R.id.dbNameEdit, "field 'dbNameEdit' and method 'onConnectionDataChanged'");
    target.dbNameEdit = Utils.castView(view, R.id.dbNameEdit, "field 'dbNameEdit'", EditText.class);
    dbNameView = view;
    dbNameWatcher = new DbNameWatcher(this, target);
    ((TextView) view).addTextChangedListener(dbNameWatcher);
    view = Utils.findRequiredView(source, R.id.dbUserEdit, "field 'dbUserEdit' and method 'onConnectionDataChanged'");
    target.dbUserEdit = Utils.castView(view, R.id.dbUserEdit, "field 'dbUserEdit'", EditText.class);
    dbUserView = view;
    dbUserWatcher = new DbUserWatcher(this, target);
    ((TextView) view).addTextChangedListener(dbUserWatcher);
    view = Utils.findRequiredView(source, R.id.dbPasswordEdit, "field 'dbPasswordEdit' and method 'onConnectionDataChanged'");
    target.dbPasswordEdit = Utils.castView(view, R.id.dbPasswordEdit, "field 'dbPasswordEdit'", EditText.class);
    dbPasswordView = view;
    dbPasswordWatcher = new DbPasswordWatcher(this, target);
    ((TextView) view).addTextChangedListener(dbPasswordWatcher);
    target.databaseWipeWarningText = Utils.findRequiredViewAsType(source, R.id.databaseWipeWarningText, "field 'databaseWipeWarningText'", TextView.class);
    // Looked up untyped because the target field is a plain View whose background colour is all
    // that changes.
    target.testResultView = Utils.findRequiredView(source, R.id.testResultView, "field 'testResultView'");
    target.testResultLabel = Utils.findRequiredViewAsType(source, R.id.testResultLabel, "field 'testResultLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.testConnectionButton, "method 'onTestConnectionButtonClick'");
    testConnectionButton = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // reaches onTestConnectionButtonClick once. The testInProgress guard covers slower repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestConnectionButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    InstallStepConnectionData target = this.target;
    // The reference is nulled first, so any later call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLabel = null;
    target.dbHostEdit = null;
    target.dbNameEdit = null;
    target.dbUserEdit = null;
    target.dbPasswordEdit = null;
    target.databaseWipeWarningText = null;
    target.testResultView = null;
    target.testResultLabel = null;

    ((TextView) dbHostView).removeTextChangedListener(dbHostWatcher);
    dbHostWatcher = null;
    dbHostView = null;
    ((TextView) dbNameView).removeTextChangedListener(dbNameWatcher);
    dbNameWatcher = null;
    dbNameView = null;
    ((TextView) dbUserView).removeTextChangedListener(dbUserWatcher);
    dbUserWatcher = null;
    dbUserView = null;
    ((TextView) dbPasswordView).removeTextChangedListener(dbPasswordWatcher);
    dbPasswordWatcher = null;
    dbPasswordView = null;

    // Clearing the listener stops clicks from calling into a target whose views are now null.
    testConnectionButton.setOnClickListener(null);
    testConnectionButton = null;
  }
}

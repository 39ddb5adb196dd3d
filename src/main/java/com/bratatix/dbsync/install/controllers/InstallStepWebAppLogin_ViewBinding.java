/*
 * Binds InstallStepWebAppLogin to its layout. The two edit fields go into the target's fields, and
 * the two buttons get click listeners built from this binding and the target. Each button is kept
 * here so unbind can remove its listener. unbind runs once, nulling the edit fields and detaching
 * both listeners.
 */
package com.bratatix.dbsync.install.controllers;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class InstallStepWebAppLogin_ViewBinding implements Unbinder {
  private InstallStepWebAppLogin target;

  private View loginButtonView;

  private View continueButtonView;

  public InstallStepWebAppLogin_ViewBinding(InstallStepWebAppLogin target, View source) {
    this.target = target;

    target.usernameEdit = Utils.findRequiredViewAsType(source, R.id.usernameEdit, "field 'usernameEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.passwordEdit, "field 'passwordEdit'", EditText.class);
    View view;
    // The buttons have no field on the target, so their views live only in this binding.
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'login'");
    loginButtonView = view;
    // The listener receives both this binding and the target, and the button is stored above so
    // unbind can detach it.
    view.setOnClickListener(new ExitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.continueWithoutLoginButton, "method 'continueWithoutLogin'");
    continueButtonView = view;
    view.setOnClickListener(new ShowPedidosAbiertosClickListener(this, target));
  }

  @Override
  public void unbind() {
    InstallStepWebAppLogin target = this.target;
    // Clearing target first makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEdit = null;
    target.passwordEdit = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}

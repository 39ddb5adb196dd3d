/*
 * Shows a login page for a web service and records who logged in and which Company entries came
 * back. login clears the stored state, reads the two edit fields, shows a progress dialog and
 * passes the credentials to LoginService with a callback. onLoginResult then dismisses the dialog
 * and either shows an error or stores the result and advances the activity. continueWithoutLogin
 * advances with loggedIn false, and the getters expose the stored state to callers.
 */
package com.bratatix.dbsync.install.controllers;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import bf.DialogHelper;
import bf.ProgressHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.winex_pda3.R;

import ce.Company;
import ce.LoginService;

import java.util.ArrayList;
import java.util.List;

import w6.InstallStep;

public class InstallStepWebAppLogin implements InstallStep {
    View rootView;
    private boolean visible;
    @BindView(R.id.usernameEdit)
    EditText usernameEdit;
    @BindView(R.id.passwordEdit)
    EditText passwordEdit;
    private InstallActivity activity;
    /**
     * Set to true only by a successful onLoginResult.
     */
    private boolean loggedIn = false;
    private String username = "";
    private String password = "";
    private List<Company> companies = new ArrayList<>();

    public InstallStepWebAppLogin(InstallActivity activity) {
        this.activity = activity;
    }

    public void inflateInto(ViewGroup parent) {
        parent.addView(rootView = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_web_app_login, parent, false));
        ButterKnife.bind(this, rootView);
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    @OnClick(R.id.continueWithoutLoginButton)
    public void continueWithoutLogin() {
        // Clears loggedIn after an earlier successful login, but leaves username, password and
        // companies from that login unchanged.
        loggedIn = false;
        activity.nextStep();
    }

    @OnClick(R.id.loginButton)
    public void login() {
        // State is reset before the request, so a failed attempt leaves no credentials or
        // companies from an earlier one.
        companies.clear();
        loggedIn = false;
        username = "";
        password = "";
        String user = usernameEdit.getText().toString();
        String pass = passwordEdit.getText().toString();
        ProgressDialog progress = ProgressHelper.showProgress(activity, "Iniciando sesi\u00f3n...");
        // The lambda captures user and pass from this call, so the stored values are the ones
        // sent, even if the edit fields change while the request runs.
        new LoginService().login(user, pass, (throwable, result) -> {
            onLoginResult(progress, user, pass, throwable, result);
        });
    }

    private void onLoginResult(ProgressDialog progress, String user, String pass,
                               Throwable throwable, List<Company> result) {
        ProgressHelper.dismiss(progress);
        // On failure the fields keep their reset values and the page does not advance, so the user
        // can try again. The throwable's text is appended to the message.
        if (throwable != null) {
            DialogHelper.showLoginError("No se pudo iniciar sesi\u00f3n. Compruebe que su conexi\u00f3n a internet funciona y que su usuario y contrase\u00f1a sean correctos.\n\n" + throwable.toString());
        } else
        {
            // The list is cleared again before adding, so it holds only this result.
            companies.clear();
            companies.addAll(result);
            loggedIn = true;
            username = user;
            password = pass;
            activity.nextStep();
        }
    }

    @Override
    public boolean isSkippable() {
        // Always false, unlike the steps that defer to StepDefaults.
        return false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getPassword() {
        return password;
    }

    public List<Company> getCompanies() {
        // Returns a new list on each call, so changing it does not affect the stored companies,
        // although the Company objects themselves are shared.
        return new ArrayList<>(companies);
    }

    public String getUsername() {
        return username;
    }

    public boolean isVisible() {
        return visible;
    }
}

/*
 * Installer page that logs in with a username and password to fetch the list of organizations, or
 * lets the user continue without logging in. performLogin clears earlier results, shows a progress
 * dialog and calls ConfigLoader.fetchOrganizations. onLoginResult dismisses the dialog; if there
 * was no error, it stores the organizations, the credentials used and loggedIn, then completes the
 * step. clearLogin completes the step with loggedIn false. canProceed is always false, so the step
 * advances only through these two paths.
 */
package dbsync.install.pages;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import cf.ConfigLoader;
import cf.RemoteOrganization;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

public class WebLoginPage implements InstallStep {
    public WebLoginPage(InstallActivity parent) {
        this.activity = parent;
    }

    /**
     * username and password are the values captured when the request started, not read back from
     * the fields, so edits made while the request runs are not stored.
     */
    private void onLoginResult(ProgressDialog dialog, String username, String password, Throwable error, List result) {
        ProgressDialogs.dismissDialog(dialog);

        if (error != null) {
            Dialogs.showError("No se pudo iniciar sesi\u00f3n. Compruebe que su conexi\u00f3n a internet funciona y que su usuario y contrase\u00f1a sean correctos.\n\n" + error.toString());
            return;
        }

        companies.clear();
        companies.addAll(result);

        loggedIn = true;
        this.username = username;
        this.password = password;
        activity.onStepCompleted();
    }

    /**
     * Keeps any stored organizations and credentials; only loggedIn changes.
     */
    public void clearLogin() {
        loggedIn = false;
        activity.onStepCompleted();
    }

    @Override
    public boolean canProceed() {
        return false;
    }

    public void createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        rootView = inflater.inflate(R.layout.dbsync_layout_installer_web_app_login, container, false);
        container.addView(rootView);

        usernameEdit = (EditText) rootView.findViewById(R.id.usernameEdit);
        passwordEdit = (EditText) rootView.findViewById(R.id.passwordEdit);

        setVisible(false);

        View loginButton = rootView.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(view -> onLoginClicked(view));

        View continueButton = rootView.findViewById(R.id.continueWithoutLoginButton);
        continueButton.setOnClickListener(view -> onContinueClicked(view));
    }

    public void performLogin() {
        // State is cleared before the request, so a failed login leaves isLoggedIn false with
        // empty credentials and no organizations.
        companies.clear();
        loggedIn = false;
        username = "";
        password = "";

        // These locals shadow the fields and carry the typed text into the callback.
        final String username = usernameEdit.getText().toString();
        final String password = passwordEdit.getText().toString();

        final ProgressDialog dialog = ProgressDialogs.showIndeterminate(activity, "Iniciando sesi\u00f3n...");
        
        new ConfigLoader().fetchOrganizations(username, password,
                (error, result) -> onLoginResult(dialog, username, password, error, result));
    }

    public void setVisible(boolean isVisible) {
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        visible = isVisible;
    }

    private void onLoginClicked(View v) {
        performLogin();
    }

    private void onContinueClicked(View v) {
        clearLogin();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    public List<RemoteOrganization> getCompanies() {
        return new ArrayList<>(companies);
    }

    public String getUsername() {
        return username;
    }

    public boolean isVisible() {
        return visible;
    }

    View rootView;
    EditText usernameEdit;
    EditText passwordEdit;

    private boolean loggedIn = false;
    private String username = "";
    private String password = "";
    private List<RemoteOrganization> companies = new ArrayList<>();

    private InstallActivity activity;
    private boolean visible;
}

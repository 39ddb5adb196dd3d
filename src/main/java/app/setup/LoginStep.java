/*
 * Collects the user name and password, then logs in on a background thread in two stages: the
 * license login through LoginCallback, then loading the user's organizations. hasSelection starts
 * this work and always returns false. The step moves on only when onLoginFinished calls
 * activity.advance() after both stages succeed. Each stage releases the same semaphore that the
 * background thread waits on, and writes the shared loginDone flag that decides whether the next
 * stage runs. The collected licenses, organizations and credentials are left in public fields.
 */
package app.setup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import licensing.OnlineLicense;
import licensing.LicenseApiClient;

import cf.ConfigLoader;
import cf.RemoteOrganization;

import com.bratatix.tpvand2.primerarranqueloomis.PrimerArranqueLoomisActivity;
import com.bratatix.winex_pda3.R;

import concurrent.BackgroundExecutor;
import util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import ui.UiThread;

public class LoginStep implements SetupStep {
    private PrimerArranqueLoomisActivity activity;

    public LoginStep(PrimerArranqueLoomisActivity activity) {
        this.activity = activity;
    }

    View root;

    /**
     * Set only after both login stages succeed; hasSelection resets these at the start of every
     * attempt.
     */
    public boolean loggedIn = false;
    public String username = "";
    public String password = "";

    EditText usernameEdit;
    EditText passwordEdit;
    TextView resetPasswordLink;
    TextView onlineStatusLabel;
    final LicenseApiClient client = new LicenseApiClient();
    public final List<OnlineLicense> licenses = new ArrayList<OnlineLicense>();
    public final List<RemoteOrganization> organizations = new ArrayList<RemoteOrganization>();

    public void attachTo(ViewGroup container) {
        root = LayoutInflater.from(activity).inflate(R.layout.primerarranqueloomis_login, container, false);
        container.addView(root);

        usernameEdit = (EditText)root.findViewById(R.id.usernameEdit);
        passwordEdit = (EditText)root.findViewById(R.id.passwordEdit);
        resetPasswordLink = (TextView)root.findViewById(R.id.resetPasswordLinkLabel);
        onlineStatusLabel = (TextView)root.findViewById(R.id.onlineLoginStatusLabel);

        resetPasswordLink.setOnClickListener(this::onResetPasswordClick);
        setVisible(false);
        // Underlines the reset-password text so it reads as a link.
        resetPasswordLink.setPaintFlags(resetPasswordLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        onlineStatusLabel.setText("");
    }

    /**
     * Opens the password reset page in a browser; if starting the activity throws, a warning tells
     * the user how to reset the password by hand.
     */
    void openResetPasswordPage() {
        try {
            var intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.vendor.example/#/actor/request-reset-password"));
            activity.startActivity(intent);
        } catch (Exception e) {
            Dialogs.showWarning("No hay un navegador web instalado en esta maquina o no se ha podido abrir.\n\nPuede reestablecer la contraseña manualmente entrando en portal.example y pulsando \"Reestablecer contraseña olvidada\".");
        }
    }

    private boolean visible;

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    private void onResetPasswordClick(View view) {
        openResetPasswordPage();
    }

    @Override
    public boolean isValid() {
        return StepDefaults.alwaysValid(this);
    }

    private void storeOrganizations(Semaphore loginLatch, boolean[] loginDone, Throwable throwable, List<RemoteOrganization> organizations) {
        // On failure loginDone[0] stays false, so onLoginFinished only closes the dialog. The
        // release is still needed, or the waiting thread would block forever.
        if (throwable != null) {
            Dialogs.showError("No se pudo iniciar sesión. Compruebe que su conexión a internet funciona y que su usuario y contraseña sean correctos.\n\n" + throwable.toString());
            loginLatch.release();
            return;
        } else {
            this.organizations.clear();
            this.organizations.addAll(organizations);
        }
        loginDone[0] = true;
        loginLatch.release();
    }

    private void onLoginFinished(ProgressDialog loadingDialog, boolean[] loginDone, String username, String password) {
        ProgressDialogs.dismissDialog(loadingDialog);
        if (loginDone[0]) {
            this.loggedIn = true;
            this.username = username;
            this.password = password;
            activity.advance();
        }
    }

    private void runLogin(String username, String password, ProgressDialog loadingDialog) {
        // Starts with no permits, so each acquire below blocks until a callback calls release.
        var loginLatch = new Semaphore(0);
        var loginDone = new boolean[]{true}; // each stage runs only if the previous one succeeded

        // Cleared before the request so that a failed reply, or one without result true, leaves it
        // false; the callback sets it back to true on success.
        if (loginDone[0]) {
            loginDone[0] = false;
            client.login(username, password, new LoginCallback(this, loginDone, loginLatch));
            // Blocks this background thread until LoginCallback releases the semaphore.
            ThreadUtils.acquire(loginLatch);
        }

        if (loginDone[0]) {
            loginDone[0] = false;
            new ConfigLoader().loadOrganizations(username, password, (throwable, organizations) -> {
                storeOrganizations(loginLatch, loginDone, throwable, organizations);
            });
            // Waits for storeOrganizations to release. One semaphore serves both stages because
            // each callback path releases it once.
            ThreadUtils.acquire(loginLatch);
        }

        // Closing the dialog and any navigation go back to the UI thread whether or not the stages
        // succeeded.
        UiThread.post(() -> onLoginFinished(loadingDialog, loginDone, username, password));
    }

    @Override
    public boolean hasSelection() {
        licenses.clear();
        organizations.clear();
        loggedIn = false;
        username = "";
        password = "";
        // Writes the trimmed text back into the fields so the user sees exactly what will be sent.
        usernameEdit.setText(usernameEdit.getText().toString().trim());
        passwordEdit.setText(passwordEdit.getText().toString().trim());
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        ProgressDialog loadingDialog = ProgressDialogs.showIndeterminate(activity, "Iniciando sesión...");
        BackgroundExecutor.execute(() -> runLogin(username, password, loadingDialog));
        // Always false; moving on happens asynchronously in onLoginFinished.
        return false;
    }

}

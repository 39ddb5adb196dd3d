package app.setup;

import kd.g_2;
import kd.j_2;
import kd.v0_2;
import licensing.OnlineLicense;
import app.ui2.Logger2;
import ui.UiThread;
import p3.s_2;
import p3.y_2;
import profiles.WinexAndroidProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Callback for the online license login request.
 */
class LoginCallback implements j_2<y_2> {

    /**
     * loginDone is a one-element array shared with LoginStep.runLogin so the callback can report
     * success back. Releasing loginLatch wakes the thread blocked in runLogin.
     */
    final LoginStep owner;
    final boolean[] loginDone;
    final Semaphore loginLatch;

    LoginCallback(LoginStep owner, boolean[] loginDone, Semaphore loginLatch) {
        this.owner = owner;
        this.loginDone = loginDone;
        this.loginLatch = loginLatch;
    }

    @Override
    public void a(g_2<y_2> call, Throwable throwable) {
        // Transport failure: loginDone stays false, so runLogin skips the organization stage.
        owner.onlineStatusLabel.setText("Error iniciando sesion, compruebe su conexi\u00f3n a internet.");
        loginLatch.release();
    }

    @Override
    public void b(g_2<y_2> call, v0_2<y_2> response) {
        if (response.e()) {
            y_2 body = response.a();
            if (body != null
                    && body.p("result") != null
                    && body.p("result").a()) {
                // Only licenses whose code is among the WinexAndroidProfile modules are kept; any
                // others are dropped without notice.
                s_2 jsonArray = body.p("onlineLicenses").c();
                List<String> supportedModules = Arrays.asList(new WinexAndroidProfile().getModules());
                for (OnlineLicense license : owner.client.parseLicenses(jsonArray)) {
                    if (supportedModules.contains(license.code)) {
                        owner.licenses.add(license);
                    }
                }
                // Set only when the body's result flag is true. A missing or false result leaves
                // it false.
                loginDone[0] = true;
            } else {
                UiThread.post(this::showGenericError);
            }
        } else {
            UiThread.post(() -> showLoginError(response));
            Logger2.error("Error al iniciar sesion: %s", response.g().toString());
        }
        // Released on every path, so the acquire in runLogin always returns.
        loginLatch.release();
    }

    private void showGenericError() {
        owner.onlineStatusLabel.setText("Error iniciando sesion.");
    }

    private void showLoginError(v0_2<y_2> response) {
        // 401 and 403 both show the wrong-credentials message; any other status shows its code.
        if (response.g().i() == 401 || response.g().i() == 403) {
            owner.onlineStatusLabel.setText("Usuario o contrase\u00f1a incorrectos.");
        } else {
            owner.onlineStatusLabel.setText("Error " + response.g().i() + " al iniciar sesion.");
        }
    }
}

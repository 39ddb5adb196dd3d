/*
 * Handles the reply to the license login request while LoginStep's background thread waits on the
 * shared semaphore. Every path through this class releases the semaphore once. Only a successful
 * reply with result true sets loginDone[0], which lets the waiting thread go on to the next stage.
 * Licenses whose code is in the profile's module list are appended to the step's list, and errors
 * are shown in its status label.
 */
package app.setup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import licensing.OnlineLicense;
import app.ui2.Logger2;
import ui.UiThread;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import profiles.WinexAndroidProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Callback for the online license login request.
 */
class LoginCallback implements Callback<JsonObject> {

    final LoginStep owner;
    final boolean[] loginDone;
    final Semaphore loginLatch;

    LoginCallback(LoginStep owner, boolean[] loginDone, Semaphore loginLatch) {
        this.owner = owner;
        this.loginDone = loginDone;
        this.loginLatch = loginLatch;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        owner.onlineStatusLabel.setText("Error iniciando sesion, compruebe su conexi\u00f3n a internet.");
        loginLatch.release();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            JsonObject body = response.body();
            if (body != null
                    && body.get("result") != null
                    && body.get("result").getAsBoolean()) {
                // Keeps only licenses whose code appears in the modules list; an empty module list
                // would drop them all.
                JsonArray jsonArray = body.get("onlineLicenses").getAsJsonArray();
                List<String> supportedModules = Arrays.asList(new WinexAndroidProfile().getModules());
                for (OnlineLicense license : owner.client.parseLicenses(jsonArray)) {
                    if (supportedModules.contains(license.code)) {
                        owner.licenses.add(license);
                    }
                }
                loginDone[0] = true;
            } else {
                // A successful HTTP reply without result true leaves loginDone[0] false, so the
                // login does not advance.
                UiThread.post(this::showGenericError);
            }
        } else {
            UiThread.post(() -> showLoginError(response));
            Logger2.error("Error al iniciar sesion: " + response.raw().toString());
        }
        loginLatch.release();
    }

    private void showGenericError() {
        owner.onlineStatusLabel.setText("Error iniciando sesion.");
    }

    private void showLoginError(Response<JsonObject> response) {
        // A 401 or 403 means bad credentials; any other code is shown as is, so a 500 gives "Error
        // 500 al iniciar sesion."
        if (response.raw().code() == 401 || response.raw().code() == 403) {
            owner.onlineStatusLabel.setText("Usuario o contrase\u00f1a incorrectos.");
        } else {
            owner.onlineStatusLabel.setText("Error " + response.raw().code() + " al iniciar sesion.");
        }
    }
}

/*
 * Screen that pairs a LoomisWebLinkBackend with a terminal, using a terminal id and an auth code
 * the user types in. createIntent stores the backend in the shared extras, and onCreate reads it
 * back. onCreate then shows either the local section, with the id fixed to the device's serial or
 * device id, or the remote section, filled with the backend's current id. Pairing runs
 * backend.pair on a background task behind a progress dialog. On success the activity returns
 * RESULT_OK with the backend's terminal id and token, and the caller reads them with readResult.
 */
package synora.dorrevex.backends.loomis.weblink.activities;

import model.TextPair;

import theme.ThemeUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import app.pos.LayoutIds;
import com.bratatix.winex_pda3.R;

import app.ui2.Dialogs;
import app.ui2.KeyboardUtils;
import app.ui2.ProgressDialogs;

import backend.loomis.LoomisWebLinkBackend;

import util.IntentExtras;
import ui.UiThread;

import state.AppState;
import com.bratatix.tpvand2.DeviceId;

public class LoomisWeblinkPairActivity extends Activity {
    /**
     * Static so that createIntent, which runs before the activity exists, and onCreate share one
     * IntentExtras under the key "backend".
     */
    public static final IntentExtras extras = new IntentExtras();

    private LoomisWebLinkBackend backend;

    private EditText terminalIdInput;
    private EditText authCodeInput;

    public static Intent createIntent(Context ctx, LoomisWebLinkBackend backend) {
        Intent intent = new Intent(ctx, LoomisWeblinkPairActivity.class);
        extras.put(intent, "backend", backend);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // The Intent must have been built by createIntent. The stored value is cast back and used
        // right away by isLocal.
        backend = (LoomisWebLinkBackend) extras.get(i, "backend");
        // Has to run before the branch below, because setupViews assigns terminalIdInput and both
        // branches write to it.
        setupViews();
        if (backend.isLocal()) {
            findViewById(R.id.localSection).setVisibility(View.VISIBLE);
            findViewById(R.id.remoteSection).setVisibility(View.GONE);

            // On a local terminal the id is taken from the device and cannot be edited
            String serial = Build.SERIAL;
            // When AppState.useDeviceId() is true, the id from DeviceId replaces Build.SERIAL.
            if (AppState.useDeviceId()) {
                Context context = UiThread.getContext();
                serial = DeviceId.getDeviceId();
            }
            terminalIdInput.setText(serial);
            terminalIdInput.setEnabled(false);
        } else {
            terminalIdInput.setText(backend.terminalId);
            findViewById(R.id.localSection).setVisibility(View.GONE);
            findViewById(R.id.remoteSection).setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        // Android requires requestWindowFeature before setContentView. Calling it after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.mainLayout);
        ThemeUtils.applyTheme(this);

        terminalIdInput = findViewById(R.id.terminalIdInput);
        authCodeInput = findViewById(R.id.authCodeInput);

        findViewById(R.id.openWebLinkButton).setOnClickListener(this::onWebLinkClick);
        findViewById(R.id.pairButton).setOnClickListener(this::onPairClick);
        findViewById(R.id.cancelButton).setOnClickListener(this::onCancelClick);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raises the soft keyboard on the auth code field every time the window gains focus, not
        // only the first time.
        if (hasFocus) {
            KeyboardUtils.showSoftInput(authCodeInput);
        }
    }

    private void onWebLinkClick(View v) {
        openWebLink();
    }

    private void onPairClick(View v) {
        startPairing();
    }

    private void onCancelClick(View v) {
        cancel();
    }

    private void startPairing() {
        // The dialog is shown on the UI thread and handed to the background task. pair dismisses
        // it on both its failure and success paths.
        ProgressDialog progressDialog = ProgressDialogs.showIndeterminate(this, "Emparejando...");
        AsyncTask.execute(() -> pair(progressDialog));
    }

    private void openWebLink() {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // Opens the WebLink app by explicit package and class name. With CLEAR_TOP and
            // SINGLE_TOP, an instance already running in its task is brought forward instead of
            // being stacked again.
            i.setClassName("com.eft.positiveweblink", "com.eft.positiveweblink.activities.MainActivity");
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception e) {
            Dialogs.showError("No se ha podido abrir WebLink. Por favor comprueba que este instalado.");
        }
    }

    /**
     * Runs on the AsyncTask executor. Only when backend.pair returns normally is finishWithResult
     * posted to the UI thread. On an exception the error is shown, the dialog is closed, and the
     * screen stays open so the user can retry.
     */
    private void pair(ProgressDialog dialog) {
        String terminalId = terminalIdInput.getText().toString();
        String authCode = authCodeInput.getText().toString();
        try {
            backend.pair(terminalId, authCode);
        } catch (Exception e) {
            Dialogs.showError("Error emparejando", e);
            ProgressDialogs.dismissDialog(dialog);
            return;
        }
        UiThread.post(() -> finishWithResult(dialog));
    }

    private void cancel() {
        // No data Intent is set, so the caller gets no extras to pass to readResult.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithResult(ProgressDialog dialog) {
        ProgressDialogs.dismissDialog(dialog);
        Intent data = new Intent();
        // Reads terminalId and token from the backend after pair has returned, so the result
        // carries the backend's values, not the raw text from the input fields.
        data.putExtra("backendTerminalId", backend.terminalId);
        data.putExtra("backendAuthorizationToken", backend.token);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Counterpart of finishWithResult for the caller. first is the terminal id and second the
     * token; each is null if data lacks that extra.
     */
    public static TextPair readResult(Intent data) {
        TextPair r = new TextPair();
        r.first = data.getStringExtra("backendTerminalId");
        r.second = data.getStringExtra("backendAuthorizationToken");
        return r;
    }
}

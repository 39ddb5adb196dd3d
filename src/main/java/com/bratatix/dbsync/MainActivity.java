/*
 * Main screen of the synchronizer. It closes at once without the sync licence flag; otherwise it
 * starts MainService without the interrupt flag and shows sync progress. It registers itself in
 * ActivityProgressListener.activity on create and clears that on destroy. Progress and errors
 * arrive through showTableStatus and showError, which post UpdateMainViewRunnable or
 * ShowErrorRunnable to the main looper so that views are only touched on the UI thread. The menu
 * opens settings, utilities or the installer, and the last two only while sync is inactive.
 */
package com.bratatix.dbsync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.tpvand2.LicenseManager;
import com.bratatix.winex_pda3.R;

import dbsync.SyncConfig;
import app.dbsync.ActivityProgressListener;
import theme.ThemeUtils;
import app.ui2.Dialogs;

public class MainActivity extends AppCompatActivity {

    EditText tableField;
    EditText progressField;
    EditText actionField;
    TextView statusView;
    TextView versionView;
    SyncConfig config;

    private void initViews() {

        setContentView(R.layout.dbsync_activity_main);

        tableField = findViewById(R.id.table);
        progressField = findViewById(R.id.progress);
        actionField = findViewById(R.id.action);
        statusView = findViewById(R.id.status);
        versionView = findViewById(R.id.tv_ptovta);

        ThemeUtils.applyTheme(this);

        setTitle("Sinc Central");
    }

    private void startSyncService(boolean forceRun) {
        Intent serviceIntent = new Intent(this, MainService.class);
        // forceRun travels as the "interrupt" extra, which IntentReceiver and SettingsActivity set
        // to true when they need the service interrupted.
        serviceIntent.putExtra("interrupt", forceRun);
        ContextCompat.startForegroundService(this, serviceIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        config = SyncConfig.getInstance();

        // Without the licence flag the screen closes before the service is started or any view is
        // set up.
        if (!LicenseManager.dbsyncEnabled) {
            Dialogs.showWarning("Su licencia de TPV no incluye el modulo de sincronizador. Por favor modifique su licencia de TPV para que incluya el modulo de sincronizador");
            finish();
            return;
        }

        startSyncIfNeeded();
        startSyncService(false);

        // Cleared again in onDestroy, so the listener holds no reference to a destroyed activity.
        ActivityProgressListener.activity = this;
        initViews();
    }

    @Override
    protected synchronized void onDestroy() {
        ActivityProgressListener.activity = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dbsync_menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.showSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (item.getItemId() == R.id.showUtils) {
            // Utilities and the installer are refused while config.active is true, but settings
            // stay reachable, so sync can be switched off there first.
            if (config.active) {
                Dialogs.showMessage(this, "Debe desactivar el sincronizador para acceder a los utiles.");
                return true;
            }
            Intent intent = new Intent();
            intent.setClass(this, UtilsActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.showInstall) {
            if (config.active) {
                Dialogs.showMessage(this, "Debe desactivar el sincronizador para acceder al asistente de instalaci\u00f3n.");
                return true;
            }
            InstallActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets and saves the first-start flag on the first call only; later calls return at once, and
     * no other first-start work is done here.
     */
    public void startSyncIfNeeded() {

        if (config.hasDoneFirstStartTasks)
            return;

        config.hasDoneFirstStartTasks = true;
        config.save();
    }

    public void showTableStatus(String tableName, String progressText, String updateText, String statusText) {
        // A Handler on the main looper is created per call, so any thread may report progress
        // without touching views directly.
        Handler handler = new Handler(getMainLooper());
        handler.post(new UpdateMainViewRunnable(this, tableName, progressText, updateText, statusText));
    }

    public void showError(String message) {
        Handler handler = new Handler(getMainLooper());
        handler.post(new ShowErrorRunnable(this, message));
    }
}

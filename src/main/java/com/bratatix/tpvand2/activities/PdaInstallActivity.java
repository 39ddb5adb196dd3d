/*
 * Runs the PDA data installation, refusing to start unless the saved configuration allows offline
 * use and the server is not this device. onCreate locks portrait and stops with no layout if the
 * display is unsupported. It then applies the query profiler settings and runs both checks; each
 * failure shows a message with its own follow-up runnable. When both checks pass, startInstall
 * creates a LicenseService with a callback tied to this activity and starts it.
 * startInstallIfAwaiting launches the data load task only for the AWAITING_INSTALL state.
 */
package com.bratatix.tpvand2.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.jdbc.profiler.QueryProfiler;
import app.model.AppParamDefinitions;
import app.model.TpvConfig;
import app.sync.service.LicenseService;
import app.sync.service.SyncInstaller;
import app.sync.service.SyncState;
import app.ui2.Dialogs;
import app.ui2.DisplayUtils;

import com.bratatix.winex_pda3.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class PdaInstallActivity extends AppCompatActivity {

    LicenseService installer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (!DisplayUtils.isScreenSupported()) {
            return;
        }

        setContentView(R.layout.activity_install_pda);

        // Query logging setup
        if (AppParamDefinitions.jdbcLogAll.isEditable()) {
            QueryProfiler.log.setLevel(-1);
        }
        if (AppParamDefinitions.jdbcLogSlowMin.isEditable()) {
            QueryProfiler.setSlowQueryThreshold(AppParamDefinitions.jdbcLogSlowMin.getIntParsed());
            QueryProfiler.multiLine = true;
        }

        if (!LicenseService.isOfflineConfigured()) {
            Dialogs.showMessage(this, "No se puede instalar la PDA.\nNo esta configurada para uso sin conexion.\nPor favor compruebe su configuracion.\nSe debe cumplir:\n" + "  - Debe tener configurada una IP de servidor PDA.\n" + "  - La IP del servidor PDA debe ser distinta de 127.0.0.1.\n" + "  - La IP de la base de datos debe ser 127.0.0.1.\n", new PdaConfigResetRunnable(this));
            return;
        }
        try {
            // The server must not be this same PDA
            if (SyncInstaller.isOwnAddress(InetAddress.getByName(TpvConfig.pdaDbHost))) {
                Dialogs.showMessage(this, "No se permite realizar una carga contra la propia PDA.\nPor favor compruebe su configuracion.\nSe debe cumplir:\n" + "  - La IP del servidor debe ser distinta de la IP de la PDA.\n", new PdaInstallRunnable(this));
                return;
            }
        } catch (UnknownHostException e) {
        }

        startInstall();
    }

    public void startInstall() {
        installer = new LicenseService(this, true, new PdaInstallCallback(this));
        installer.start();
    }

    final void startInstallIfAwaiting(SyncState syncState) {
        if (syncState == SyncState.AWAITING_INSTALL) {
            new PdaDataLoadTask(this, new PdaInstallResultListener(this)).execute();
        }
    }
}

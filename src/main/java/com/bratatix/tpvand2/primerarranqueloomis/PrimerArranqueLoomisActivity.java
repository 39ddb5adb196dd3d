/*
 * Runs a first-start setup wizard made of five steps: login, license choice, terminal mode,
 * organization/server and point of sale. Forward moves go through navigateTo, showStep and
 * prepareStep, and each step shown is pushed onto stepHistory, which the back button, the back key
 * and goBackTo trim. When nextStep returns null, startActivation shows a progress dialog and runs
 * activateLicense on a background thread, which blocks until the license callback answers. On
 * success, finishSetup is posted to the UI thread and calls applySetup. onCreate first stops the
 * sync service and resets its config if the service is running or the config is active.
 */
package com.bratatix.tpvand2.primerarranqueloomis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.bratatix.dbsync.MainService;
import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.LicenseManager;
import com.bratatix.tpvand2.activities.LaunchSettingsActivity;
import com.bratatix.winex_pda3.R;

import concurrent.BackgroundExecutor;
import util.ThreadUtils;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.model.TpvConfig;

import app.setup.LicenseStep;
import app.setup.LoginStep;
import app.setup.PointOfSale;
import app.setup.PointOfSaleStep;
import app.setup.RoleSelectStep;
import app.setup.SetupStep;
import app.setup.TpvTypeStep;

import dbsync.SyncConfig;

import task.TaskParams;

import ui.UiThread;

import app.migration.ViewStyler;

/**
 * Activity de la configuración inicial por pasos.
 */
public class PrimerArranqueLoomisActivity extends Activity {
    /**
     * Parent view that all five steps attach to; showStep keeps only the current step visible.
     */
    ViewGroup container;
    Button nextButton;
    Button prevButton;

    /**
     * Last step passed to showStep; stays null until setupViews navigates to the login step.
     */
    SetupStep currentStep;
    /**
     * Steps are compared by identity in nextStep and prepareStep, so each must be this one
     * instance.
     */
    LoginStep dbSettingsStep = new LoginStep(this);
    LicenseStep licenseStep = new LicenseStep(this);
    TpvTypeStep modeStep = new TpvTypeStep(this);
    RoleSelectStep serverStep = new RoleSelectStep(this);
    PointOfSaleStep finalStep = new PointOfSaleStep(this);

    /**
     * Steps in the order shown, with the current one last; its size decides whether the previous
     * button is visible.
     */
    List<SetupStep> stepHistory = new ArrayList<SetupStep>();

    /**
     * A null result means the wizard is complete, and advance then starts activation. A secondary
     * terminal ends straight after the mode step and never visits the server or point-of-sale
     * steps. If the mode step has neither radio checked, or the step is not one of the five, the
     * method falls through to the exception.
     */
    public SetupStep nextStep(SetupStep step) {
        if(step == dbSettingsStep) return licenseStep;
        else if(step == licenseStep) return modeStep;
        else if(step == modeStep) {
            if(modeStep.mainTpvRadio.isChecked()) {
                return serverStep;
            } else if(modeStep.secondaryTpvRadio.isChecked()) {
                return null;
            }
        } else if(step == serverStep) {
            return finalStep;
        } else if(step == finalStep) {
            return null;
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Returns true for every step, so the isStepValid check in showStep never stops a navigation.
     */
    private boolean isStepValid() {
        return true;
    }

    /**
     * Copies data gathered by earlier steps into the step about to be shown. It returns false when
     * the step must not be displayed, because navigation has already gone elsewhere. With exactly
     * one license, the license step is auto-selected and skipped, so the history goes from [login]
     * to [login, mode], and going back from mode returns to login.
     */
    private boolean prepareStep(SetupStep step) {
        if(step == licenseStep) {
            licenseStep.setLicenses(dbSettingsStep.licenses);
            if(licenseStep.licenses.size() == 1) {
                licenseStep.selectedLicense = licenseStep.licenses.get(0);
                navigateTo(nextStep(step));
                return false;
            }
        } else if(step == serverStep) {
            // The server step reuses the login step's credentials to sign in to an organization.
            serverStep.loginUser = dbSettingsStep.username;
            serverStep.loginPassword = dbSettingsStep.password;
            serverStep.setOrganizations(dbSettingsStep.organizations);

            // With a single organization it logs in at once, but the step is still shown.
            if(serverStep.organizations.size() == 1) {
                serverStep.loginToOrganization(0);
            }
        } else if(step == finalStep) {
            // If loading fails, the final step is never added to the history, and goBackTo shows
            // the server step again.
            try {
                finalStep.loadPointsOfSale(serverStep.connection);
            } catch (SQLException e) {
                Dialogs.showError("Ha habido un error de conexión con la base de datos.");
                goBackTo(serverStep);
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog is created on the calling UI thread, and the blocking activation runs on a
     * background thread.
     */
    private void startActivation() {
        ProgressDialog progressDialog = ProgressDialogs.showIndeterminate(this, "Activando...");
        BackgroundExecutor.execute(() -> {
            activateLicense(progressDialog);
        });
    }

    /***
     * Aplica toda la configuración del TPV y deja el TPV listo para usarse en el modo indicado.
     *
     * Si el TPV no es el TPV maestro entonces resetea el sincronizador y abre solamente la
     * configuración de la BBDD del TPV.
     *
     * @param activityContext   Activity.
     */
    public static void applySetup(final Context activityContext,
                                  boolean main,
                                  boolean independiente,
                                  int taskOrgTpvId,
                                  String host,
                                  String db,
                                  String user,
                                  String password,
                                  String authToken,
                                  String user_business,
                                  int organizationId,
                                  String organizationName,
                                  int posId) {
        // A master terminal points the app at a local database and writes a full sync
        // configuration before launching the installer.
        if(main) {
             // nuestra DB local
            TpvConfig.dbHost = "127.0.0.1";
            TpvConfig.dbPort = 3306;
            TpvConfig.dbName = "tpv";
            TpvConfig.dbUser = "";
            TpvConfig.dbPassword = "";
            TpvConfig.save();

            // sincronizador
            SyncConfig cfg = SyncConfig.getInstance();
            // finishSetup always passes false for independiente, so from this wizard the profile
            // stays the default one.
            cfg.profileName = "puntoventa_de_varios";
            if (independiente) cfg.profileName = "puesto_independiente";
            cfg.remoteDbHost = host;
            cfg.remoteDbName = db;
            cfg.remoteDbUser = user;
            cfg.remoteDbPassword = password;
            cfg.remoteWebAppToken = authToken;
            cfg.remoteWebAppUsername = user_business;
            cfg.remoteWebAppOrganization = organizationName;
            cfg.remoteWebAppOrganizationId = organizationId;
            // 3600 × 1000 = 3,600,000, which is one hour if the unit is milliseconds.
            cfg.syncInterval = 3600 * 1000;
            cfg.maxRows = 500;
            cfg.useIterationsBetweenLowPriorityUpdates = true;
            cfg.iterationsBetweenLowPriorityUpdates = 100000000;
            cfg.useLowPriorityUpdateTime = false;
            cfg.lowPriorityUpdateTimeHours = 0;
            cfg.lowPriorityUpdateTimeMinutes = 0;
            cfg.neverUpload = false;
            cfg.neverDownload = false;
            cfg.hasDoneFirstStartTasks = true;
            // A new TaskParams replaces the previous object, so no values set on the old install
            // config carry over.
            cfg.ongoingInstallConfig = new TaskParams();
            cfg.ongoingInstallConfig.mode = "DOWNLOAD";
            cfg.ongoingInstallConfig.central = true;
            cfg.ongoingInstallConfig.sendActivityLog = true;
            cfg.ongoingInstallConfig.uploadNewTickets = false;
            cfg.ongoingInstallConfig.notifyOrderChanges = false;

            cfg.ongoingInstallConfig.posId = posId;
            // For example, posId 7 gives "PUNTO DE VENTA 7".
            cfg.ongoingInstallConfig.posName = "PUNTO DE VENTA " + posId;

            if(independiente) {
                // Solamente para PdV independientes
                cfg.ongoingInstallConfig.independent = true;
                cfg.ongoingInstallConfig.orgTpvId = taskOrgTpvId;
            }
            cfg.ongoingInstallConfig.useMasterOrgId = true;
            cfg.ongoingInstallConfig.syncMasterData = false;

            cfg.salePointId = cfg.ongoingInstallConfig.posId;
            // The key is regenerated before save, so whatever it changes is written by the same
            // save.
            cfg.regenerateInstallKey();
            cfg.save();

            // The installer is launched only after the sync config has been saved.
            InstallActivity.launch(activityContext, true, null);
        }
        // This branch and the one above are mutually exclusive. A non-master terminal gets no sync
        // config and is sent only to the database settings screen.
        if(!main){
            // si no es maestro se resetea la configuración del sincronizador
            SyncConfig.getInstance().deleteIniFile();

            // para TPVs solamente RESET y configuración de DB

            Intent intent = new Intent(activityContext, LaunchSettingsActivity.class);
            intent.putExtra("showDbSettingsOnly", true);
            activityContext.startActivity(intent);
        }
    }

    private void setupViews() {
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.primerarranqueloomis_activity);

        container = (ViewGroup) findViewById(R.id.containerLayout);
        nextButton = (Button) findViewById(R.id.nextButton);
        prevButton = (Button) findViewById(R.id.prevButton);

        nextButton.setOnClickListener(this::onNextClick);
        prevButton.setOnClickListener(this::onPrevClick);

        dbSettingsStep.attachTo(container);
        licenseStep.attachTo(container);
        modeStep.attachTo(container);
        serverStep.attachTo(container);
        finalStep.attachTo(container);

        ViewStyler.styleActivity(this);

        // Every step is attached before this first navigation, so showStep can toggle all five.
        navigateTo(dbSettingsStep);
    }

    /**
     * The result is written before the release, so the thread blocked in acquire reads the final
     * value.
     */
    private static void storeResult(boolean[] result, Semaphore semafoto, boolean resultado) {
        result[0] = resultado;
        semafoto.release();
    }

    /**
     * Runs on the UI thread. For a secondary terminal, the organization and point-of-sale
     * arguments are 0 or null because those steps were never filled in. esIndependiente and
     * taskOrgTpvId are fixed at false and 0. The wizard activity is closed after applySetup starts
     * the next screen.
     */
    private void finishSetup(ProgressDialog progressDialog) {
        ProgressDialogs.dismissDialog(progressDialog);
        boolean esMaestro = modeStep.mainTpvRadio.isChecked();
        PointOfSale selectedPos = esMaestro ? finalStep.getSelected() : null;
        boolean esIndependiente = false;
        applySetup(this,
                esMaestro,
                esIndependiente,
                0,
                serverStep.dbHost,
                serverStep.dbName,
                serverStep.dbUser,
                serverStep.dbPassword,
                serverStep.sessionToken,
                dbSettingsStep.username,
                esMaestro ? serverStep.selectedOrganization.id : 0,
                esMaestro ? serverStep.selectedOrganization.name : null,
                esMaestro ? selectedPos.posId : 0);
        finish();
    }

    /**
     * Runs off the UI thread. The semaphore starts with zero permits, so acquire waits until
     * storeResult releases it from the activation callback. The one-element array lets the lambda
     * hand back a value.
     */
    private void activateLicense(ProgressDialog progressDialog) {
        final Semaphore semaphore = new Semaphore(0);
        final boolean[] result = new boolean[]{false};

        LicenseManager.initLicenses();

        LicenseManager.mainLicense.activate(licenseStep.selectedLicense.id, dbSettingsStep.username, dbSettingsStep.password,
                (resultado) -> storeResult(result, semaphore, resultado));
        ThreadUtils.acquire(semaphore);
        // On failure the progress dialog is dismissed and no setup is applied.
        if(!result[0]) {
            UiThread.post(() -> {
                ProgressDialogs.dismissDialog(progressDialog);
            });
            Dialogs.showMessage("Ha habido un error activando la licencia. Por favor intentelo de nuevo y si persiste contacte con su soporte técnico.");
            return;
        }

        // instala la configuración
        UiThread.post(() -> {
            finishSetup(progressDialog);
        });
    }

    /**
     * Desactiva el sincronizador y resetea su DB local.
     */
    private static void resetConfig(SyncConfig cfg) {
        // The inactive flag is saved before the local database is reset.
        cfg.active = false;
        cfg.save();
        MainService.resetLocalDb();
    }

    /**
     * If the step is not in the history, the activity is closed. Otherwise entries are popped from
     * the end up to and including the step, and showStep re-adds it. For example, [login, license,
     * mode, server] with goBackTo(mode) becomes [login, license], then [login, license, mode].
     * Going back skips validation and preparation, so the step's previous state is kept.
     */
    private void goBackTo(SetupStep step) {
        if (!stepHistory.contains(step)) {
            finish();
            return;
        }

        while (stepHistory.remove(stepHistory.size() - 1) != step) {
            // nothing
        }
        showStep(step, true, true);
    }

    private void showStep(SetupStep step, boolean skipValidation, boolean skipPrepare) {
        if (!skipValidation && !isStepValid()) return;

        if (!skipPrepare) { if (!prepareStep(step)) return; }

        dbSettingsStep.setVisible(step == dbSettingsStep);
        licenseStep.setVisible(step == licenseStep);
        modeStep.setVisible(step == modeStep);
        serverStep.setVisible(step == serverStep);
        finalStep.setVisible(step == finalStep);

        currentStep = step;
        stepHistory.add(currentStep);

        // Next is visible only when the step already reports itself valid; the previous button
        // appears once there is something to go back to.
        if(currentStep.isValid()) nextButton.setVisibility(View.VISIBLE);
        else nextButton.setVisibility(View.INVISIBLE);

        if (stepHistory.size() > 1) prevButton.setVisibility(View.VISIBLE);
        else prevButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        // si está activo el servicio de sincronización se para y se resetea la configuración
        SyncConfig cfg = SyncConfig.getInstance();
        // The reset runs through stopAndRun, so the config is changed only after the service has
        // been told to stop.
        if (MainService.isRunning() || cfg.active) {
            MainService.stopAndRun(this, () -> {
                resetConfig(cfg);
            });
        }
    }

    /**
     * Moves to the next step, or starts license activation when the current step is the last one.
     */
    public void advance() {
        SetupStep next = nextStep(currentStep);
        if (next != null) navigateTo(next);
        else startActivation();
    }

    /**
     * Next does nothing until the current step has a selection.
     */
    public void nextIfValid() {
        if(!currentStep.hasSelection()) return;
        advance();
    }

    /***
     * Salta al paso anterior.
     */
    public void popStep() {
        // With only one entry there is nowhere to go back to, so the back key does nothing on the
        // first step instead of closing the wizard.
        if(stepHistory.size() <= 1) return;

        goBackTo(stepHistory.get(stepHistory.size() - 2));
    }

    /***
     * Salta al paso anterior.
     */
    public void goBack() {
        popStep();
    }

    private void onNextClick(View view) {
        nextIfValid();
    }

    private void onPrevClick(View view) {
        goBack();
    }

    @Override
    public void onBackPressed() {
        popStep();
    }

    /**
     * Forward navigation runs both validation and step preparation, unlike goBackTo.
     */
    private void navigateTo(SetupStep step) {
        showStep(step, false, false);
    }
}

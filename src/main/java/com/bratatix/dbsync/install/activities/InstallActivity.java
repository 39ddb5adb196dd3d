/*
 * Runs a multi-page wizard that sets up database synchronization between the local database and a
 * central one, then runs the install in the background. All page objects share one container, and
 * activateStep shows just the chosen page and appends it to stepHistory. goNext checks the visible
 * page, then picks the next page by the chosen install profile, while backToStep trims the
 * history. startInstall fills SyncConfig and TaskParams, saves them with ongoingInstall set,
 * closes both connections and starts a download or upload task. That task's callback,
 * onInstallDone, clears the flag, turns sync on and starts MainService; static fields carry state
 * from launch into onCreate.
 */
package com.bratatix.dbsync.install.activities;

import theme.ThemeUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.db.MySqlUtil;
import app.install.SyncInstallTask;
import app.install.SyncUploadTask;
import app.model.TpvConfig;
import app.ui2.Dialogs;

import com.bratatix.dbsync.MainService;
import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.LicenseManager;
import com.bratatix.winex_pda3.R;

import dbsync.install.pages.CompanyItem;
import dbsync.install.pages.ConnectionDataPage;
import dbsync.install.pages.EmpresaStep;
import dbsync.install.pages.InstallConfirmPage;
import dbsync.install.pages.InstallProfile;
import dbsync.install.pages.InstallStep;
import dbsync.install.pages.NewSalePointPage;
import dbsync.install.pages.ProfileStep;
import dbsync.install.pages.SalePoint;
import dbsync.install.pages.SalePointStep;
import dbsync.install.pages.SelectRolePage;
import dbsync.install.pages.WebLoginPage;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.dbutils.DbUtils;

import ui.UiThread;

import task.TaskParams;

import dbsync.SyncConfig;

public class InstallActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance in the process: runInstall sets it and
     * onInstallDone clears it, and while it is set onCreate only shows an info dialog and closes.
     */
    public static boolean installRunning = false;

    SyncConfig syncConfig;
    /**
     * Both connections are opened by openDatabases when the user leaves the connection page,
     * nulled by the error handlers and closed in startInstall before the task runs.
     */
    Connection remoteConnection;
    Connection localConnection;

    // Views
    View buttonLayout;
    Button nextButton;
    Button prevButton;
    View satPinLayout;
    EditText satPinEdit;
    ViewGroup containerLayout;

    WebLoginPage loginPage = new WebLoginPage(this);
    SelectRolePage rolePage = new SelectRolePage(this);
    ProfileStep profilePage = new ProfileStep(this);
    ConnectionDataPage connectionPage = new ConnectionDataPage(this);
    /**
     * restoreSalePointPage and copySalePointPage are two instances of the same class, so
     * prepareStep, activateStep and goNext tell them apart only by reference.
     */
    SalePointStep restoreSalePointPage = new SalePointStep(this);
    NewSalePointPage newSalePointPage = new NewSalePointPage(this);
    EmpresaStep empresaPage = new EmpresaStep(this);
    SalePointStep copySalePointPage = new SalePointStep(this);
    InstallConfirmPage confirmPage = new InstallConfirmPage(this);
    private InstallStep currentStep;
    /**
     * Each activation appends its step, so the last entry is always the step on screen; goPrev and
     * backToStep rely on this.
     */
    private List<InstallStep> stepHistory = new ArrayList<>();

    /**
     * Runs at the start of activateStep before currentStep changes, so currentStep is the page
     * being left: connections open only when moving away from the connection page. On failure the
     * error handler has already sent the wizard back, and false stops the activation.
     */
    private boolean openDatabases() {
        if (currentStep == connectionPage) {
            try {
                String localHost = TpvConfig.dbHost + ":" + TpvConfig.dbPort;
                localConnection = MySqlUtil.openConnection(localHost, TpvConfig.dbName, TpvConfig.getDbUser(), TpvConfig.getDbPassword());
            } catch (SQLException e) {
                showLocalDbError(e);
                return false;
            }
            try {
                remoteConnection = connectionPage.openConnection();
            } catch (SQLException e) {
                showRemoteDbError(e);
                return false;
            }
        }
        return true;
    }

    /**
     * Feeds each page data from earlier pages or from remoteConnection just before it is shown;
     * false means a load failed and the error handler has already moved the wizard back to the
     * connection page.
     */
    private boolean prepareStep(InstallStep step) {
        InstallStep st = step;

        if (st == rolePage) {
            // Copies the web login results into the role page; with exactly one company,
            // performLogin(0) picks it without waiting for the user.
            rolePage.setUsername(loginPage.getUsername());
            rolePage.setPassword(loginPage.getPassword());
            rolePage.setCompanies(loginPage.getCompanies());
            //se hay solo empresa selecciona automaticamente
            if (rolePage.getCompanies().size() == 1)
                rolePage.performLogin(0);
        }

        if (st == profilePage) {
            profilePage.setReplicaMode(loginPage.isLoggedIn(), rolePage.hasCloudDb());
        }

        // The warning shows for the central and replica profiles, which are the two that
        // startInstall runs in UPLOAD mode.
        if (st == connectionPage) {
            connectionPage.setWipeWarningVisible(
                    profilePage.getProfile() == InstallProfile.INSTALL_CENTRAL
                    || profilePage.getProfile() == InstallProfile.INSTALL_REPLICA);

            // Only a logged-in user gets host, database and credentials filled from the chosen
            // role; in both cases setFieldsEnabled decides whether the fields can be edited.
            if (loginPage.isLoggedIn()) {
                connectionPage.setHost(rolePage.getHost());
                connectionPage.setDatabaseName(rolePage.getDatabaseName());
                connectionPage.setUser(rolePage.getUser());
                connectionPage.setPassword(rolePage.getPassword());
                connectionPage.setFieldsEnabled(true);
            } else {
                connectionPage.setFieldsEnabled(false);
            }
            // Runs on every entry; goNext will not leave this page until checkConnectionTested
            // passes.
            connectionPage.testConnection();
        }

        if (st == restoreSalePointPage) {
            try {
                restoreSalePointPage.loadSalePoints(remoteConnection);
            } catch (SQLException e) {
                showRemoteDbError(e);
                return false;
            }
        }

        // Sale point install: the name can be edited, no duplicate check, price option shown.
        // Central install: the name is fixed (goNext prefills it from the local database),
        // duplicates are checked and the option is hidden. Other profiles leave the page as it
        // was.
        if (st == newSalePointPage) {
            if (profilePage.getProfile() == InstallProfile.INSTALL_SALE_POINT) {
                newSalePointPage.setNameEnabled(true);
                newSalePointPage.setCheckForDuplicates(false);
                newSalePointPage.setUsePriceFromCentralVisible(true);
            } else if (profilePage.getProfile() == InstallProfile.INSTALL_CENTRAL) {
                newSalePointPage.setNameEnabled(false);
                newSalePointPage.setCheckForDuplicates(true);
                newSalePointPage.setUsePriceFromCentralVisible(false);
            }
        }

        if (st == empresaPage) {
            try {
                empresaPage.loadEmpresas(remoteConnection);
            } catch (SQLException e) {
                showRemoteDbError(e);
                return false;
            }
        }

        if (st == copySalePointPage) {
            try {
                copySalePointPage.loadSalePoints(remoteConnection);
            } catch (SQLException e) {
                showRemoteDbError(e);
                return false;
            }
        }

        // The summary is rebuilt on every entry, so it reflects changes made after going back.
        if (st == confirmPage) {
            showConfirmPage();
        }
        return true;
    }

    /**
     * Works out the target sale point from the profile, writes the sync settings and install
     * parameters, saves them and starts the task. Returning early on a load error leaves nothing
     * saved.
     */
    private void startInstall() {
        SalePoint selected1;
        boolean usesNewSalePoint;
        if (profilePage.getProfile() == InstallProfile.INSTALL_SALE_POINT) {
            selected1 = newSalePointPage.buildSalePoint();
            usesNewSalePoint = true;
        }  else if (profilePage.getProfile() == InstallProfile.INSTALL_CENTRAL) {
            selected1 = newSalePointPage.buildSalePoint();
            usesNewSalePoint = true;
        } else if (profilePage.getProfile() == InstallProfile.RESTORE_SALE_POINT) {
            selected1 = restoreSalePointPage.getSelected();
            usesNewSalePoint = false;
        } else if (profilePage.getProfile() == InstallProfile.INSTALL_REPLICA) {
            try {
                selected1 = loadLocalSalePoint();
            } catch (SQLException e) {
                showLocalDbError(e);
                return;
            } catch (IllegalStateException e) {
                Dialogs.showError(this, "No se puede crear la replica: hay mas de un punto de venta registrado en la base de datos.");
                return;
            }
            usesNewSalePoint = false;
        } else if (profilePage.getProfile() == InstallProfile.RESTORE_FROM_REPLICA) {
            try {
                selected1 = loadRemoteSalePoint();
            } catch (SQLException e) {
                showRemoteDbError(e);
                return;
            }
            usesNewSalePoint = false;
        } else {
            // Reached only for a profile outside the five handled above.
            throw new IllegalStateException();
        }

        // Either selection may be null; the null checks below turn that into separateCompany =
        // true and copyFromPos = false.
        CompanyItem company = empresaPage.getSelected();
        SalePoint copySalePoint;
        {
            copySalePoint = copySalePointPage.getSelected();
        }

        // Web credentials come from the login and role pages only when logged in; otherwise they
        // are overwritten with empty strings and 0, so nothing from a previously saved config
        // remains.
        if (loginPage.isLoggedIn()) {
            syncConfig.remoteWebAppUsername = loginPage.getUsername();
            syncConfig.remoteWebAppOrganization = rolePage.getSelectedRoleName();
            syncConfig.remoteWebAppOrganizationId = rolePage.getSelectedId();
            syncConfig.remoteWebAppToken = rolePage.getSelectedRole();
        } else {
            syncConfig.remoteWebAppUsername = "";
            syncConfig.remoteWebAppOrganization = "";
            syncConfig.remoteWebAppOrganizationId = 0;
            syncConfig.remoteWebAppToken = "";
        }
        // Profile and connection settings are applied first, then the fixed sync defaults below
        // replace whatever the saved config held.
        profilePage.applyProfile(syncConfig);
        connectionPage.saveTo(syncConfig, false);
        syncConfig.salePointId = selected1.id;
        syncConfig.syncInterval = 10000;
        syncConfig.maxRows = 500;
        syncConfig.useIterationsBetweenLowPriorityUpdates = true;
        syncConfig.iterationsBetweenLowPriorityUpdates = 1;
        syncConfig.useLowPriorityUpdateTime = false;
        syncConfig.lowPriorityUpdateTimeHours = 0;
        syncConfig.lowPriorityUpdateTimeMinutes = 0;
        syncConfig.neverUpload = false;
        syncConfig.neverDownload = false;

        // ongoingInstall and the params are stored in the config before save(), so a later
        // onCreate finds them and can resume through resumeInstall.
        syncConfig.ongoingInstall = true;

        TaskParams params = new TaskParams();
        syncConfig.ongoingInstallConfig = params;

        // Profile to task mapping: sale point install and restore are DOWNLOAD/central; central
        // install is UPLOAD/central; replica is UPLOAD/not central; restore from replica is
        // DOWNLOAD/not central.
        if (profilePage.getProfile() == InstallProfile.INSTALL_SALE_POINT
                || profilePage.getProfile() == InstallProfile.RESTORE_SALE_POINT) {
            params.mode = "DOWNLOAD";
            params.central = true;
        } else if (profilePage.getProfile() == InstallProfile.INSTALL_CENTRAL) {
            params.mode = "UPLOAD";
            params.central = true;
        } else if (profilePage.getProfile() == InstallProfile.INSTALL_REPLICA) {
            params.mode = "UPLOAD";
            params.central = false;
        } else if (profilePage.getProfile() == InstallProfile.RESTORE_FROM_REPLICA) {
            params.mode = "DOWNLOAD";
            params.central = false;
        } else {
            throw new RuntimeException("Unknown step1Type.getType()");
        }

        params.quickInstall = profilePage.isQuickInstall();
        params.noSyncSaleData = profilePage.isNoSyncSaleData();
        // createNew is true only for the sale point and central profiles, whose sale point is
        // built from newSalePointPage rather than read from a database.
        params.createNew = usesNewSalePoint;
        params.posId = selected1.id;
        params.posName = selected1.name;
        params.salePointActive = selected1.active;
        params.separateCompany = company == null;
        if (company != null)
            params.companyId = company.companyId;
        params.copyFromPos = copySalePoint != null;
        if (copySalePoint != null)
            params.sourcePosId = copySalePoint.id;

        // Regenerating the key before save() means the persisted config carries the new key
        // together with the ongoing install state.
        syncConfig.regenerateInstallKey();
        syncConfig.save();

        // The task gets the config and params, not these connections, so they are closed here.
        DbUtils.closeQuietly(localConnection);
        DbUtils.closeQuietly(remoteConnection);

        runInstall(syncConfig, params);
    }

    /**
     * Only INSTALL_SALE_POINT shows a newly built sale point; every other profile shows
     * restoreSalePointPage's selection with usesNewSalePoint false.
     */
    private void showConfirmPage() {
        SalePoint selected = restoreSalePointPage.getSelected();
        boolean usesNewSalePoint;
        if (profilePage.getProfile() == InstallProfile.INSTALL_SALE_POINT) {
            selected = newSalePointPage.buildSalePoint();
            usesNewSalePoint = true;
        } else {
            usesNewSalePoint = false;
        }

        confirmPage.showSummary(
                profilePage.getProfile(),
                profilePage.isNoSyncSaleData(),
                TpvConfig.dbName,
                TpvConfig.dbHost,
                connectionPage.getDatabaseName(),
                connectionPage.getHost(),
                selected,
                usesNewSalePoint,
                copySalePointPage.getSelected());
    }

    /**
     * Reads the distinct sale points that have at least one row in puestos. Exactly one is
     * returned as found, a second row throws IllegalStateException, and none gives id 1 with a
     * placeholder name.
     */
    private SalePoint loadLocalSalePoint() throws SQLException {
        Statement st1 = null;
        ResultSet rs1 = null;
        String sql1;
        SalePoint selected;
        try {
            st1 = localConnection.createStatement();
            sql1 = "SELECT DISTINCT pv.id id, pv.nombre nombre FROM puntoventa pv"
                    + " JOIN puestos pu ON (pu.puntoventa = pv.id)";
            rs1 = st1.executeQuery(sql1);
            selected = new SalePoint();
            if (rs1.first()) {
                selected.id = rs1.getInt("id");
                selected.name = rs1.getString("nombre");
                if (rs1.next()) {
                    throw new IllegalStateException("Su base de datos contiene mas de un punto de venta y no es compatible con este asistente. Contacte con su soporte técnico.");
                }
            } else {
                selected.id = 1;
                selected.name = "PUNTO DE VENTA SIN CONFIGURAR";
            }
        } finally {
            DbUtils.closeQuietly(rs1);
            DbUtils.closeQuietly(st1);
        }
        return selected;
    }

    /**
     * Same query limited to positive ids and sorted, so with several matches it returns the lowest
     * id and ignores the rest; with none it returns the same id 1 placeholder.
     */
    private SalePoint loadRemoteSalePoint() throws SQLException {
        Statement st1 = null;
        ResultSet rs1 = null;
        String sql;
        SalePoint selected;
        try {
            st1 = remoteConnection.createStatement();
            sql = "SELECT DISTINCT pv.id id, pv.nombre nombre FROM puntoventa pv"
                    + " JOIN puestos pu ON (pu.puntoventa = pv.id)"
                    + " WHERE pv.id > 0"
                    + " ORDER BY pv.id ASC";
            rs1 = st1.executeQuery(sql);
            selected = new SalePoint();
            if (rs1.first()) {
                selected.id = rs1.getInt("id");
                selected.name = rs1.getString("nombre");
            } else {
                selected.id = 1;
                selected.name = "PUNTO DE VENTA SIN CONFIGURAR";
            }
        } finally {
            DbUtils.closeQuietly(rs1);
            DbUtils.closeQuietly(st1);
        }
        return selected;
    }

    /**
     * Shows the error, drops the local connection and rewinds to the connection page. backToStep
     * closes the activity if that page was never visited.
     */
    private void showLocalDbError(SQLException e) {
        Dialogs.showError(this, "Error conectando con la base de datos local: " + e.toString());
        localConnection = null;
        backToStep(connectionPage);
    }

    /**
     * Also resets the connection test result, so the user has to test again before goNext lets
     * them leave the connection page.
     */
    private void showRemoteDbError(SQLException e) {
        Dialogs.showError(this, "Error conectando con la base de datos remota: " + e.toString());
        remoteConnection = null;
        connectionPage.resetTestResult();
        backToStep(connectionPage);
    }

    /**
     * Every page's view is added to the same container and only its visibility changes later. The
     * connection page is populated from the saved syncConfig, so onCreate must load it before
     * calling this.
     */
    private void setupViews() {
        setContentView(R.layout.dbsync_activity_installer);

        buttonLayout = findViewById(R.id.buttonLayout);
        nextButton = findViewById(R.id.nextButton);
        prevButton = findViewById(R.id.prevButton);
        satPinLayout = findViewById(R.id.satPinLayout);
        satPinEdit = findViewById(R.id.satPinEdit);
        containerLayout = findViewById(R.id.containerLayout);
        findViewById(R.id.satPinOkButton).setOnClickListener(this::onSatPinOk);

        nextButton.setOnClickListener(this::onNextClick);
        prevButton.setOnClickListener(this::onPrevClick);
        View cancelButton = findViewById(R.id.cancelButton);
        if (cancelButton != null) cancelButton.setOnClickListener(this::onCancelClick);

        loginPage.createView(containerLayout);

        rolePage.createView(containerLayout);

        profilePage.attachView(containerLayout);

        connectionPage.createView(containerLayout);
        restoreSalePointPage.attachView(containerLayout);
        restoreSalePointPage.setNoneVisible(false);
        newSalePointPage.createView(containerLayout);
        empresaPage.attachView(containerLayout);
        copySalePointPage.attachView(containerLayout);

        confirmPage.createView(containerLayout);

        ThemeUtils.applyTheme(this);

        //valores iniciales de connectionPage
        connectionPage.setHeaderText("Datos de conexión de la BD Central");
        connectionPage.populateFrom(syncConfig, false);

        //SalePointStep copySalePointPage
        copySalePointPage.setHeader("Copiar configuración de punto de venta");
        copySalePointPage.setNoneText("No copiar configuración de ningun punto de venta");
        copySalePointPage.setOneText("Copiar configuración del punto de venta seleccionado");

        // currentStep is still null here, so openDatabases does nothing and loginPage becomes the
        // first history entry.
        showStep(loginPage);
    }

    private void showStep(InstallStep step) {
        activateStep(step, false, false);
    }

    /**
     * noOpenDatabases skips the connection opening and skipPreparation skips prepareStep.
     * backToStep sets both, so going back neither reopens connections nor reloads page data or
     * repeats the single-company auto login.
     */
    private void activateStep(InstallStep step, boolean noOpenDatabases, boolean skipPreparation) {
        if (!noOpenDatabases) {
            if (!openDatabases())
                return;
        }
        if (!skipPreparation) {
            if (!prepareStep(step))
                return;
        }

        loginPage.setVisible(step == loginPage);
        rolePage.setVisible(step == rolePage);
        profilePage.setVisible(step == profilePage);
        connectionPage.setVisible(step == connectionPage);
        restoreSalePointPage.setVisible(step == restoreSalePointPage);
        newSalePointPage.setVisible(step == newSalePointPage);
        empresaPage.setVisible(step == empresaPage);
        copySalePointPage.setVisible(step == copySalePointPage);
        confirmPage.setVisible(step == confirmPage);

        currentStep = step;

        stepHistory.add(step);

        // Next is shown only if the page reports it can proceed; Previous only when there is an
        // earlier history entry.
        if (currentStep.canProceed())
            nextButton.setVisibility(View.VISIBLE);
        else
            nextButton.setVisibility(View.INVISIBLE);

        if (stepHistory.size() > 1)
            prevButton.setVisibility(View.VISIBLE);
        else
            prevButton.setVisibility(View.INVISIBLE);
    }

    //boton cancelar
    void cancelInstall() {
        finish();
    }

    /**
     * Asks only while sync is active: confirming stops and disables it, declining closes the
     * activity, and when sync is inactive nothing happens.
     */
    void confirmStopSync() {
        if (syncConfig.active)
            Dialogs.confirm("Si continua se desactivará el sincronizador. ¿Continuar?"
                , true, this::stopServiceAndDisable, this::closeActivity);
    }

    private void stopServiceAndDisable() {
        // Hands disableSyncService to MainService.stopAndRun instead of calling it directly.
        MainService.stopAndRun(this, this::disableSyncService);
    }

    private void disableSyncService() {
        // Persists active = false before reload, so the reloaded service reads the disabled state.
        syncConfig.active = false;
        syncConfig.save();
        MainService.reload();
    }

    private void closeActivity() {
        finish();
    }

    private void onSatPinOk(View v) {
        checkSatPin();
    }

    private void onNextClick(View v) {
        goNext();
    }

    private void onPrevClick(View v) {
        goPrev();
    }

    private void onCancelClick(View v) {
        cancelInstall();
    }

    /**
     * A matching entry hides the PIN panel, moves to the stop-sync confirmation and hides the soft
     * keyboard; any other entry just clears the field.
     */
    void checkSatPin() {
        if (satPinEdit.getText().toString().equals("1234")
                || satPinEdit.getText().toString().equals("2345")) {
            satPinLayout.setVisibility(View.GONE);
            confirmStopSync();
            //ocultar el teclado virtual
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(satPinEdit.getWindowToken(), 0);
        } else {
            satPinEdit.setText("");
        }
    }

    public void goNext() {

        // Each check applies only to the visible page, and the first page that fails its check
        // stops navigation without changing the step.
        if (profilePage.isVisible() && !profilePage.validate())
            return;

        if (connectionPage.isVisible()) {
            if (!connectionPage.checkConnectionTested())
                return;
        }

        try {
            // The new sale point check receives remoteConnection, which is open because this page
            // is only reached after leaving the connection page.
            if (newSalePointPage.isVisible() && !newSalePointPage.validate(remoteConnection))
                return;
        } catch (SQLException e) {
            showRemoteDbError(e);
        }

        if (restoreSalePointPage.isVisible() && !restoreSalePointPage.validate())
            return;

        if (empresaPage.isVisible() && !empresaPage.isComplete())
            return;

        if (copySalePointPage.isVisible() && !copySalePointPage.validate())
            return;

        if (confirmPage.isVisible() && !confirmPage.isComplete())
            return;

        // Routes forward: login to role if logged in, otherwise to profile; role to profile;
        // profile to connection; then per profile as below, ending at the confirm page, whose Next
        // starts the install.
        if (loginPage.isVisible()) {
            if (loginPage.isLoggedIn()) {
                showStep(rolePage);
            } else {
                showStep(profilePage);
            }
        } else if (rolePage.isVisible()) {
            showStep(profilePage);
        } else if (profilePage.isVisible()) {
                showStep(connectionPage);
        } else if (connectionPage.isVisible()) {
            if (profilePage.getProfile() == InstallProfile.INSTALL_SALE_POINT) {
                showStep(newSalePointPage);
            } else if (profilePage.getProfile() == InstallProfile.RESTORE_SALE_POINT) {
                showStep(restoreSalePointPage);
            } else if (profilePage.getProfile() == InstallProfile.INSTALL_CENTRAL) {

                // Opened here, while connectionPage is still current, because the central profile
                // needs the local connection before the new sale point page is shown; activateStep
                // is then told not to open them again.
                if (!openDatabases())
                    return;

                try {
                    SalePoint defaultSalePoint = loadLocalSalePoint();
                    newSalePointPage.setId(defaultSalePoint.id);
                    newSalePointPage.setName(defaultSalePoint.name);
                    newSalePointPage.setUsePriceFromCentral(true);
                } catch (SQLException e) {
                    showLocalDbError(e);
                    return;
                } catch (Exception e) {
                    Dialogs.showError(this, e.toString());
                    return;
                }

                activateStep(newSalePointPage, true, false);
            } else {
                showStep(confirmPage);
            }
        } else if (restoreSalePointPage.isVisible()) {
            showStep(confirmPage);
        } else if (newSalePointPage.isVisible()) {
            if (profilePage.getProfile() == InstallProfile.INSTALL_SALE_POINT) {
                showStep(empresaPage);
            } else if (profilePage.getProfile() == InstallProfile.INSTALL_CENTRAL) {
                showStep(confirmPage);
            }
        } else if (empresaPage.isVisible()) {

            // Only the sale point install offers copying another sale point's configuration.
            if (profilePage.getProfile() == InstallProfile.INSTALL_SALE_POINT) {
                showStep(copySalePointPage);
            } else {
                showStep(confirmPage);
            }

        } else if (copySalePointPage.isVisible()) {
            showStep(confirmPage);
        } else if (confirmPage.isVisible()) {
            startInstall();
        }
    }

    /** A page that advances on its own (login, role) has finished: the wizard moves on. */
    public void onStepCompleted() {
        goNext();
    }

    /** A page's own work failed after it showed the error: the wizard goes back one step. */
    public void onStepFailed() {
        goPrev();
    }

    public void goPrev() {
        // On the first page there is nothing to go back to.
        if (stepHistory.size() <= 1)
            return;

        backToStep( stepHistory.get(stepHistory.size() - 2) );
    }

    /**
     * Pops history entries up to and including the target, then activates it again, which
     * re-appends it. Example: [login, profile, connection, restore] and target connection gives
     * [login, profile], then [login, profile, connection]. A target that was never visited closes
     * the activity.
     */
    private void backToStep(InstallStep step) {
        if( !stepHistory.contains(step) ) {
            finish();
            return;
        }
        InstallStep removedStep;
        do {
            removedStep = stepHistory.remove( stepHistory.size() - 1 );
        } while( removedStep != step );
        activateStep( step, true, true );
    }


    // parte de instalacion


    static boolean autoRestore = false;
    /**
     * Given by launch and run once, then cleared, by whichever of resumeInstall or cancelResume
     * runs.
     */
    static Runnable pendingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        // Must be loaded before setupViews, which populates the connection page from it.
        syncConfig = SyncConfig.getInstance();

        setupViews();

        if ( installRunning ) {
            Dialogs.showInfo("Hay una instalacion de BD Nube en progreso ejecutandose."
                + " Para cerrarla, reinicie la máquina.", this::closeFromInfo);
            return;
        }

        // An install left marked as ongoing resumes at once when launched with interrupt, restarts
        // the app in silent mode, and otherwise asks the user whether to resume or cancel.
        if ( syncConfig.ongoingInstall ) {
            Runnable resume = this::resumeInstall;
            Runnable cancel = this::cancelResume;
            if ( autoRestore ) {
                autoRestore = false;
                resume.run();
            } else {
                if (AppFlags.silentMode) {
                    satPinLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.INVISIBLE);
                    containerLayout.setVisibility(View.INVISIBLE);
                }

                // In silent mode no dialog is shown: the license is released, the ini file deleted
                // and the app restarted.
                if (AppFlags.silentMode) {
                    LicenseManager.mainLicense.release();
                    SyncConfig.getInstance().deleteIniFile();
                    UiThread.restartApp();
                } else {
                    Dialogs.confirm("¿Hay una instalacion de BD Nube en progreso, continuar?", resume, cancel);
                }
            }
        } else if ( getIntent().getBooleanExtra("noSatPassword", false) ) {
            satPinLayout.setVisibility(View.GONE);
            confirmStopSync();
        }
    }

    /**
     * Reruns the install with the params saved by startInstall, without going through the wizard
     * pages.
     */
    private void resumeInstall() {
        satPinLayout.setVisibility(View.GONE);
        TaskParams params = syncConfig.ongoingInstallConfig;
        runInstall( syncConfig, params );
        if ( pendingCallback != null ) {
            Runnable callback = pendingCallback;
            pendingCallback = null;
            callback.run();
        }
    }

    private void cancelResume() {
        // Clearing and saving the flag keeps the next onCreate from offering a resume again.
        syncConfig.ongoingInstall = false;
        syncConfig.save();
        finish();
        if ( pendingCallback != null ) {
            Runnable callback = pendingCallback;
            pendingCallback = null;
            callback.run();
        }
    }

    /**
     * interrupt makes the next onCreate resume an ongoing install without asking. From Lollipop on
     * the activity opens as a new document; older versions use clear-when-task-reset instead.
     */
    public static void launch(Context activity, boolean interrupt, Runnable callback) {
        autoRestore = interrupt;
        pendingCallback = callback;
        Intent intent = new Intent(activity, InstallActivity.class);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        activity.startActivity(intent);
    }

    public static void start(Context activity) {
        start(activity, null);
    }

    public static void start(Context activity, Runnable callback) {
        launch(activity, false, callback);
    }

    /**
     * Callback from both install tasks. With showMessage it only shows the message and returns,
     * leaving ongoingInstall set, so the next launch offers to resume.
     */
    private void onInstallDone(boolean showMessage, String message, TaskParams taskParams) {
        installRunning = false;

        if (!AppFlags.silentMode) {
            buttonLayout.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
        }

        if (showMessage) {
            Dialogs.showMessage(this, message, this::finishIfSilentMode);
            return;
        }

        // On success the restore lock file is removed, the ongoing install state is cleared and
        // sync is switched on before saving.
        File lockFile = new File(Environment.getExternalStorageDirectory(), "tpv/_sinc/restore.lock");
        if (lockFile.exists()) lockFile.delete();
        syncConfig.ongoingInstall = false;
        syncConfig.ongoingInstallConfig = null;
        syncConfig.active = true;

        syncConfig.save();

        // Starts MainService in the foreground with the interrupt extra; after a DOWNLOAD install
        // the app is also restarted.
        Intent i = new Intent(this, MainService.class);
        i.putExtra("interrupt", true);
        ContextCompat.startForegroundService(this, i);
        finish();
        if (taskParams.mode.equals("DOWNLOAD"))
            UiThread.restartApp();
    }

    private void finishIfSilentMode() {
        if (AppFlags.silentMode)
            finish();
    }

    private void closeFromInfo() {
        finish();
    }

    /**
     * Marks the install as running and hides the wizard. DOWNLOAD runs SyncInstallTask on a new
     * plain thread; UPLOAD runs SyncUploadTask through executeOnExecutor on a single-thread
     * executor.
     */
    private void runInstall(SyncConfig config, TaskParams params) {
        installRunning = true;

        buttonLayout.setVisibility(View.INVISIBLE);
        containerLayout.setVisibility(View.INVISIBLE);

        if (params.mode.equals("DOWNLOAD")) {
            new Thread( new SyncInstallTask(this, config, params,
                this::onInstallDone) ).start();
        } else if (params.mode.equals("UPLOAD")) {
            SyncUploadTask uploadTask = new SyncUploadTask(this, config, params,
                this::onInstallDone);
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            uploadTask.executeOnExecutor(executorService, new Void[0]);
        }
    }
}

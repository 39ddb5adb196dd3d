/*
 * Collects database connection details on a wizard screen and tracks whether they have been
 * tested. The four edits feed openConnection and saveTo, and populateFrom fills them from
 * ConnectionSettings. The test button starts a background ConnectionTestTask, and two flags guard
 * it. testInProgress stops a second test from starting. connectionTested, which any edit clears,
 * is what validateConnection checks before the wizard continues. inflateInto must run before any
 * method that touches the views.
 */
package com.bratatix.dbsync.install.controllers;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bratatix.winex_pda3.R;

import database.Database;
import dialogs.DialogHelper;
import settings.ConnectionSettings;
import wizard.InstallStep;
import wizard.InstallStepHelper;

import java.sql.Connection;
import java.sql.SQLException;

public class InstallStepConnectionData implements InstallStep {
    private boolean visible;
    /**
     * Only ever set to true in this class, so a new test can start only after something else
     * resets it.
     */
    boolean testInProgress;
    /**
     * Nothing in this class sets it to true, so validateConnection passes only once a test result
     * is recorded here from outside.
     */
    boolean connectionTested;
    private Activity activity;
    View rootView;

    @BindView(R.id.headerLabel)
    TextView headerLabel;

    @BindView(R.id.dbHostEdit)
    EditText dbHostEdit;

    @BindView(R.id.dbNameEdit)
    EditText dbNameEdit;

    @BindView(R.id.dbUserEdit)
    EditText dbUserEdit;

    @BindView(R.id.dbPasswordEdit)
    EditText dbPasswordEdit;

    @BindView(R.id.databaseWipeWarningText)
    TextView databaseWipeWarningText;

    @BindView(R.id.testResultView)
    View testResultView;
    @BindView(R.id.testResultLabel)
    TextView testResultLabel;

    public InstallStepConnectionData(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a prompt and returns false unless the current values were tested. Every edit clears
     * the flag, so a test counts only for the values typed when it ran.
     */
    public boolean validateConnection() {
        if (connectionTested)
            return true;
        DialogHelper.showMessage(activity, "Por favor pruebe la conexi\u00f3n antes de continuar.");
        return false;
    }

    @Override
    public boolean canProceed() {
        return InstallStepHelper.validate(this);
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    public void inflateInto(ViewGroup container) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_connection_data, container, false);
        container.addView(rootView);

        ButterKnife.bind(this, rootView);
        setVisible(false);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * With judgement true nothing is copied. Setting text on the edits fires the text-change
     * handler, so filling them also resets any earlier test result.
     */
    public void populateFrom(ConnectionSettings cs, boolean judgement) {
        if (!judgement) {
            dbHostEdit.setText(cs.host);
            dbNameEdit.setText(cs.name);
            dbUserEdit.setText(cs.user);
            dbPasswordEdit.setText(cs.password);
        }
    }

    /**
     * Reads the edits at call time; with judgement true the settings object is left as it was.
     */
    public void saveTo(ConnectionSettings cs, boolean judgement) {
        if (!judgement) {
            cs.host = getDbHost();
            cs.name = getDbName();
            cs.user = getDbUser();
            cs.password = getDbPassword();
        }
    }

    /**
     * Connects using the current edit text, not saved settings. The returned connection is not
     * closed here, so the caller owns it.
     */
    public Connection openConnection() throws SQLException {
        return Database.connect(getDbHost(), getDbName(), getDbUser(), getDbPassword());
    }

    public String getDbHost() {
        return dbHostEdit.getText().toString();
    }

    public void setDbHost(String dbHost) {
        dbHostEdit.setText(dbHost);
    }

    public String getDbName() {
        return dbNameEdit.getText().toString();
    }

    public void setDbName(String dbName) {
        dbNameEdit.setText(dbName);
    }

    public String getDbPassword() {
        return dbPasswordEdit.getText().toString();
    }

    public void setDbPassword(String dbPassword) {
        dbPasswordEdit.setText(dbPassword);
    }

    public String getDbUser() {
        return dbUserEdit.getText().toString();
    }

    public void setDbUser(String dbUser) {
        dbUserEdit.setText(dbUser);
    }

    public void setDatabaseWipeWarningVisible(boolean visible) {
        databaseWipeWarningText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The guard ignores clicks while a test runs. The flag is cleared before the task starts, so a
     * previous pass cannot carry over into a retest.
     */
    @OnClick(R.id.testConnectionButton)
    public void onTestConnectionButtonClick() {
        if (testInProgress)
            return;
        testInProgress = true;
        connectionTested = false;
        // orange while the test is running
        testResultView.setBackgroundColor(0xFFFF8000);
        new Thread(new ConnectionTestTask(this)).start();
    }

    /**
     * Bound to all four edits, so changing any of them, by typing or through a setter, voids the
     * last test.
     */
    @OnTextChanged({R.id.dbHostEdit, R.id.dbNameEdit, R.id.dbUserEdit, R.id.dbPasswordEdit})
    void onConnectionDataChanged() {
        resetTestResult();
    }

    public void resetTestResult() {
        // Black marks the untested state, as opposed to the orange shown while a test runs.
        testResultView.setBackgroundColor(Color.BLACK);
        connectionTested = false;
    }

    // true disables the edits
    public void setEditsEnabled(boolean enabled) {
        dbHostEdit.setEnabled(!enabled);
        dbNameEdit.setEnabled(!enabled);
        dbUserEdit.setEnabled(!enabled);
        dbPasswordEdit.setEnabled(!enabled);
    }

    public void setHeader(String header) {
        headerLabel.setText(header);
    }
}

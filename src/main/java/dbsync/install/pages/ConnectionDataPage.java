/*
 * Installer page that collects a remote MySQL host, database name, user and password, and lets the
 * user test them before moving on. createView must run first, because it inflates the layout,
 * binds every widget, hides the page, wires the test button and registers one shared
 * TestResetWatcher on all four fields. testConnection marks the page busy, paints the result view
 * orange and runs a ConnectionTestTask on a new thread. That task reports back through an
 * UpdateStatusTask, which clears testing and sets connectionTested when the connection opened.
 * checkConnectionTested reads that flag, and resetTestResult paints the view black and clears it.
 */
package dbsync.install.pages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui2.Dialogs;

import com.bratatix.winex_pda3.R;

import app.db.MySqlUtil;

import java.sql.Connection;
import java.sql.SQLException;

import dbsync.SyncConfig;

public class ConnectionDataPage implements InstallStep {
    public ConnectionDataPage(Activity parent) {
        this.activity = parent;
    }

    /**
     * Gate for the next step: it shows a prompt and returns false until a test run has set
     * connectionTested. The flag is cleared by resetTestResult and at the start of each
     * testConnection.
     */
    public boolean checkConnectionTested() {
        if (!connectionTested) {
            Dialogs.showMessage(activity, "Por favor pruebe la conexi\u00f3n antes de continuar.");
            return false;
        }

        return true;
    }

    public void resetTestResult() {
        testResultView.setBackgroundColor(0xff000000);
        connectionTested = false;
    }

    public void createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // attachToRoot is false, so the view is added explicitly on the next line. Every other
        // method reads widgets bound here, so none of them may be called before createView.
        rootView = inflater.inflate(R.layout.dbsync_layout_installer_connection_data, container, false);
        container.addView(rootView);

        headerLabel = (TextView) rootView.findViewById(R.id.headerLabel);
        hostEdit = (EditText) rootView.findViewById(R.id.dbHostEdit);
        databaseNameEdit = (EditText) rootView.findViewById(R.id.dbNameEdit);
        userEdit = (EditText) rootView.findViewById(R.id.dbUserEdit);
        passwordEdit = (EditText) rootView.findViewById(R.id.dbPasswordEdit);
        databaseWipeWarningLabel = (TextView) rootView.findViewById(R.id.databaseWipeWarningText);

        testResultView = rootView.findViewById(R.id.testResultView);
        testResultLabel = (TextView) rootView.findViewById(R.id.testResultLabel);

        // The page starts hidden until setVisible(true) is called.
        setVisible(false);

        View testButton = rootView.findViewById(R.id.testConnectionButton);
        testButton.setOnClickListener(view -> onTestClicked(view));

        final TestResetWatcher resetWatcher = new TestResetWatcher(this);
        hostEdit.addTextChangedListener(resetWatcher);
        databaseNameEdit.addTextChangedListener(resetWatcher);
        userEdit.addTextChangedListener(resetWatcher);
        passwordEdit.addTextChangedListener(resetWatcher);
    }

    /**
     * Copies the four config values into the fields only when allowEmpty is false; with true the
     * fields keep their current text.
     */
    public void populateFrom(SyncConfig config, boolean allowEmpty) {
        if (!allowEmpty) {
            hostEdit.setText(config.remoteDbHost);
            databaseNameEdit.setText(config.remoteDbName);
            userEdit.setText(config.remoteDbUser);
            passwordEdit.setText(config.remoteDbPassword);
        }
    }

    public void testConnection() {
        // A second tap while a test is still running is ignored, so at most one ConnectionTestTask
        // from this page runs at a time; UpdateStatusTask clears the flag.
        if (testing) {
            return;
        }

        testing = true;
        // Cleared up front, so checkConnectionTested fails while a result is pending.
        connectionTested = false;

        testResultView.setBackgroundColor(0xffff8000);
        // openConnection and the queries run inside this task on the new thread, not on the
        // caller's thread.
        new Thread(new ConnectionTestTask(this)).start();
    }

    /**
     * Mirror of populateFrom: writes the field text into config only when allowEmpty is false.
     */
    public void saveTo(SyncConfig config, boolean allowEmpty) {
        if (!allowEmpty) {
            config.remoteDbHost = getHost();
            config.remoteDbName = getDatabaseName();
            config.remoteDbUser = getUser();
            config.remoteDbPassword = getPassword();
        }
    }

    // true disables the fields
    public void setFieldsEnabled(boolean enabled) {
        hostEdit.setEnabled(!enabled);
        databaseNameEdit.setEnabled(!enabled);
        userEdit.setEnabled(!enabled);
        passwordEdit.setEnabled(!enabled);
    }

    public void setVisible(boolean isVisible) {
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        visible = isVisible;
    }

    private void onTestClicked(View v) {
        testConnection();
    }

    /**
     * Delegates to ValidationUtils2.isValid, which returns true for any step.
     */
    @Override
    public boolean canProceed() {
        return ValidationUtils2.isValid(this);
    }

    /**
     * Reads the current field text on each call, so edits made after a test take effect.
     * ConnectionTestTask closes the connection it gets from here.
     */
    public Connection openConnection() throws SQLException {
        return MySqlUtil.openConnection(getHost(), getDatabaseName(), getUser(), getPassword());
    }

    public String getHost() {
        return hostEdit.getText().toString();
    }

    public String getDatabaseName() {
        return databaseNameEdit.getText().toString();
    }

    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public String getUser() {
        return userEdit.getText().toString();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Package-private entry that just calls resetTestResult.
     */
    void clearTestResult() {
        resetTestResult();
    }

    public void setWipeWarningVisible(boolean val) {
        databaseWipeWarningLabel.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    public void setHost(String host) {
        hostEdit.setText(host);
    }

    public void setDatabaseName(String name) {
        databaseNameEdit.setText(name);
    }

    public void setPassword(String password) {
        passwordEdit.setText(password);
    }

    public void setUser(String user) {
        userEdit.setText(user);
    }

    public void setHeaderText(String text) {
        headerLabel.setText(text);
    }

    View rootView;
    TextView headerLabel;
    EditText hostEdit;
    EditText databaseNameEdit;
    EditText userEdit;
    EditText passwordEdit;
    TextView databaseWipeWarningLabel;
    View testResultView;
    TextView testResultLabel;

    /**
     * Set only by UpdateStatusTask when the connection opened; read by checkConnectionTested.
     */
    boolean connectionTested;
    /**
     * True from the start of testConnection until UpdateStatusTask runs.
     */
    boolean testing;

    private Activity activity;
    private boolean visible;
}

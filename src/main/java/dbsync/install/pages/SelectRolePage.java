/*
 * Installer page that lists the organizations passed to setCompanies and, when one is tapped, logs
 * in to it and then fetches its database connection data. performLogin clears earlier results and
 * calls ConfigLoader.login with the stored username, the password and an encrypted device key.
 * onLoginResult records the organization and role, then calls fetchConnectionData with the same
 * loader and key. onConnectionDataLoaded stores the host, name, user and password and completes
 * the step. Each callback first dismisses its own progress dialog. canProceed is always false, so
 * this page advances through that callback chain.
 */
package dbsync.install.pages;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import licensing.CryptoUtils;

import cf.ConfigLoader;
import cf.RemoteConfig;
import cf.RemoteOrganization;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.tpvand2.LicenseManager;
import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

import adapters.EntitySpinnerAdapter;

public class SelectRolePage implements InstallStep {
    public SelectRolePage(InstallActivity parent) {
        this.activity = parent;
    }

    /**
     * Connection values and hasCloudDb are stored before the association check, so they stay
     * filled even when that check stops the step from completing.
     */
    private void onConnectionDataLoaded(ProgressDialog progress, Throwable err, RemoteConfig conf) {
        ProgressDialogs.dismissDialog(progress);

        if (err != null) {
            Dialogs.showError("No se pudieron recuperar los datos de conexi\u00f3n:\n\n" + err.toString());
            return;
        }

        dbHost = conf.host;
        dbName = conf.databaseName;
        dbPassword = conf.password;
        dbUser = conf.user;
        hasCloudDb = conf.cloudDb != null;

        if (!conf.cloudDbAssociated) {
            Dialogs.showError("La organizaci\u00f3n seleccionada no tiene una BD Nube asociada.");
            return;
        }

        activity.onStepCompleted();
    }

    /**
     * On error the step is reported as failed, and selectedId keeps its earlier value.
     */
    private void onLoginResult(ProgressDialog progress, final int index, final ConfigLoader loader, String sess, Throwable err, String role) {
        ProgressDialogs.dismissDialog(progress);

        if (err != null) {
            Dialogs.showError("No se pudo iniciar sesi\u00f3n. Compruebe que su conexi\u00f3n a internet funciona y que su usuario y contrase\u00f1a sean correctos.\n\n" + err.toString());
            activity.onStepFailed();
            return;
        }

        selectedId = companies.get(index).id;
        selectedRoleName = companies.get(index).name;
        selectedRole = role;

        final ProgressDialog progress2 = ProgressDialogs.showIndeterminate(activity, "Recuperando datos de conexi\u00f3n...");
        // The session string sent to login is reused for the connection data request.
        loader.fetchConnectionData(role, sess, (loadError, conf) -> onConnectionDataLoaded(progress2, loadError, conf));
    }

    public void createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        rootView = inflater.inflate(R.layout.dbsync_layout_installer_web_app_select_role, container, false);
        container.addView(rootView);

        roleList = (ListView) rootView.findViewById(R.id.roleList);

        // companies is passed as the backing data; setCompanies refills this same list and then
        // notifies the adapter.
        EntitySpinnerAdapter<RemoteOrganization> adapter = new EntitySpinnerAdapter<>(
                activity,
                R.layout.dbsync_layout_role_list_item, 
                R.id.organizationName, 
                companies,
                org -> roleName(org));
        roleList.setAdapter(adapter);

        roleList.setOnItemClickListener((parent, view, position, id) -> onRoleItemClick(parent, view, position, id));
        
        setVisible(false);
    }

    /**
     * Names and connection values are cleared before the async call, so the getters return empty
     * strings while a login is pending or after it fails. selectedId is not cleared.
     */
    public void performLogin(final int index) {
        final ConfigLoader loader = new ConfigLoader();
        final ProgressDialog progress = ProgressDialogs.showIndeterminate(activity, "Iniciando sesi\u00f3n...");
        final String sess = CryptoUtils.encrypt(LicenseManager.licenseClient.getDeviceKey());

        selectedRoleName = "";
        selectedRole = "";

        dbHost = "";
        dbName = "";
        dbPassword = "";
        dbUser = "";

        loader.login(username, password, sess, "dbsync", companies.get(index).id,
                (err, role) -> onLoginResult(progress, index, loader, sess, err, role));
    }

    /**
     * Copies into the existing list; the adapter is notified only once createView has created
     * roleList.
     */
    public void setCompanies(List<RemoteOrganization> companyList) {
        companies.clear();
        companies.addAll(companyList);

        if (roleList != null)
            ((BaseAdapter) roleList.getAdapter()).notifyDataSetChanged();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        visible = isVisible;
    }

    /**
     * Never true; this page completes the step by calling onStepCompleted from
     * onConnectionDataLoaded.
     */
    @Override
    public boolean canProceed() {
        return false;
    }

    public String getHost() {
        return dbHost;
    }

    public String getDatabaseName() {
        return dbName;
    }

    public String getUser() {
        return dbUser;
    }

    public String getPassword() {
        return dbPassword;
    }

    public boolean hasCloudDb() {
        return hasCloudDb;
    }

    public Integer getSelectedId() {
        return selectedId;
    }

    public String getSelectedRoleName() {
        return selectedRoleName;
    }

    /**
     * Returns the live list, not a copy, unlike WebLoginPage.getCompanies.
     */
    public List<RemoteOrganization> getCompanies() {
        return companies;
    }

    public String getSelectedRole() {
        return selectedRole;
    }

    private static String roleName(RemoteOrganization org) {
        return org.name;
    }

    private void onRoleItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleRoleClick(parent, view, position, id);
    }

    /**
     * Only the position is used, as an index into companies.
     */
    public void handleRoleClick(AdapterView<?> parent, View view, int position, long id) {
        performLogin(position);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    View rootView;
    ListView roleList;

    private boolean visible;
    private Integer selectedId;
    private String dbHost;
    private String dbPassword;
    private String dbUser;
    private String dbName;
    private boolean hasCloudDb;
    private String username = "";
    private String password = "";
    private String selectedRoleName = "";
    private String selectedRole = "";
    public List<RemoteOrganization> companies = new ArrayList<>();

    private InstallActivity activity;
}

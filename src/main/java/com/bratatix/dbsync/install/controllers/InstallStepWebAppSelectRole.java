/*
 * Lets the installer user pick a role from a list, logs in to the web app with that role, then
 * fetches the connection details that the getters expose. attachView must run first: it inflates
 * the view, binds roleList and hands the shared roles list to the adapter, and both replaceRoles
 * and setVisible rely on that. A tap goes from onRoleListItemClick to onRoleSelected and then
 * through two asynchronous callbacks, onLoginResult and onConnectionResult. These callbacks move
 * the activity forward, move it back, or stay on this step and show a message.
 */
package com.bratatix.dbsync.install.controllers;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import helpers.DialogHelper;
import helpers.ProgressHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.tpvand2.SessionHolder;
import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

import adapters.OperarioSpinnerAdapter;

public class InstallStepWebAppSelectRole implements steps.InstallStep {
    private InstallActivity activity;

    @BindView(R.id.roleList)
    ListView roleList;

    View rootView;

    private String userName = "";
    private String password = "";
    private String roleCode = "";
    private String sessionToken = "";
    private String connectionUrl = "";
    private String connectionUser = "";
    private String connectionDatabase = "";
    private String connectionToken = "";
    private boolean cloudDbLinked = false;
    private boolean visible;

    /**
     * This list is passed by reference to the adapter in attachView, so it must be changed in
     * place, as replaceRoles does, and never reassigned.
     */
    public List<webapp.Role> roles = new ArrayList<>();

    public InstallStepWebAppSelectRole(InstallActivity activity) {
        this.activity = activity;
    }

    public void attachView(ViewGroup parent)
    {
        // The view is inflated with attachToRoot false and added on the next line, so it takes
        // layout params from parent and is attached only once.
        rootView = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_web_app_select_role, parent, false);
        parent.addView(rootView);

        // This must run before setAdapter, because roleList stays null until the binding assigns
        // it.
        ButterKnife.bind(this, rootView);

        roleList.setAdapter(new OperarioSpinnerAdapter(
            activity,
            R.layout.dbsync_layout_role_list_item,
            R.id.organizationName,
            roles,
            InstallStepWebAppSelectRole::roleLabel
        ));

        // The step starts hidden until setVisible(true) is called.
        setVisible(false);
    }

    @Override
    public boolean isLastStep() {
        return false;
    }

    @OnItemClick(R.id.roleList)
    public void onRoleListItemClick(AdapterView<?> parent, View view, int position, long id) {
        onRoleSelected(position);
    }

    /**
     * position must be a valid index into roles, or roles.get throws.
     */
    public void onRoleSelected(int position) {
        final webapp.WebAppClient loginClient = new webapp.WebAppClient();
        final ProgressDialog progressDialog = ProgressHelper.show(activity, "Iniciando sesión...");

        String deviceId = device.DeviceIds.fromSerial(SessionHolder.instance.getDeviceSerial());

        // The previous outcome is cleared first, so a failed login leaves every getter empty
        // instead of holding values from an earlier role.
        roleCode = "";
        sessionToken = "";
        connectionUrl = "";
        connectionUser = "";
        connectionDatabase = "";
        connectionToken = "";

        // The login uses the stored credentials and the selected role's id. The callback passes
        // the same position, client and device id on to onLoginResult, so the later fetch can
        // reuse them.
        loginClient.login(userName, password, deviceId, "dbsync", roles.get(position).id, (error, sessionToken) ->
            this.onLoginResult(progressDialog, position, loginClient, deviceId, error, sessionToken)
        );
    }

    private void onLoginResult(ProgressDialog progressDialog, final int position, webapp.WebAppClient loginClient, String deviceId, Throwable error, String sessionToken) {
        ProgressHelper.dismiss(progressDialog);

        // When login fails, the activity steps back instead of staying on the role list.
        if(error != null) {
            DialogHelper.showMessage("No se pudo iniciar sesión. Compruebe que su conexión a internet funciona y que su usuario y contraseña sean correctos.\n\n" + error.toString());
            activity.prevStep();
            return;
        }

        // The role code kept here is the role's name, not the id that was sent to login.
        roleCode = roles.get(position).name;
        // The qualified form is needed because the lambda parameter sessionToken shadows the
        // field.
        InstallStepWebAppSelectRole.this.sessionToken = sessionToken;

        ProgressDialog connectionDialog = ProgressHelper.show(activity, "Recuperando datos de conexión...");

        loginClient.fetchConnectionInfo(sessionToken, deviceId, (fetchError, connInfo) -> this.onConnectionResult(connectionDialog, fetchError, connInfo));
    }

    private void onConnectionResult(ProgressDialog progressDialog, Throwable error, webapp.ConnectionInfo connectionInfo) {
        ProgressHelper.dismiss(progressDialog);

        // A fetch failure, unlike a login failure, keeps the user on this step so another role can
        // be tapped.
        if(error != null) {
            DialogHelper.showMessage("No se pudieron recuperar los datos de conexión:\n\n" + error.toString());
            return;
        }

        // The connection fields are stored before the cloud-database check, so they stay filled
        // even when that check stops the step.
        connectionUrl = connectionInfo.url;
        connectionUser = connectionInfo.user;
        connectionDatabase = connectionInfo.database;
        connectionToken = connectionInfo.token;
        // Linked means only that cloudLink is non-null; its value is not kept.
        cloudDbLinked = connectionInfo.cloudLink != null;

        if(!connectionInfo.hasCloudDatabase) {
            DialogHelper.showMessage("La organización seleccionada no tiene una BD Nube asociada.");
            return;
        }

        activity.nextStep();
    }

    public void replaceRoles(List<webapp.Role> roles) {
        this.roles.clear();
        this.roles.addAll(roles);

        // The null check covers calls made before attachView. The items are still stored and show
        // up once the adapter is created.
        if(roleList != null)
            ((BaseAdapter)roleList.getAdapter()).notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        // rootView is set only by attachView, so calling this earlier throws a
        // NullPointerException.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    private static String roleLabel(webapp.Role organization) {
        return organization.name;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public String getConnectionUser() {
        return connectionUser;
    }

    public String getConnectionToken() {
        return connectionToken;
    }

    public String getConnectionDatabase() {
        return connectionDatabase;
    }

    public boolean isCloudDbLinked() {
        return cloudDbLinked;
    }

    public String getRoleCode() { return roleCode; }

    public List<webapp.Role> getRoles() { return roles; }

    public String getSessionToken() { return sessionToken; }

    public boolean isVisible() { return visible; }

    public void setUserName(String userName) { this.userName = userName; }

    public void setPassword(String password) { this.password = password; }
}

/*
 * Lists the organizations the user can reach and, when one is tapped, connects to that
 * organization's database. The tap starts a chain of callbacks: a session token is requested, the
 * remote connection settings are fetched with it, and a database connection is opened. Only the
 * end of that chain calls activity.advance(). Failures show an error and close the progress
 * dialog, and a failed token request also steps back with popStep. Results stay in public fields:
 * the chosen organization, the token, the database settings and the open Connection.
 */
package app.setup;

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
import cf.RemoteOrganization;

import com.bratatix.tpvand2.LicenseManager;
import com.bratatix.tpvand2.primerarranqueloomis.PrimerArranqueLoomisActivity;
import com.bratatix.winex_pda3.R;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ui.UiThread;

import adapters.EntitySpinnerAdapter;

import app.db.MySqlUtil;

public class RoleSelectStep implements SetupStep {

    private PrimerArranqueLoomisActivity activity;

    public RoleSelectStep(PrimerArranqueLoomisActivity activity) {
        this.activity = activity;
    }

    View root;
    ListView roleList;

    /**
     * Sent with the organization id when requesting the session token.
     */
    public String loginUser = "";
    public String loginPassword = "";
    public String sessionToken = "";
    public String dbHost;
    public String dbUser;
    public String dbPassword;
    public String dbName;
    public boolean hasRemoteDb;
    public Connection connection;

    public List<RemoteOrganization> organizations = new ArrayList<>();
    public RemoteOrganization selectedOrganization;

    public void attachTo(ViewGroup container) {
        root = LayoutInflater.from(activity).inflate(R.layout.primerarranqueloomis_select_role, container, false);
        container.addView(root);

        roleList = (ListView)root.findViewById(R.id.roleList);
        // Rows show each organization's name and read from the organizations list, so a row
        // position indexes that list.
        roleList.setAdapter(new EntitySpinnerAdapter<RemoteOrganization>(activity, R.layout.dbsync_layout_role_list_item, R.id.organizationName, organizations, RoleSelectStep::organizationName));
        roleList.setOnItemClickListener(this::onRoleItemClick);

        setVisible(false);
    }

    private void onLoggedIn(ProgressDialog loadingDialog, int organizationIndex, ConfigLoader configLoader, String encryptedDeviceKey, Throwable error, String sessionToken) {
        if (error != null) {
            Dialogs.showError("No se pudo iniciar sesión. Compruebe que su conexión a internet funciona y que su usuario y contraseña sean correctos.\n\n" + error.toString());
            ProgressDialogs.dismissDialog(loadingDialog);
            // A failed token request returns to the previous step instead of staying on this list.
            activity.popStep();
        } else {
            this.selectedOrganization = organizations.get(organizationIndex);
            this.sessionToken = sessionToken;

            configLoader.fetchRemoteConfig(sessionToken, encryptedDeviceKey, (configError, remoteConfig) -> {
                if (configError != null) {
                    Dialogs.showError("No se pudieron recuperar los datos de conexión:\n\n" + configError.toString());
                    ProgressDialogs.dismissDialog(loadingDialog);
                    return;
                }

                this.dbHost = remoteConfig.host;
                this.dbName = remoteConfig.databaseName;
                this.dbUser = remoteConfig.user;
                this.dbPassword = remoteConfig.password;
                // The settings are stored before the association check below, so they are kept
                // even when that check stops the step.
                this.hasRemoteDb = remoteConfig.cloudDb != null;

                // Without an associated cloud database the step stops here, with the dialog closed
                // and no connection opened.
                if (!remoteConfig.cloudDbAssociated) {
                    Dialogs.showError("La organización seleccionada no tiene una BD Nube asociada.");
                    ProgressDialogs.dismissDialog(loadingDialog);
                    return;
                }

                try {
                    this.connection = MySqlUtil.openConnection(this.dbHost, this.dbName, this.dbUser, this.dbPassword);
                } catch (SQLException e) {
                    Dialogs.showError("No ha sido posible conectar a la base de datos.", e);
                    ProgressDialogs.dismissDialog(loadingDialog);
                    return;
                }

                // Only this success path goes back to the UI thread to close the dialog and
                // advance.
                UiThread.post(() -> {
                    ProgressDialogs.dismissDialog(loadingDialog);
                    activity.advance();
                });
            });
        }
    }

    public void loginToOrganization(int organizationIndex) {
        ConfigLoader configLoader = new ConfigLoader();

        var loadingDialog = ProgressDialogs.showIndeterminate(activity, "Iniciando sesión...");
        // The device key is sent encrypted with both the token request and the config request.
        String encryptedDeviceKey = CryptoUtils.encrypt(LicenseManager.licenseClient.getDeviceKey());
        // Clears results from any earlier attempt so a failed attempt leaves no stale token or
        // database settings.
        sessionToken = "";
        dbHost = "";
        dbName = "";
        dbUser = "";
        dbPassword = "";

        // Requests a token for this login, with the fixed value dbsync and the tapped
        // organization's id.
        configLoader.requestSessionToken(loginUser, loginPassword, encryptedDeviceKey, "dbsync", organizations.get(organizationIndex).id, (error, sessionToken) -> {
            onLoggedIn(loadingDialog, organizationIndex, configLoader, encryptedDeviceKey, error, sessionToken);
        });
    }

    public void setOrganizations(List<RemoteOrganization> organizations) {
        // Refills the list the adapter reads instead of replacing it, then redraws.
        this.organizations.clear();
        this.organizations.addAll(organizations);
        ((BaseAdapter)roleList.getAdapter()).notifyDataSetChanged();
    }

    private boolean visible;

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    /**
     * Both checks return false, so moving on relies on the advance() call at the end of the
     * connection callback chain.
     */
    @Override
    public boolean isValid() {
        return false;
    }

    private static String organizationName(RemoteOrganization organization) {
        return organization.name;
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    public void onRoleSelected(AdapterView<?> adapterView, View view, int position, long id) {
        loginToOrganization(position);
    }

    private void onRoleItemClick(AdapterView adapterView, View view, int position, long id) {
        onRoleSelected(adapterView, view, position, id);
    }
}

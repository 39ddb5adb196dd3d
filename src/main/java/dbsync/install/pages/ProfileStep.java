/*
 * Shows the installer page for choosing one of five install profiles as radio buttons, with two
 * option checkboxes and two wipe warnings. attachView must run before the methods that touch
 * views, since it finds them all. Radio changes call updateControls, which reads the current
 * profile through getProfile and then enables the checkboxes and picks which warning shows.
 * setReplicaMode limits which radios are offered, selectProfile sets the choice from code, and
 * validate and applyProfile turn the choice into a message or a SyncConfig profile name.
 */
package dbsync.install.pages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui2.Dialogs;
import com.bratatix.winex_pda3.R;
import dbsync.SyncConfig;

public class ProfileStep implements InstallStep {
    private Activity activity;
    View root;

    RadioButton
            installSalePointRadio,
            restoreSalePointRadio,
            installCentralRadio,
            installReplicaRadio,
            restoreFromReplicaRadio;

    TextView
            localWarning,
            remoteWarning;

    CheckBox
            noSyncCheck,
            quickInstallCheck;

    private boolean visible;

    /**
     * Stored by setReplicaMode; within this class they are read only there.
     */
    private boolean replicaMode, fullReplica;

    public ProfileStep (Activity act) {
        this.activity = act;
    }

    /**
     * Fails with a message when no radio is checked; applyProfile throws in that same case, so
     * this should pass before it is called.
     */
    public boolean validate() {
        if (getProfile() == null) {
	    Dialogs.showMessage(activity, "Por favor seleccione una opci\u00f3n.");
            return false;
        }

        return true;
    }

    public InstallProfile getProfile() {
        // Radios are tested in this order and the first checked one wins, so if several were
        // checked at once the earlier one is reported.
        if (installSalePointRadio.isChecked()) return InstallProfile.INSTALL_SALE_POINT;
        if (restoreSalePointRadio.isChecked()) return InstallProfile.RESTORE_SALE_POINT;
        if (installCentralRadio.isChecked()) return InstallProfile.INSTALL_CENTRAL;
        if (installReplicaRadio.isChecked()) return InstallProfile.INSTALL_REPLICA;
        if (restoreFromReplicaRadio.isChecked()) return InstallProfile.RESTORE_FROM_REPLICA;

        return null;
    }

    public void attachView(ViewGroup container) {
        root = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_profile, container, false);
        container.addView(root);

        installSalePointRadio = (RadioButton) root.findViewById(R.id.installSalePointRadio);
        restoreSalePointRadio = (RadioButton) root.findViewById(R.id.restoreSalePointRadio);
        installCentralRadio = (RadioButton) root.findViewById(R.id.installCentralRadio);
        installReplicaRadio = (RadioButton) root.findViewById(R.id.installReplicaRadio);
        restoreFromReplicaRadio = (RadioButton) root.findViewById(R.id.restoreFromReplicaRadio);

        localWarning = (TextView) root.findViewById((R.id.databaseWipeWarningLocalLabel));
        remoteWarning = (TextView) root.findViewById((R.id.databaseWipeWarningRemoteLabel));

        noSyncCheck = (CheckBox) root.findViewById(R.id.doNotSyncSaleDataCheck);
        quickInstallCheck = (CheckBox) root.findViewById(R.id.useQuickInstallCheck);

        // Hidden until setVisible(true) is called.
        setVisible(false);

        // Each of these handlers ignores the passed value and re-reads the whole state, so it also
        // runs when its radio is unchecked.
        installSalePointRadio.setOnCheckedChangeListener((button, value) -> { this.onSalePointChecked(button, value); });

        installCentralRadio.setOnCheckedChangeListener((button, value) -> { this.onCentralChecked(button, value); });

        installReplicaRadio.setOnCheckedChangeListener((button, value) -> { this.onReplicaChecked(button, value); });
    }

    void updateControls() {
        // Each branch sets all four controls, so the current profile fully decides them; with no
        // profile checked nothing changes. Example: INSTALL_REPLICA disables both checkboxes and
        // shows the remote warning. Disabling a checkbox keeps its checked state, so
        // isNoSyncSaleData and isQuickInstall still report it.
        if (this.getProfile() == InstallProfile.INSTALL_SALE_POINT) {
            this.noSyncCheck.setEnabled(true);
            this.quickInstallCheck.setEnabled(true);
            this.localWarning.setVisibility(View.VISIBLE);
            this.remoteWarning.setVisibility(View.GONE);
        }
        if (this.getProfile() == InstallProfile.RESTORE_SALE_POINT) {
            this.noSyncCheck.setEnabled(true);
            this.quickInstallCheck.setEnabled(true);
            this.localWarning.setVisibility(View.VISIBLE);
            this.remoteWarning.setVisibility(View.GONE);
        }
        if (this.getProfile() == InstallProfile.INSTALL_CENTRAL) {
            this.noSyncCheck.setEnabled(true);
            this.quickInstallCheck.setEnabled(true);
            this.localWarning.setVisibility(View.GONE);
            this.remoteWarning.setVisibility(View.VISIBLE);
        }
        if (this.getProfile() == InstallProfile.INSTALL_REPLICA) {
            this.noSyncCheck.setEnabled(false);
            this.quickInstallCheck.setEnabled(false);
            this.localWarning.setVisibility(View.GONE);
            this.remoteWarning.setVisibility(View.VISIBLE);
        }
        if (this.getProfile() == InstallProfile.RESTORE_FROM_REPLICA) {
            this.noSyncCheck.setEnabled(false);
            this.quickInstallCheck.setEnabled(true);
            this.localWarning.setVisibility(View.VISIBLE);
            this.remoteWarning.setVisibility(View.GONE);
        }
    }

    public void applyProfile (SyncConfig config) {
        // The three non-replica profiles share one name, with a variant picked by noSyncCheck:
        // unticked gives puntoventa_de_varios, ticked gives puntoventa_de_varios_sin_ventas.
        if (installSalePointRadio.isChecked() || restoreSalePointRadio.isChecked() || installCentralRadio.isChecked()) {
            if (!noSyncCheck.isChecked())
                config.profileName = "puntoventa_de_varios";
            else
                config.profileName = "puntoventa_de_varios_sin_ventas";
        } else if (installReplicaRadio.isChecked() || restoreFromReplicaRadio.isChecked()) {
           // Both replica profiles share this name and ignore noSyncCheck.
           config.profileName = "informes_web";
        } else {
            throw new RuntimeException("No profile selected");
        }
    }

    public void setReplicaMode(boolean isReplica, boolean full) {
        this.replicaMode = isReplica;
        this.fullReplica = full;
        // All five radios are made visible first, so each call starts from the full set and a
        // later call with other flags brings hidden radios back.
        installSalePointRadio.setVisibility(View.VISIBLE);
        restoreSalePointRadio.setVisibility(View.VISIBLE);
        installCentralRadio.setVisibility(View.VISIBLE);
        installReplicaRadio.setVisibility(View.VISIBLE);
        restoreFromReplicaRadio.setVisibility(View.VISIBLE);
        if (this.replicaMode) {
            // Full replica hides the two replica options and moves a selection on either of them
            // to INSTALL_SALE_POINT, so no hidden radio stays chosen.
            if (this.fullReplica) {
                installReplicaRadio.setVisibility(View.GONE);
                restoreFromReplicaRadio.setVisibility(View.GONE);
                if (this.getProfile() == InstallProfile.INSTALL_REPLICA) this.selectProfile(InstallProfile.INSTALL_SALE_POINT);
                if (this.getProfile() == InstallProfile.RESTORE_FROM_REPLICA) this.selectProfile(InstallProfile.INSTALL_SALE_POINT);

            } else {
                // Otherwise only the install-replica and restore-from-replica radios stay visible,
                // and INSTALL_REPLICA is forced whatever was chosen before.
                installSalePointRadio.setVisibility(View.GONE);
                restoreSalePointRadio.setVisibility(View.GONE);
                installCentralRadio.setVisibility(View.GONE);
                this.selectProfile(InstallProfile.INSTALL_REPLICA);
            }
        }
    }

    public void selectProfile(InstallProfile profile) {
        // Every radio is set, so null unchecks all; each setChecked can fire a listener and run
        // updateControls before the later radios are set, and only the last run sees the final
        // state.
        installSalePointRadio.setChecked(profile == InstallProfile.INSTALL_SALE_POINT);
        restoreSalePointRadio.setChecked(profile == InstallProfile.RESTORE_SALE_POINT);
        installCentralRadio.setChecked(profile == InstallProfile.INSTALL_CENTRAL);
        installReplicaRadio.setChecked(profile == InstallProfile.INSTALL_REPLICA);
        restoreFromReplicaRadio.setChecked(profile == InstallProfile.RESTORE_FROM_REPLICA);

    }


    private void onSalePointChecked (android.widget.CompoundButton button, boolean value) {
        updateControls();
    }

    private void onCentralChecked (android.widget.CompoundButton button, boolean value) {
        updateControls();
    }

    private void onReplicaChecked (android.widget.CompoundButton button, boolean value) {
        updateControls();
    }

    @Override
    public boolean canProceed() {
        return ValidationUtils2.isValid(this);
    }

    public boolean isNoSyncSaleData() {
        return noSyncCheck.isChecked();
    }

    public boolean isQuickInstall() {
        return quickInstallCheck.isChecked();
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);

        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

}

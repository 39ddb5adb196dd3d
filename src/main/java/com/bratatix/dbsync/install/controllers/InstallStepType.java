/*
 * Lets the user pick one of five install modes with radios plus two option checkboxes, and turns
 * that choice into an InstallMode and a sync profile name. inflateInto must come first: it adds
 * and binds the layout and hides the page. configure then decides which radios are shown, based on
 * whether a database exists and whether replica is disabled, and moves the selection onto a
 * visible mode when needed. Every checked-state change runs onRadioChanged, which sets the
 * checkboxes and warnings for the mode. getSelectedType, validate and applyProfile all read the
 * radios directly rather than a stored value.
 */
package com.bratatix.dbsync.install.controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import bf.DialogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.bratatix.winex_pda3.R;

import w6.InstallMode;
import w6.InstallStep;
import w6.StepDefaults;
import dbsync.install.pages.InstallProfile;

public class InstallStepType implements InstallStep {
    View rootView;
    private boolean visible;
    @BindView(R.id.installSalePointRadio)
    RadioButton installSalePointRadio;
    @BindView(R.id.restoreSalePointRadio)
    RadioButton restoreSalePointRadio;
    @BindView(R.id.installCentralRadio)
    RadioButton installCentralRadio;
    @BindView(R.id.installReplicaRadio)
    RadioButton installReplicaRadio;
    @BindView(R.id.restoreFromReplicaRadio)
    RadioButton restoreFromReplicaRadio;
    @BindView(R.id.databaseWipeWarningLocalLabel)
    TextView databaseWipeWarningLocalLabel;
    @BindView(R.id.databaseWipeWarningRemoteLabel)
    TextView databaseWipeWarningRemoteLabel;
    @BindView(R.id.doNotSyncSaleDataCheck)
    CheckBox doNotSyncSaleDataCheck;
    @BindView(R.id.useQuickInstallCheck)
    CheckBox useQuickInstallCheck;
    private boolean databaseExists;
    private boolean replicaDisabled;

    private Activity activity;

    public InstallStepType(Activity activity) {
        this.activity = activity;
    }

    public boolean validate() {
        // getSelectedType returns null only when none of the five radios is checked.
        if (getSelectedType() == null) {
            DialogHelper.showAlert(activity, "Por favor seleccione una opci\u00f3n.");
            return false;
        }
        return true;
    }

    /**
     * Checks the radios in a fixed order and returns the first checked one. If two were ever
     * checked at once, the earlier one in this order wins; with none checked the result is null.
     */
    public InstallMode getSelectedType() {
        if (installSalePointRadio.isChecked())
            return InstallMode.INSTALL_SALE_POINT;
        if (restoreSalePointRadio.isChecked())
            return InstallMode.RESTORE_SALE_POINT;
        if (installCentralRadio.isChecked())
            return InstallMode.INSTALL_CENTRAL;
        if (installReplicaRadio.isChecked())
            return InstallMode.INSTALL_REPLICA;
        if (restoreFromReplicaRadio.isChecked())
            return InstallMode.RESTORE_FROM_REPLICA;
        return null;
    }

    public void inflateInto(ViewGroup parent) {
        parent.addView(rootView = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_profile, parent, false));
        ButterKnife.bind(this, rootView);
        // setVisible reads rootView, so it must follow the assignment above.
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    /**
     * Bound to all five radios, so every mode change reaches here.
     */
    @OnCheckedChanged({R.id.installSalePointRadio, R.id.restoreSalePointRadio, R.id.installCentralRadio, R.id.installReplicaRadio, R.id.restoreFromReplicaRadio})
    void onRadioChanged() {
        // At most one of these blocks matches, so each change applies one settings set, and with
        // no radio checked nothing changes. For example, picking INSTALL_CENTRAL enables both
        // checkboxes and shows only the remote warning.
        if (getSelectedType() == InstallMode.INSTALL_SALE_POINT) {
            doNotSyncSaleDataCheck.setEnabled(true);
            useQuickInstallCheck.setEnabled(true);
            databaseWipeWarningLocalLabel.setVisibility(View.VISIBLE);
            databaseWipeWarningRemoteLabel.setVisibility(View.GONE);
        }
        if (getSelectedType() == InstallMode.RESTORE_SALE_POINT) {
            doNotSyncSaleDataCheck.setEnabled(true);
            useQuickInstallCheck.setEnabled(true);
            databaseWipeWarningLocalLabel.setVisibility(View.VISIBLE);
            databaseWipeWarningRemoteLabel.setVisibility(View.GONE);
        }
        if (getSelectedType() == InstallMode.INSTALL_CENTRAL) {
            doNotSyncSaleDataCheck.setEnabled(true);
            useQuickInstallCheck.setEnabled(true);
            databaseWipeWarningLocalLabel.setVisibility(View.GONE);
            databaseWipeWarningRemoteLabel.setVisibility(View.VISIBLE);
        }
        if (getSelectedType() == InstallMode.INSTALL_REPLICA) {
            // Disabling a checkbox does not clear it, so isDoNotSyncSaleData and isQuickInstall
            // can still report a tick set under an earlier mode.
            doNotSyncSaleDataCheck.setEnabled(false);
            useQuickInstallCheck.setEnabled(false);
            databaseWipeWarningLocalLabel.setVisibility(View.GONE);
            databaseWipeWarningRemoteLabel.setVisibility(View.VISIBLE);
        }
        // Unlike INSTALL_REPLICA, this mode keeps quick install enabled and shows the local
        // warning instead of the remote one.
        if (getSelectedType() == InstallMode.RESTORE_FROM_REPLICA) {
            doNotSyncSaleDataCheck.setEnabled(false);
            useQuickInstallCheck.setEnabled(true);
            databaseWipeWarningLocalLabel.setVisibility(View.VISIBLE);
            databaseWipeWarningRemoteLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSkippable() {
        return StepDefaults.isSkippable(this);
    }

    // Sets the sync profile name that matches the selected install type.
    public void applyProfile(InstallProfile profile) {
        // The two sale point modes and the central mode share one profile family, and the checkbox
        // picks the variant. For example, installCentralRadio checked with doNotSyncSaleDataCheck
        // ticked gives puntoventa_de_varios_sin_ventas.
        if (installSalePointRadio.isChecked() || restoreSalePointRadio.isChecked() || installCentralRadio.isChecked()) {
            if (doNotSyncSaleDataCheck.isChecked()) {
                profile.profileName = "puntoventa_de_varios_sin_ventas";
            } else {
                profile.profileName = "puntoventa_de_varios";
            }
            return;
        }
        if (installReplicaRadio.isChecked() || restoreFromReplicaRadio.isChecked()) {
            profile.profileName = "informes_web";
            return;
        }
        // Reached only when no radio is checked, which is the state validate rejects.
        throw new RuntimeException("No profile selected");
    }

    public void configure(boolean databaseExists, boolean replicaDisabled) {
        this.databaseExists = databaseExists;
        this.replicaDisabled = replicaDisabled;
        // All five radios are shown first, so each call starts from the same state and hides from
        // an earlier call do not carry over.
        installSalePointRadio.setVisibility(View.VISIBLE);
        restoreSalePointRadio.setVisibility(View.VISIBLE);
        installCentralRadio.setVisibility(View.VISIBLE);
        installReplicaRadio.setVisibility(View.VISIBLE);
        restoreFromReplicaRadio.setVisibility(View.VISIBLE);
        // When no database exists, all five radios stay visible and the current selection is kept.
        if (databaseExists) {
            if (replicaDisabled) {
                installReplicaRadio.setVisibility(View.GONE);
                restoreFromReplicaRadio.setVisibility(View.GONE);
                // A hidden radio must not remain the choice, so either replica mode falls back to
                // INSTALL_SALE_POINT.
                if (getSelectedType() == InstallMode.INSTALL_REPLICA) {
                    selectType(InstallMode.INSTALL_SALE_POINT);
                }
                if (getSelectedType() == InstallMode.RESTORE_FROM_REPLICA) {
                    selectType(InstallMode.INSTALL_SALE_POINT);
                }
            } else {
                // With an existing database and replica enabled, only the two replica radios
                // remain. INSTALL_REPLICA is forced even if RESTORE_FROM_REPLICA was chosen.
                installSalePointRadio.setVisibility(View.GONE);
                restoreSalePointRadio.setVisibility(View.GONE);
                installCentralRadio.setVisibility(View.GONE);
                selectType(InstallMode.INSTALL_REPLICA);
            }
        }
    }

    public boolean isDoNotSyncSaleData() {
        return doNotSyncSaleDataCheck.isChecked();
    }

    public boolean isQuickInstall() {
        return useQuickInstallCheck.isChecked();
    }

    /**
     * Sets every radio, so any earlier choice is cleared, and passing null unchecks all five. Each
     * real state change fires onRadioChanged. The radios are visited in the same order
     * getSelectedType checks them, so every call made after the new radio is checked already sees
     * the new mode.
     */
    public void selectType(InstallMode type) {
        installSalePointRadio.setChecked(type == InstallMode.INSTALL_SALE_POINT);
        restoreSalePointRadio.setChecked(type == InstallMode.RESTORE_SALE_POINT);
        installCentralRadio.setChecked(type == InstallMode.INSTALL_CENTRAL);
        installReplicaRadio.setChecked(type == InstallMode.INSTALL_REPLICA);
        restoreFromReplicaRadio.setChecked(type == InstallMode.RESTORE_FROM_REPLICA);
    }

    public boolean isVisible() {
        return visible;
    }
}

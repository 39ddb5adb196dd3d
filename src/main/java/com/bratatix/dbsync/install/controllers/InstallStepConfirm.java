/*
 * Fills a confirmation screen that sums up the chosen install before it runs. inflateInto must be
 * called first, because it creates rootView and binds the labels that setVisible and updateView
 * write to. updateView then sets each label's text and shows or hides rows based on the install
 * type and the data passed in. canProceed hands the step to the shared helper.
 */
package com.bratatix.dbsync.install.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.winex_pda3.R;

import wizard.InstallStep;
import wizard.InstallStepHelper;
import wizard.InstallType;
import wizard.PuntoventaInfo;

public class InstallStepConfirm implements InstallStep {
    /**
     * Holds the last value given to setVisible, so isVisible answers without reading the view.
     */
    private boolean visible;
    View rootView;

    private InstallActivity activity;

    @BindView(R.id.typeLabel)
    TextView typeLabel;
    @BindView(R.id.doNotSyncSaleDataLabel)
    TextView doNotSyncSaleDataLabel;

    @BindView(R.id.localDbLabel)
    TextView localDbLabel;
    @BindView(R.id.localDbWipeWarningLabel)
    TextView localDbWipeWarningLabel;

    @BindView(R.id.masterDbLabel)
    TextView masterDbLabel;
    @BindView(R.id.masterDbWipeWarningLabel)
    TextView masterDbWipeWarningLabel;

    @BindView(R.id.puntoventaLayout)
    ViewGroup puntoventaLayout;
    @BindView(R.id.puntoventaLabel)
    TextView puntoventaLabel;

    @BindView(R.id.puntoventaParametrosLayout)
    ViewGroup puntoventaParametrosLayout;
    @BindView(R.id.puntoventaParametrosLabel)
    TextView puntoventaParametrosLabel;

    public InstallStepConfirm(InstallActivity activity) {
        this.activity = activity;
    }

    /**
     * Call only after inflateInto, and again whenever the choices change. Only the branches below
     * touch views, so for a type that none of them matches, earlier text or visibility stays. For
     * example, RESTORE_FROM_REPLICA leaves typeLabel unchanged.
     */
    public void updateView(InstallType type, boolean syncSaleData,
                           String localDbName,
                           String localDbLocation,
                           String masterDbName,
                           String masterDbLocation,
                           PuntoventaInfo ptoventaInfo,
                           boolean syncDestroysSaleData,
                           PuntoventaInfo callEnvio) {

        InstallType t1 = InstallType.INSTALL_SALE_POINT;
        InstallType t2 = InstallType.RESTORE_SALE_POINT;

        // Both sale-point types share one label, worded after the type, as InstallConfirmPage does.
        if (type == t1 || type == t2) {
            if (type == t1)
                typeLabel.setText("Instalar punto de venta sincronizado");
            else
                typeLabel.setText("Restaurar punto de venta sincronizado");
        } else if (type == InstallType.INSTALL_CENTRAL) {
            typeLabel.setText("Instalar central a partir de este punto de venta");
        } else if (type == InstallType.INSTALL_REPLICA) {
            typeLabel.setText("Instalar replica de base de datos para informes web");
        }

        // The no-sale-data notice appears only for the two sale-point types and INSTALL_CENTRAL,
        // and only when syncSaleData is false; every other type hides it.
        if (type == t1 || type == t2 || type == InstallType.INSTALL_CENTRAL) {
            doNotSyncSaleDataLabel.setVisibility(syncSaleData ? View.GONE : View.VISIBLE);
        } else {
            doNotSyncSaleDataLabel.setVisibility(View.GONE);
        }

        // Each row joins name and location with " en ", so name "ventas" at location "servidor"
        // reads "ventas en servidor".
        localDbLabel.setText(localDbName + " en " + localDbLocation);
        masterDbLabel.setText(masterDbName + " en " + masterDbLocation);

        // One wipe warning shows per handled type: the local one for the sale-point types and
        // RESTORE_FROM_REPLICA, the master one for INSTALL_CENTRAL and INSTALL_REPLICA. Other
        // types leave both warnings as they were.
        if (type == t1 || type == t2 || type == InstallType.RESTORE_FROM_REPLICA) {
            localDbWipeWarningLabel.setVisibility(View.VISIBLE);
            masterDbWipeWarningLabel.setVisibility(View.GONE);
        } else if (type == InstallType.INSTALL_CENTRAL) {
            localDbWipeWarningLabel.setVisibility(View.GONE);
            masterDbWipeWarningLabel.setVisibility(View.VISIBLE);
        } else if (type == InstallType.INSTALL_REPLICA) {
            localDbWipeWarningLabel.setVisibility(View.GONE);
            masterDbWipeWarningLabel.setVisibility(View.VISIBLE);
        }

        boolean showPuntoventa = (type == t1 || type == t2 || type == InstallType.INSTALL_CENTRAL);

        // A null ptoventaInfo hides the row even for the types that allow it. Only
        // INSTALL_SALE_POINT adds the "(nuevo) " prefix: id 7 named Norte shows "(nuevo) (7)
        // Norte", while RESTORE_SALE_POINT shows "(7) Norte".
        if (ptoventaInfo == null || !showPuntoventa) {
            puntoventaLayout.setVisibility(View.GONE);
        } else {
            puntoventaLayout.setVisibility(View.VISIBLE);
            puntoventaLabel.setText((type == t1 ? "(nuevo) " : "") + "(" + ptoventaInfo.id + ") " + ptoventaInfo.nombre);
        }

        // The parameters row belongs to INSTALL_SALE_POINT alone and also needs a non-null
        // callEnvio. It uses the same "(id) nombre" form without the prefix.
        if (type == t1 && callEnvio != null) {
            puntoventaParametrosLayout.setVisibility(View.VISIBLE);
            puntoventaParametrosLabel.setText("(" + callEnvio.id + ") " + callEnvio.nombre);
        } else {
            puntoventaParametrosLayout.setVisibility(View.GONE);
        }

    }

    public void inflateInto(ViewGroup container) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_confirm, container, false);
        container.addView(rootView);

        ButterKnife.bind(this, rootView);
        setVisible(false);
    }

    /**
     * rootView is null until inflateInto runs, so this must not be called earlier.
     */
    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    /**
     * Always true; this step has nothing of its own to check.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Passes this step to InstallStepHelper.validate and returns its answer.
     */
    @Override
    public boolean canProceed() {
        return InstallStepHelper.validate(this);
    }

    public boolean isVisible() {
        return visible;
    }
}

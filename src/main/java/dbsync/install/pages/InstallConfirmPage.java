/*
 * Final summary page that shows what the install will do for the chosen InstallProfile. It shows a
 * type heading, the local and master database names with their hosts, which side gets a wipe
 * warning, whether sale data is left unsynced, and sale point details. createView must run before
 * showSummary, which only fills and toggles widgets bound there. isComplete and canProceed report
 * true for every input.
 */
package dbsync.install.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.winex_pda3.R;

public class InstallConfirmPage implements InstallStep {
    public InstallConfirmPage(InstallActivity parent) {
        this.activity = parent;
    }

    /**
     * Example: INSTALL_SALE_POINT with doNotSyncSaleData true, selected sale point 5 named Caja
     * and central sale point 1 named Central shows the unsynced notice and the local wipe warning.
     * It also shows "(nuevo) (5) Caja" and "(1) Central".
     */
    public void showSummary(InstallProfile profile, boolean doNotSyncSaleData, String localDbName, String localDbHost, String masterDbName, String masterDbHost, SalePoint selectedSalePoint, boolean useSalePoint, SalePoint centralSalePoint) {
        // Both sale point profiles share one heading choice driven by useSalePoint, not by which
        // of the two profiles was passed.
        if (profile == InstallProfile.INSTALL_SALE_POINT || profile == InstallProfile.RESTORE_SALE_POINT) {
            if (useSalePoint) {
                typeLabel.setText("Instalar punto de venta sincronizado");
            } else {
                typeLabel.setText("Restaurar punto de venta sincronizado");
            }
        } else if (profile == InstallProfile.INSTALL_CENTRAL) {
            typeLabel.setText("Instalar central a partir de este punto de venta");
        } else if (profile == InstallProfile.INSTALL_REPLICA) {
            typeLabel.setText("Instalar replica de base de datos para informes web");
        }

        // The unsynced-sale-data notice applies only to the two sale point profiles and
        // INSTALL_CENTRAL; every other profile hides it regardless of doNotSyncSaleData.
        if (profile != InstallProfile.INSTALL_SALE_POINT
                && profile != InstallProfile.RESTORE_SALE_POINT
                && profile != InstallProfile.INSTALL_CENTRAL) {
            doNotSyncLabel.setVisibility(View.GONE);
        } else {
            doNotSyncLabel.setVisibility(doNotSyncSaleData ? View.VISIBLE : View.GONE);
        }

        // Example: local name tpv on host localhost gives "tpv en localhost".
        localDbLabel.setText(localDbName + " en " + localDbHost);
        masterDbLabel.setText(masterDbName + " en " + masterDbHost);

        // For the listed profiles exactly one warning shows. The local warning is for the two sale
        // point profiles and RESTORE_FROM_REPLICA; the master warning is for INSTALL_CENTRAL and
        // INSTALL_REPLICA.
        if (profile == InstallProfile.INSTALL_SALE_POINT
                || profile == InstallProfile.RESTORE_SALE_POINT
                || profile == InstallProfile.RESTORE_FROM_REPLICA) {
            localDbWipeWarningLabel.setVisibility(View.VISIBLE);
            masterDbWipeWarningLabel.setVisibility(View.GONE);
        } else if (profile == InstallProfile.INSTALL_CENTRAL) {
            localDbWipeWarningLabel.setVisibility(View.GONE);
            masterDbWipeWarningLabel.setVisibility(View.VISIBLE);
        } else if (profile == InstallProfile.INSTALL_REPLICA) {
            localDbWipeWarningLabel.setVisibility(View.GONE);
            masterDbWipeWarningLabel.setVisibility(View.VISIBLE);
        }

        if (selectedSalePoint != null
                && (profile == InstallProfile.INSTALL_SALE_POINT
                || profile == InstallProfile.RESTORE_SALE_POINT
                || profile == InstallProfile.INSTALL_CENTRAL)) {
            salePointLayout.setVisibility(View.VISIBLE);
            // The "(nuevo) " prefix appears only for INSTALL_SALE_POINT, e.g. id 5 named Caja
            // gives "(nuevo) (5) Caja".
            salePointLabel.setText((profile == InstallProfile.INSTALL_SALE_POINT ? "(nuevo) " : "") 
                    + "(" + selectedSalePoint.id + ") " + selectedSalePoint.name);
        } else {
            salePointLayout.setVisibility(View.GONE);
        }

        // The central sale point row appears only when installing a sale point and a central sale
        // point was passed.
        if (profile == InstallProfile.INSTALL_SALE_POINT && centralSalePoint != null) {
            salePointParamsLayout.setVisibility(View.VISIBLE);
            salePointParamsLabel.setText("(" + centralSalePoint.id + ") " + centralSalePoint.name);
        } else {
            salePointParamsLayout.setVisibility(View.GONE);
        }
    }

    public void createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        rootView = inflater.inflate(R.layout.dbsync_layout_installer_confirm, container, false);
        container.addView(rootView);

        typeLabel = (TextView) rootView.findViewById(R.id.typeLabel);
        doNotSyncLabel = (TextView) rootView.findViewById(R.id.doNotSyncSaleDataLabel);
        localDbLabel = (TextView) rootView.findViewById(R.id.localDbLabel);
        localDbWipeWarningLabel = (TextView) rootView.findViewById(R.id.localDbWipeWarningLabel);
        masterDbLabel = (TextView) rootView.findViewById(R.id.masterDbLabel);
        masterDbWipeWarningLabel = (TextView) rootView.findViewById(R.id.masterDbWipeWarningLabel);

        salePointLayout = (ViewGroup) rootView.findViewById(R.id.puntoventaLayout);
        salePointLabel = (TextView) rootView.findViewById(R.id.puntoventaLabel);
        salePointParamsLayout = (ViewGroup) rootView.findViewById(R.id.puntoventaParametrosLayout);
        salePointParamsLabel = (TextView) rootView.findViewById(R.id.puntoventaParametrosLabel);

        // The page starts hidden until setVisible(true) is called.
        setVisible(false);
    }

    /**
     * Always true; this page has nothing to fill in.
     */
    public boolean isComplete() {
        return true;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        visible = isVisible;
    }

    @Override
    public boolean canProceed() {
        return ValidationUtils2.isValid(this);
    }

    View rootView;
    TextView typeLabel;
    TextView doNotSyncLabel;
    TextView localDbLabel;
    TextView localDbWipeWarningLabel;
    TextView masterDbLabel;
    TextView masterDbWipeWarningLabel;
    ViewGroup salePointLayout;
    TextView salePointLabel;
    ViewGroup salePointParamsLayout;
    TextView salePointParamsLabel;

    private boolean visible;
    private InstallActivity activity;
}

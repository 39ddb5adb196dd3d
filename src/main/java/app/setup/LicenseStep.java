/*
 * Shows the online licenses in a list and records which one the user picked. attachTo must run
 * first, because it creates the list and binds it to the licenses list. setLicenses then refills
 * that same list and refreshes the view. Row taps, handled by LicenseViewHolder, write
 * selectedLicense, and hasSelection refuses to continue until it is set.
 */
package app.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.ui2.Dialogs;

import licensing.OnlineLicense;

import com.bratatix.tpvand2.primerarranqueloomis.PrimerArranqueLoomisActivity;
import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

import adapters.ListRowAdapter;

public class LicenseStep implements SetupStep {
    private PrimerArranqueLoomisActivity activity;

    public LicenseStep(PrimerArranqueLoomisActivity activity) {
        this.activity = activity;
    }

    View root;
    ListView licenseList;

    public final List<OnlineLicense> licenses = new ArrayList<>();

    @Override
    public boolean hasSelection() {
        // Warns and returns false while no row has been picked; any non-null selection passes.
        if (this.selectedLicense == null) {
            Dialogs.showWarning("Por favor seleccione una licencia");
            return false;
        }
        return true;
    }

    public void attachTo(ViewGroup container) {
        root = LayoutInflater.from(activity).inflate(R.layout.primerarranqueloomis_select_online_license, container, false);
        container.addView(root);

        licenseList = (ListView)root.findViewById(R.id.onlineLicenseList);

        setVisible(false);

        // Hides the header row's check box so that only license rows show one.
        root.findViewById(R.id.onlineLicenseListHeader).findViewById(R.id.check).setVisibility(View.INVISIBLE);

        licenseList.setAdapter(new ListRowAdapter<>(activity, R.layout.layout_online_license_list_item, licenses, new LicenseViewHolder(this), this));
    }

    public void setLicenses(List<OnlineLicense> licenses) {
        // Refills the list object the adapter was given instead of replacing it, so the adapter
        // keeps seeing the current data.
        this.licenses.clear();
        this.licenses.addAll(licenses);
        ((BaseAdapter)licenseList.getAdapter()).notifyDataSetChanged();
    }

    private boolean visible;

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    public OnlineLicense selectedLicense = null;

    @Override
    public boolean isValid() {
        return StepDefaults.alwaysValid(this);
    }
}

/*
 * Fills one license row and turns taps on it into the owning step's selection. initView looks up
 * the row's views and wires both the row click and the check box to onClick. bind then writes a
 * license into those views and ticks the box only for the step's selectedLicense. Selecting stores
 * the bound license on LicenseStep and refreshes the whole list, so every row recomputes its tick.
 */
package app.setup;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.migration.ViewStyler;

import licensing.OnlineLicense;

import com.bratatix.winex_pda3.R;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

import adapters.BaseListAdapter;

/**
 * Adapts a license to a list view row.
 */
public class LicenseViewHolder extends BaseListAdapter<OnlineLicense> {
    final LicenseStep owner;
    View itemView;
    CheckBox selectCheck;
    TextView nameLabel;
    TextView typeLabel;
    TextView expirationLabel;
    TextView statusLabel;
    /**
     * Formats expiry dates as two-digit day, two-digit month and four-digit year.
     */
    final FastDateFormat dateFormat = FastDateFormat.getInstance("dd/MM/yyyy");
    OnlineLicense license;

    public LicenseViewHolder(LicenseStep owner) {
        this.owner = owner;
    }

    private void onClick(View v) {
        // Uses the license from the last bind call, then redraws all rows so the previous pick
        // loses its tick.
        owner.selectedLicense = this.license;
        ((BaseAdapter) owner.licenseList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void initView(Context context, View view, int position) {
        itemView = view;
        selectCheck = (CheckBox) view.findViewById(R.id.check);
        nameLabel = (TextView) view.findViewById(R.id.name);
        typeLabel = (TextView) view.findViewById(R.id.licenseType);
        expirationLabel = (TextView) view.findViewById(R.id.expirationDate);
        statusLabel = (TextView) view.findViewById(R.id.status);

        ViewStyler.styleView(view);
        view.setOnClickListener(this::onClick);
        selectCheck.setOnCheckedChangeListener(this::onSelectChanged);
    }

    @Override
    public void bind(int position, OnlineLicense license) {
        this.license = license;
        // Runs after this.license is assigned, so a check-change event fired by setChecked already
        // sees this row's license.
        selectCheck.setChecked(license == owner.selectedLicense);
        nameLabel.setText(license.name);
        typeLabel.setText(license.type);
        Date expiration = license.expiration;
        if (expiration != null) {
            expirationLabel.setText(dateFormat.format(expiration));
        } else {
            expirationLabel.setText("Indefinida");
        }
        // Maps known status codes to display text; for example, STATUS_EXPIRED becomes Caducada.
        // Any other code is shown as received.
        if (license.status.equals("STATUS_ACTIVE")) {
            statusLabel.setText("Activa");
        } else if (license.status.equals("STATUS_EXPIRED")) {
            statusLabel.setText("Caducada");
        } else if (license.status.equals("STATUS_SUSPENDED_BY_CUSTOMER")) {
            statusLabel.setText("Error (1)");
        } else if (license.status.equals("STATUS_SUSPENDED_BY_ADMIN")) {
            statusLabel.setText("Error (2)");
        } else {
            statusLabel.setText(license.status);
        }
    }

    private void onSelectChanged(CompoundButton compoundButton, boolean b) {
        onClick(compoundButton);
    }
}

/*
 * Binds the owning step's salePoints list to rows showing a radio, id and name, and routes taps
 * back to the owner's select.
 */
package dbsync.install.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import theme.ThemeUtils;
import com.bratatix.winex_pda3.R;

class SalePointAdapter extends ArrayAdapter<SalePoint> {

    final SalePointStep owner;

    public SalePointAdapter(SalePointStep owner) {
        // Resource 0 is unused because getView inflates its own layout; the list passed is the
        // step's own, so reloads show after notifyDataSetChanged.
        super(owner.activity, 0, owner.salePoints );
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.activity)
                    .inflate(R.layout.dbsync_layout_installer_select_puntoventa_item, parent, false);
            
            ThemeUtils.applyTheme(convertView);
        }

        // The old radio listener is removed before setChecked, so rebinding a recycled row does
        // not call select for its previous item. Checking by id keeps the selection marked after a
        // reload with new objects.
        SalePoint item = getItem(position);

        ((RadioButton)convertView.findViewById(R.id.selectedRadio)).setOnCheckedChangeListener(null);

        ((RadioButton)convertView.findViewById(R.id.selectedRadio)).setChecked(owner.selected != null && owner.selected.id == item.id);

        ((TextView)convertView.findViewById(R.id.idLabel)).setText(""+ item.id);
        ((TextView)convertView.findViewById(R.id.nombreLabel)).setText(item.name);

        ((RadioButton)convertView.findViewById(R.id.selectedRadio)).setOnCheckedChangeListener(new SalePointCheckListener(this, item));

        convertView.setOnClickListener(new SalePointClickListener(this, item));

        return convertView;
    }

}

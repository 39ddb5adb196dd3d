/*
 * List adapter that draws each CompanyItem of the step's empresas list as a row with a radio
 * button, name, address and sale points. Row taps and radio changes both go to EmpresaStep.select.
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

class EmpresaAdapter extends ArrayAdapter<CompanyItem> {
    public EmpresaAdapter(EmpresaStep dialog) {
        super(dialog.activity, 0, dialog.empresas);
        this.page = dialog;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are inflated and themed only when no recycled view is passed in; recycled rows keep
        // the theme they already have.
        if (view == null) {
            view = LayoutInflater.from(page.activity).inflate(R.layout.dbsync_layout_installer_select_empresa_item, parent, false);
            ThemeUtils.applyTheme(view);
        }

        // A recycled row still carries the previous item's listener, so it is detached before
        // setChecked; otherwise restoring the check state would call select for the wrong item.
        // The radio is checked only when companyId matches the current selection.
        CompanyItem item = getItem(position);

        ((RadioButton) view.findViewById(R.id.selectedRadio)).setOnCheckedChangeListener(null);
        ((RadioButton) view.findViewById(R.id.selectedRadio)).setChecked(page.selected != null && page.selected.companyId == item.companyId);
        ((TextView) view.findViewById(R.id.nombreLabel)).setText(item.name);
        ((TextView) view.findViewById(R.id.domicilioLabel)).setText(item.address);
        ((TextView) view.findViewById(R.id.puntosventaLabel)).setText(item.salePoints);

        ((RadioButton) view.findViewById(R.id.selectedRadio)).setOnCheckedChangeListener(new RadioCheckedListener(this, item));
        view.setOnClickListener(new ItemClickListener(this, item));

        return view;
    }

    final EmpresaStep page;
}

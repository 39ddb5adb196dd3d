/*
 * Draws each point of sale as a row whose radio button is on only for the step's current
 * selection. Taps on the row or on its radio go to PointOfSaleStep.selectPointOfSale.
 */
package app.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import theme.ThemeUtils;

import com.bratatix.winex_pda3.R;

class PointOfSaleAdapter extends ArrayAdapter<PointOfSale> {
    public PointOfSaleAdapter(PointOfSaleStep step) {
        // Passes 0 as the layout because getView inflates its own, and shares the step's list so
        // that the step's refreshes show here.
        super(step.activity, 0, step.pointsOfSale);
        this.step = step;
    }

    final PointOfSaleStep step;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(step.activity);
            view = inflater.inflate(R.layout.dbsync_layout_installer_select_puntoventa_item, viewGroup, false);
            ThemeUtils.applyTheme(view);
        }
        // The radio's old listener is removed before setChecked, so refreshing a recycled row does
        // not select the item it showed before. Selection is matched by posId, and the id is
        // turned into text so that setText does not treat it as a resource id.
        var item = getItem(i);
        ((RadioButton)view.findViewById(R.id.selectedRadio)).setOnCheckedChangeListener(null);
        ((RadioButton)view.findViewById(R.id.selectedRadio)).setChecked(step.selected != null && step.selected.posId == item.posId);
        ((TextView)view.findViewById(R.id.idLabel)).setText("" + item.posId);
        ((TextView)view.findViewById(R.id.nombreLabel)).setText(item.posName);
        ((RadioButton)view.findViewById(R.id.selectedRadio)).setOnCheckedChangeListener(new PointOfSaleCheckListener(this, item));
        view.setOnClickListener(new PointOfSaleClickListener(this, item));
        return view;
    }
}
